package unnamed;

final class MessageReader implements Runnable {
    private NetworkConnection session;

    MessageReader(NetworkConnection session) {
        this.session = session;
    }

    public final void run() {
        try {
            while (session.isOpen()) {
                MessageReader reader = this;

                // Read message type byte
                byte type = reader.session.input.readByte();
                if (reader.session.encrypted) {
                    type = NetworkConnection.decodeByte(reader.session, type);
                }

                int length;
                if (reader.session.encrypted) {
                    // Encrypted: read 2-byte length with per-byte decode
                    byte lengthHigh = reader.session.input.readByte();
                    byte lengthLow = reader.session.input.readByte();
                    int slen1 = NetworkConnection.decodeByte(reader.session, lengthHigh) & 0xFF;
                    int slen2 = NetworkConnection.decodeByte(reader.session, lengthLow) & 0xFF;
                    length = (slen1 << 8) | slen2;
                } else {
                    length = reader.session.input.readUnsignedShort();
                }

                byte[] data = new byte[length];
                int n = 0;
                int received = 0;
                while (n != -1 && received < length) {
                    n = reader.session.input.read(data, received, length - received);
                    if (n > 0) {
                        received += n;
                    }
                }
                reader.session.receivedBytes += received + 5;

                if (reader.session.encrypted) {
                    for (int j = 0; j < data.length; j++) {
                        data[j] = NetworkConnection.decodeByte(reader.session, data[j]);
                    }
                }

                DataStreamBuffer packet;
                DataStreamBuffer buffer = packet = new DataStreamBuffer(type, data);

                try {
                    if (buffer.kind == (byte) -27) {
                        // Key exchange: a length byte followed by the cipher key bytes
                        DataStreamBuffer inner = buffer;
                        MessageReader reader2 = this;

                        byte count = inner.getInput().readByte();
                        reader2.session.cipherKey = new byte[count];

                        for (int k = 0; k < count; k++) {
                            reader2.session.cipherKey[k] = inner.getInput().readByte();
                        }

                        // Cumulative XOR key expansion
                        for (int k = 0; k < reader2.session.cipherKey.length - 1; k++) {
                            reader2.session.cipherKey[k + 1] ^= reader2.session.cipherKey[k];
                        }

                        reader2.session.encrypted = true;
                        continue;
                    }

                    session.handler.handlePacket(buffer);
                } catch (Exception ex) {
                    Exception err = ex;
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            // Connection lost
        }

        // Cleanup on disconnect
        if (session.connected) {
            if (session.handler != null) {
                session.handler.onDisconnect();
            }

            if (NetworkConnection.getConnection(session) != null) {
                NetworkConnection.closeConnection(session);
            }
        }
    }
}
