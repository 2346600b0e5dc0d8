/*
 * Lazily created singleton that encodes scene commands and passes them to the shared network
 * connection. Each public method builds a fresh buffer with its kind byte (21, 22, 24 or 27) and
 * writes room and table first, then the payload. send then transmits and closes the buffer.
 * Exceptions while writing are caught, printed only in sendBytes, and the message is sent anyway.
 * Only one message field is held, so calls must not overlap.
 */
package unnamed;

public final class ScenePacketSender {
    private static ScenePacketSender sender;

    static {
        ScenePacketSender.sender = null;
    }

    private DataStreamBuffer message;
    private NetworkConnection connection;

    public ScenePacketSender() {
        super();
        this.connection = NetworkConnection.getInstance();
    }

    public static ScenePacketSender getInstance() {
        if (ScenePacketSender.sender == null) {
            ScenePacketSender.sender = new ScenePacketSender();
        }
        return ScenePacketSender.sender;
    }

    private void send() {
        this.connection.send(this.message);
        this.message.close();
    }

    public final void sendBytes(final byte room, final byte table, final byte first, final byte second) {
        // Kind 21 matches PacketSender.sendData, but here exactly two payload bytes follow, with
        // no length byte.
        this.message = new DataStreamBuffer((byte) 21);
        try {
            this.message.getOutput().writeByte(room);
            this.message.getOutput().writeByte(table);
            this.message.getOutput().writeByte(first);
            this.message.getOutput().writeByte(second);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.send();
    }

    /**
     * The wire order is room, table, fifth, sixth, first, second, third, fourth. Each int keeps
     * only its low 8 bits through writeByte, so 300 goes out as 44.
     */
    public final void sendValues(final byte room, final byte table, final int first, final int second, final int third, final int fourth, final int fifth, final int sixth) {
        this.message = new DataStreamBuffer((byte) 22);
        try {
            this.message.getOutput().writeByte(room);
            this.message.getOutput().writeByte(table);
            this.message.getOutput().writeByte(fifth);
            this.message.getOutput().writeByte(sixth);
            this.message.getOutput().writeByte(first);
            this.message.getOutput().writeByte(second);
            this.message.getOutput().writeByte(third);
            this.message.getOutput().writeByte(fourth);
        } catch (Exception ex) {
        }
        this.send();
    }

    public final void sendFlag(final byte room, final byte table, final boolean flag) {
        this.message = new DataStreamBuffer((byte) 24);
        try {
            this.message.getOutput().writeByte(room);
            this.message.getOutput().writeByte(table);
            // writeBoolean writes one byte: 1 for true, 0 for false.
            this.message.getOutput().writeBoolean(flag);
        } catch (Exception ex) {
        }
        this.send();
    }

    public final void sendCommand(final byte room, final byte table) {
        // Kind 27 carries only the room and table bytes.
        this.message = new DataStreamBuffer((byte) 27);
        try {
            this.message.getOutput().writeByte(room);
            this.message.getOutput().writeByte(table);
        } catch (Exception ex) {
        }
        this.send();
    }
}
