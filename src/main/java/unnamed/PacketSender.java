/*
 * Lazily created singleton that builds outgoing messages and hands them to the shared network
 * connection. Each builder creates a new buffer with its kind byte (21 or 49), writes a room byte
 * and a table byte plus any payload into the message field, then calls send, which transmits the
 * buffer and closes it. Exceptions while writing are caught and ignored, and the message is sent
 * anyway.
 */
package unnamed;

public final class PacketSender {
    private static PacketSender instance;
    DataStreamBuffer message;
    private NetworkConnection connection;

    public PacketSender() {
        super();
        this.connection = NetworkConnection.getInstance();
    }

    public static PacketSender getInstance() {
        if (PacketSender.instance == null) {
            PacketSender.instance = new PacketSender();
        }
        return PacketSender.instance;
    }

    public final void sendData(final byte room, final byte table, final byte[] data) {
        this.message = new DataStreamBuffer((byte) 21);
        try {
            this.message.getOutput().writeByte(room);
            this.message.getOutput().writeByte(table);
            // The length goes out through writeByte, which keeps only the low 8 bits of
            // data.length; for example, 300 is written as 44.
            this.message.getOutput().writeByte(data.length);
            for (int i = 0; i < data.length; ++i) {
                this.message.getOutput().write(data[i]);
            }
        } catch (Exception ex) {
        }
        this.send();
    }

    public final void sendCommand(final byte room, final byte table) {
        this.message = new DataStreamBuffer((byte) 49);
        try {
            this.message.getOutput().writeByte(room);
            this.message.getOutput().writeByte(table);
        } catch (Exception ex) {
        }
        this.send();
    }

    /**
     * Precondition: message must already have been built by sendData or sendCommand.
     */
    public final void send() {
        this.connection.send(this.message);
        this.message.close();
    }
}
