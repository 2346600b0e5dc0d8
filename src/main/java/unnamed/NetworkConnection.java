/*
 * Keeps one shared connection, created lazily by getInstance, together with its state. connect
 * marks it connecting and opens the socket on a new thread through SocketConnectTask. The
 * package-level static accessors let that task and the reader and sender reach the private socket,
 * output stream and sender. sendMessage writes a single framed message, either plain or XOR-coded
 * with the write index, and decodeByte advances the separate read index. cleanup clears the
 * connection flags and both indices before closing the streams and the socket.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

// The one TCP connection to the game server: SocketConnectTask opens it, MessageReader reads it,
// MessageSenderThread writes the queue. Frame: kind byte, u16 length, payload; after the -27 key
// reply every byte is XOR-ed with the chained key, one running index per direction.
public final class NetworkConnection {
	private static NetworkConnection instance;
	public static boolean userClosed;
	public static boolean timedOut;
	public PacketHandler handler;
	public boolean connected;
	public boolean connecting;
	public boolean encrypted;
	public byte[] cipherKey;
	public int receivedBytes;
	public int sentBytes;
	public DataInputStream input;
	public Thread readerThread;
	private DataOutputStream output;
	private SocketConnection socket;
	private MessageSenderThread sender = new MessageSenderThread(this);
	private int readIndex;
	private int writeIndex;

	public static NetworkConnection getInstance() {
		if (instance == null) {
			instance = new NetworkConnection();
		}
		return instance;
	}

	public final void setHandler(PacketHandler handler) {
		this.handler = handler;
	}

	public final boolean isOpen() {
		return this.connected;
	}

	public final void connect(String host, int port) {
		// A second connect while a connection is open or still being opened is ignored, so only
		// one SocketConnectTask is started at a time.
		if (this.connected || this.connecting) {
			return;
		}
		// Each connection attempt gets a new MessageSenderThread in place of the previous one.
		this.sender = new MessageSenderThread(this);
		this.connecting = true;
		new Thread(new SocketConnectTask(this, host, port)).start();
	}

	public final void send(DataStreamBuffer msg) {
		this.sender.enqueue(msg);
	}

	/**
	 * Each stream and the socket is closed in its own try, so a failure on one still lets the rest
	 * close. Resetting both indices to 0 starts the next session at the head of the key.
	 */
	public final void cleanup() {
		this.connected = false;
		this.connecting = false;
		this.encrypted = false;
		this.cipherKey = null;
		this.readIndex = 0;
		this.writeIndex = 0;
		try {
			if (this.output != null) {
				this.output.close();
			}
		} catch (IOException ignored) {
		}
		try {
			if (this.input != null) {
				this.input.close();
			}
		} catch (IOException ignored) {
		}
		try {
			if (this.socket != null) {
				this.socket.close();
			}
		} catch (IOException ignored) {
		}
		this.output = null;
		this.input = null;
		this.socket = null;
	}

	static void closeConnection(NetworkConnection c) {
		c.cleanup();
	}

	static void setSocket(NetworkConnection c, SocketConnection socket) {
		c.socket = socket;
	}

	static SocketConnection getSocket(NetworkConnection c) {
		return c.socket;
	}

	static SocketConnection getConnection(NetworkConnection c) {
		return c.socket;
	}

	static void setOutput(NetworkConnection c, DataOutputStream output) {
		c.output = output;
	}

	static MessageSenderThread getSender(NetworkConnection c) {
		return c.sender;
	}

	/**
	 * Only valid once cipherKey is set. Each call uses the next key byte and wraps at the key
	 * length: with a 4-byte key the index runs 0, 1, 2, 3, 0, so bytes must be decoded in exactly
	 * the order they arrive.
	 */
	static byte decodeByte(NetworkConnection c, byte b) {
		byte r = (byte) (c.cipherKey[c.readIndex] ^ b);
		c.readIndex = (c.readIndex + 1) % c.cipherKey.length;
		return r;
	}

	private static byte encodeByte(NetworkConnection c, byte b) {
		byte r = (byte) (c.cipherKey[c.writeIndex] ^ b);
		c.writeIndex = (c.writeIndex + 1) % c.cipherKey.length;
		return r;
	}

	static void sendMessage(NetworkConnection c, DataStreamBuffer msg) throws IOException {
		byte[] data = msg.toByteArray();
		int len = data.length;
		// Encrypted frames also code the three header bytes, in the order kind, high length, low
		// length, then the payload. The write index therefore moves len + 3 per message.
		if (c.encrypted) {
			c.output.writeByte(encodeByte(c, msg.kind));
			// The high and low bytes carry the length big-endian, as writeShort does on the plain
			// path; only the low 16 bits of len are sent.
			c.output.writeByte(encodeByte(c, (byte) (len >> 8)));
			c.output.writeByte(encodeByte(c, (byte) len));
			for (int i = 0; i < len; i++) {
				data[i] = encodeByte(c, data[i]);
			}
			c.output.write(data);
		} else {
			c.output.writeByte(msg.kind);
			c.output.writeShort(len);
			c.output.write(data);
		}
		c.output.flush();
		// One kind byte, two length bytes and the payload are counted. For example, a 10-byte
		// payload adds 13.
		c.sentBytes += len + 3;
	}
}
