// Stand-in for the game's packet buffer: bytes written in order and read back in order.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;

public class RegistryFriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private int read;

    public RegistryFriendlyByteBuf writeByte(int value) {
        written.write(value);
        return this;
    }

    public RegistryFriendlyByteBuf writeBoolean(boolean value) { return writeByte(value ? 1 : 0); }

    public byte readByte() { return written.toByteArray()[read++]; }

    public boolean readBoolean() { return readByte() != 0; }
}
