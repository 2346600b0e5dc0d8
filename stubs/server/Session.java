// Plain stand-in for the game's server (not the game's own code): one client connection. It reads and writes
// the game's frame (int8 kind, uint16 length, payload) and, after its -27 key, the game's rolling XOR cipher,
// and keeps the connection's current service (kind -1) and the account logged in on it.
package server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Random;

public final class Session implements Runnable {
    private final GameServer server;
    private final Socket socket;
    private DataInputStream in;
    private OutputStream out;
    private byte[] key;
    private int readIndex;
    private int writeIndex;
    /** Current service id (kind -1): 8 at first, as the client's login hello says. */
    public int service = 8;
    /** The account logged in on this connection, or null. */
    public Account account;

    Session(GameServer server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    public void run() {
        try {
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
            while (true) {
                byte kind = readByte();
                int length = (readByte() & 0xFF) << 8 | readByte() & 0xFF;
                byte[] data = new byte[length];
                for (int i = 0; i < length; i++) {
                    data[i] = readByte();
                }
                if (kind == -27 && key == null) {
                    sendKey();
                    continue;
                }
                try {
                    server.dispatch(this, kind, new DataInputStream(new ByteArrayInputStream(data)));
                } catch (Exception e) {
                    System.out.println("server: bad message " + kind + ": " + e);
                }
            }
        } catch (IOException e) {
            // connection closed
        }
        close();
        server.remove(this);
    }

    private byte readByte() throws IOException {
        byte b = in.readByte();
        if (key != null) {
            b ^= key[readIndex];
            readIndex = (readIndex + 1) % key.length;
        }
        return b;
    }

    /** -27 [byte n][n bytes], sent plain; from then on both directions are ciphered with the chained key. */
    private synchronized void sendKey() throws IOException {
        byte[] raw = new byte[8];
        new Random().nextBytes(raw);
        byte[] frame = new byte[3 + 1 + raw.length];
        frame[0] = -27;
        frame[2] = (byte) (1 + raw.length);
        frame[3] = (byte) raw.length;
        System.arraycopy(raw, 0, frame, 4, raw.length);
        out.write(frame);
        out.flush();
        for (int i = 0; i < raw.length - 1; i++) {
            raw[i + 1] ^= raw[i];
        }
        readIndex = 0;
        writeIndex = 0;
        key = raw;
    }

    /** Sends one message; a connection that cannot be written to is closed. */
    public synchronized void send(Packet packet) {
        if (key == null) {
            return;
        }
        byte[] data = packet.payload();
        byte[] frame = new byte[3 + data.length];
        frame[0] = (byte) packet.kind;
        frame[1] = (byte) (data.length >> 8);
        frame[2] = (byte) data.length;
        System.arraycopy(data, 0, frame, 3, data.length);
        for (int i = 0; i < frame.length; i++) {
            frame[i] ^= key[writeIndex];
            writeIndex = (writeIndex + 1) % key.length;
        }
        try {
            out.write(frame);
            out.flush();
        } catch (IOException e) {
            close();
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
        }
    }
}
