/*
 * Maps each serverbound play payload type to the stream codec that reads and writes it, in one
 * shared registry reached through serverboundPlay(). Registering a type again replaces its codec,
 * and codec() returns null for a type never registered.
 */
package com.renretra.seamstrike.port;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** The codecs of the payloads a client may send during play. */
public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry SERVERBOUND_PLAY = new PayloadTypeRegistry();

    private final Map<CustomPacketPayload.Type<?>, StreamCodec<? super RegistryFriendlyByteBuf, ?>> codecs =
            new HashMap<>();

    public static PayloadTypeRegistry serverboundPlay() {
        return SERVERBOUND_PLAY;
    }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
                                                         StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        codecs.put(type, codec);
    }

    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> StreamCodec<? super RegistryFriendlyByteBuf, T> codec(
            CustomPacketPayload.Type<T> type) {
        // The unchecked cast holds because register only stores a codec whose payload type matches
        // the key's T.
        return (StreamCodec<? super RegistryFriendlyByteBuf, T>) codecs.get(type);
    }
}
