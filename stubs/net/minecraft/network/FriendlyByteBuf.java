// Stand-in for Minecraft's packet buffer: ints and length-limited UTF-8 strings.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private ByteBuffer reader;

    private ByteBuffer reader() {
        if (reader == null) {
            // Reads see a snapshot taken at the first read, so later writes are never read;
            // Minecraft's buffer shares them.
            reader = ByteBuffer.wrap(written.toByteArray());
        }
        return reader;
    }

    public FriendlyByteBuf writeInt(int value) {
        written.writeBytes(ByteBuffer.allocate(4).putInt(value).array());
        return this;
    }

    public int readInt() { return reader().getInt(); }

    public FriendlyByteBuf m_130072_(String text, int maxLength) {
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // A four-byte int prefix, where Minecraft writes a VarInt.
        writeInt(bytes.length);
        written.writeBytes(bytes);
        return this;
    }

    public String m_130136_(int maxLength) {
        int length = readInt();
        if (length < 0 || length > maxLength * 4) {
            throw new IllegalArgumentException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxLength * 4 + ")");
        }
        byte[] bytes = new byte[length];
        reader().get(bytes);
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + text.length() + " > " + maxLength + ")");
        }
        return text;
    }
}
