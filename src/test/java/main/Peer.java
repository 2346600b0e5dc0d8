/*
 * A test client that connects to the local server on Play.server's port, asks for a key and
 * restores it, then starts a daemon thread that decodes incoming frames into a queue. send encodes
 * outgoing frames with the same key, and await takes messages from the queue by kind. The received
 * vector is shared by both threads and guarded by its own monitor. login sends the opening
 * messages in order and returns only once a -4 reply arrives.
 */
package main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

import server.Account;

/** Another player for the tests: a plain client speaking the game's frame and cipher to the stand-in server. */
public final class Peer {
    private final Socket socket;
    private final DataInputStream in;
    private final OutputStream out;
    private byte[] key;
    /**
     * Separate running positions in the key for each direction: every byte read or written moves
     * its position on by one, so both ends must count the same bytes.
     */
    private int readIndex;
    private int writeIndex;
    /**
     * Filled by the reader thread; notifyAll on it wakes a waiting await.
     */
    private final Vector received = new Vector();
    public Account account;

    /** A received message: its kind and a reader over its payload. */
    public static final class Message {
        public final int kind;
        public final DataInputStream data;

        Message(int kind, byte[] payload) {
            this.kind = kind;
            this.data = new DataInputStream(new ByteArrayInputStream(payload));
        }
    }

    private Peer() throws IOException {
        socket = new Socket("127.0.0.1", Play.server.getPort());
        in = new DataInputStream(socket.getInputStream());
        out = socket.getOutputStream();
        // The key request is kind -27 with a zero length, sent in plain bytes because no key
        // exists yet.
        out.write(new byte[] {-27, 0, 0});
        if (in.readByte() != -27) {
            throw new IOException("no key");
        }
        // The reply's two-byte length is skipped; the key's own length byte follows it.
        in.readUnsignedShort();
        byte[] k = new byte[in.readByte()];
        in.readFully(k);
        // Each stored byte is XORed with the already restored byte before it, so stored {5, 6}
        // becomes {5, 3}.
        for (int i = 1; i < k.length; i++) {
            k[i] ^= k[i - 1];
        }
        key = k;
        Thread reader = new Thread(new Runnable() {
            public void run() {
                read();
            }
        }, "peer");
        // A daemon thread, so an open peer does not keep the test JVM running.
        reader.setDaemon(true);
        reader.start();
    }

    /** Connects and logs in as this account (made on the server with a character if it isn't there). */
    public static Peer login(String name) throws Exception {
        Account account = Play.server.findAccount(name);
        if (account == null) {
            account = Play.server.addAccount(name, "pw" + name);
            account.type = 1;
        }
        Peer peer = new Peer();
        peer.account = account;
        // The opening sequence is -1 with 8, then -17 with 0, then -2 with name, password and
        // version string; -4 is taken as the sign the login went through.
        peer.send(-1, new byte[] {8});
        peer.send(-17, new byte[] {0});
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        data.writeUTF(name);
        data.writeUTF(account.password);
        data.writeUTF("1.3.5");
        peer.send(-2, bytes.toByteArray());
        peer.await(-4);
        return peer;
    }

    private void read() {
        try {
            while (true) {
                int kind = (byte) (in.readByte() ^ key[readIndex++ % key.length]);
                // The length is big-endian; masking with 0xFF keeps a high byte above 127
                // positive, so bytes 0x01 and 0x80 give 384.
                int length = ((in.readByte() ^ key[readIndex++ % key.length]) & 0xFF) << 8;
                length |= (in.readByte() ^ key[readIndex++ % key.length]) & 0xFF;
                byte[] payload = new byte[length];
                in.readFully(payload);
                for (int i = 0; i < length; i++) {
                    payload[i] ^= key[readIndex++ % key.length];
                }
                synchronized (received) {
                    received.addElement(new Message(kind, payload));
                    received.notifyAll();
                }
            }
        } catch (IOException e) {
            // closed
        }
    }

    /** Sends one message of this kind with this payload. */
    public synchronized void send(int kind, byte[] payload) throws IOException {
        // The frame is laid out as read expects it, and the whole frame, header included, is XORed
        // with the key.
        byte[] frame = new byte[payload.length + 3];
        frame[0] = (byte) kind;
        frame[1] = (byte) (payload.length >> 8);
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        for (int i = 0; i < frame.length; i++) {
            frame[i] ^= key[writeIndex++ % key.length];
        }
        out.write(frame);
        out.flush();
    }

    /** Waits for the next message of this kind, dropping the others received before it. */
    public Message await(int kind) throws InterruptedException {
        // The deadline is 15 seconds; wait(100) releases the lock so the reader can add messages,
        // and the loop checks the queue again at least every 100 ms.
        long end = System.currentTimeMillis() + 15000;
        synchronized (received) {
            while (System.currentTimeMillis() < end) {
                while (!received.isEmpty()) {
                    Message message = (Message) received.elementAt(0);
                    // Messages of other kinds are removed as well, so a later await cannot find
                    // them.
                    received.removeElementAt(0);
                    if (message.kind == kind) {
                        return message;
                    }
                }
                received.wait(100);
            }
        }
        throw new AssertionError("the peer got no message " + kind);
    }

    public void close() throws IOException {
        socket.close();
    }
}
