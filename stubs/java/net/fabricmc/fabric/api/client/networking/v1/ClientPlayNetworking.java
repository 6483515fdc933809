// Stand-in for Fabric API's ClientPlayNetworking: encodes a payload with its registered codec, decodes it on
// the server side and hands it to the receiver for its type with the connected player.
package net.fabricmc.fabric.api.client.networking.v1;

import com.renretra.seamstrike.port.PayloadTypeRegistry;
import com.renretra.seamstrike.port.ServerPlayNetworking;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return Minecraft.getInstance().getConnection() != null && ServerPlayNetworking.receiver(type) != null;
    }

    public static void send(CustomPacketPayload payload) {
        deliver(payload.type(), payload);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload.Type<T> type,
                                                                CustomPacketPayload payload) {
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec = PayloadTypeRegistry.serverboundPlay().codec(type);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, (T) payload);
        ServerPlayNetworking.receiver(type).receive(codec.decode(buf),
                new ServerPlayNetworking.Context(Minecraft.getInstance().getConnection().player));
    }
}
