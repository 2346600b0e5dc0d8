/*
 * Background loop that reads framed packets from a NetworkConnection while it is open: a type
 * byte, a two-byte big-endian length, then the payload. Once encryption is on, each of these bytes
 * goes through NetworkConnection.decodeByte in arrival order. A packet of kind -27 installs the
 * cipher key and turns encryption on, and every other packet is handed to the session's handler.
 * When the loop ends or reading throws while the session is marked connected, the handler is told
 * of the disconnect and the connection is closed.
 */
package unnamed;

final class MessageReader implements Runnable {
    private NetworkConnection session;

    MessageReader(NetworkConnection session) {
        this.session = session;
    }

    public final void run() {
        try {
            while (session.isOpen()) {
                // Read message type byte
                byte type = session.input.readByte();
                if (session.encrypted) {
                    type = NetworkConnection.decodeByte(session, type);
                }

                int length;
                if (session.encrypted) {
                    // Encrypted: read 2-byte length with per-byte decode
                    byte lengthHigh = session.input.readByte();
                    byte lengthLow = session.input.readByte();
                    int high = NetworkConnection.decodeByte(session, lengthHigh) & 0xFF;
                    int low = NetworkConnection.decodeByte(session, lengthLow) & 0xFF;
                    // Example: decoded bytes 0x01 and 0x2C give a length of 300.
                    length = (high << 8) | low;
                } else {
                    length = session.input.readUnsignedShort();
                }

                byte[] data = new byte[length];
                int n = 0;
                int received = 0;
                // read may return fewer bytes than asked, so it loops until the length is filled
                // or the stream ends with -1; on an early end the rest of data stays zero.
                while (n != -1 && received < length) {
                    n = session.input.read(data, received, length - received);
                    if (n > 0) {
                        received += n;
                    }
                }
                // The byte counter adds 5 per packet on top of the payload actually received.
                session.receivedBytes += received + 5;

                if (session.encrypted) {
                    for (int j = 0; j < data.length; j++) {
                        data[j] = NetworkConnection.decodeByte(session, data[j]);
                    }
                }

                DataStreamBuffer buffer = new DataStreamBuffer(type, data);

                try {
                    if (buffer.kind == -27) {
                        // Key exchange: a length byte followed by the cipher key bytes
                        byte count = buffer.getInput().readByte();
                        session.cipherKey = new byte[count];

                        for (int k = 0; k < count; k++) {
                            session.cipherKey[k] = buffer.getInput().readByte();
                        }

                        // Cumulative XOR key expansion
                        for (int k = 0; k < session.cipherKey.length - 1; k++) {
                            // Each key byte is XORed with the already-expanded byte before it; for
                            // example, 1, 2, 3 becomes 1, 3, 0.
                            session.cipherKey[k + 1] ^= session.cipherKey[k];
                        }

                        session.encrypted = true;
                        // The key packet itself is not passed to the handler.
                        continue;
                    }

                    session.handler.handlePacket(buffer);
                } catch (Exception ex) {
                    // A failing packet is logged and the loop goes on with the next one.
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            // Connection lost
        }

        // Cleanup on disconnect
        if (session.connected) {
            // The handler is notified first, and the connection is closed only if
            // NetworkConnection still holds one for this session.
            if (session.handler != null) {
                session.handler.onDisconnect();
            }

            if (NetworkConnection.getConnection(session) != null) {
                NetworkConnection.closeConnection(session);
            }
        }
    }
}
