// Plain stand-in for the game's server (not the game's own code): one message to a client, its kind and
// its payload written with DataOutputStream, the way the game's DataStreamBuffer reads it.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class Packet {
    public final int kind;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    public final DataOutputStream out = new DataOutputStream(bytes);

    public Packet(int kind) {
        this.kind = kind;
    }

    byte[] payload() {
        return bytes.toByteArray();
    }
}
