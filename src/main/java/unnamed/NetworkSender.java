/*
 * Singleton that builds and sends one request per call. Each method creates a fresh
 * DataStreamBuffer with a kind byte, writes its fields in a fixed order, and then flush sends it
 * on the shared connection and closes it. The message field holds only the request being built and
 * is overwritten by every call. Write errors are mostly ignored, so a request goes out with
 * whatever was written before the failure.
 */
package unnamed;

import java.io.IOException;

import main.GameMidlet;

public final class NetworkSender {
	/**
	 * Connection taken once when the singleton is created.
	 */
	private NetworkConnection connection = NetworkConnection.getInstance();
	private static NetworkSender instance;
	private DataStreamBuffer message;

	public static NetworkSender getInstance() {
		if (instance == null) {
			instance = new NetworkSender();
		}
		return instance;
	}

	/**
	 * Kind 9: room byte, table byte, UTF text.
	 */
	public final void sendSelectedText(byte room, byte table, String text) {
		this.message = new DataStreamBuffer((byte) 9);
		try {
			this.message.getOutput().writeByte(room);
			this.message.getOutput().writeByte(table);
			this.message.getOutput().writeUTF(text);
		} catch (IOException e) {
		}
		this.flush();
	}

	/**
	 * Send comes before close, so the connection gets the buffer while it is still open.
	 */
	private void flush() {
		this.connection.send(this.message);
		this.message.close();
	}

	/**
	 * Kind 15 carries only the room and table bytes.
	 */
	public final void sendSelection(byte room, byte table) {
		this.message = new DataStreamBuffer((byte) 15);
		try {
			this.message.getOutput().writeByte(room);
			this.message.getOutput().writeByte(table);
		} catch (IOException e) {
		}
		this.flush();
	}

	/**
	 * Kind 16 adds a boolean after room and table.
	 */
	public final void sendFlag(byte room, byte table, boolean flag) {
		this.message = new DataStreamBuffer((byte) 16);
		try {
			this.message.getOutput().writeByte(room);
			this.message.getOutput().writeByte(table);
			this.message.getOutput().writeBoolean(flag);
		} catch (IOException e) {
		}
		this.flush();
	}

	/**
	 * Kind 19 adds an int after room and table; kind 11 below has the same layout.
	 */
	public final void sendValue(byte room, byte table, int value) {
		this.message = new DataStreamBuffer((byte) 19);
		try {
			this.message.getOutput().writeByte(room);
			this.message.getOutput().writeByte(table);
			this.message.getOutput().writeInt(value);
		} catch (IOException e) {
		}
		this.flush();
	}

	public final void sendNamedText(byte room, byte table, String text) {
		this.message = new DataStreamBuffer((byte) 18);
		try {
			this.message.getOutput().writeByte(room);
			this.message.getOutput().writeByte(table);
			this.message.getOutput().writeUTF(text);
		} catch (IOException e) {
		}
		this.flush();
	}

	public final void sendAmount(byte room, byte table, int amount) {
		this.message = new DataStreamBuffer((byte) 11);
		try {
			this.message.getOutput().writeByte(room);
			this.message.getOutput().writeByte(table);
			this.message.getOutput().writeInt(amount);
		} catch (IOException e) {
		}
		this.flush();
	}

	public final void sendRequest(byte room, byte table) {
		this.message = new DataStreamBuffer((byte) 20);
		try {
			this.message.getOutput().writeByte(room);
			this.message.getOutput().writeByte(table);
		} catch (IOException e) {
		}
		this.flush();
	}

	/**
	 * Kind 72: code byte and text; a null text is replaced by an empty string so writeUTF always
	 * receives a string.
	 */
	public final void sendCodeText(byte code, String text) {
		this.message = new DataStreamBuffer((byte) 72);
		if (text == null) {
			text = "";
		}
		try {
			this.message.getOutput().writeByte(code);
			this.message.getOutput().writeUTF(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.flush();
	}

	/**
	 * Sends two requests in a row: kind -1 with the client's serviceId, then kind -17 with a
	 * single zero byte. Only the second goes through flush.
	 */
	public final void sendLogin() {
		// First message: client type
		this.message = new DataStreamBuffer((byte) -1);
		try {
			this.message.getOutput().writeByte(GameMidlet.serviceId);
		} catch (IOException e) {
		}
		this.connection.send(this.message);

		// Second message: provider info
		this.message = new DataStreamBuffer((byte) -17);
		try {
			this.message.getOutput().writeByte(0);
		} catch (IOException e) {
		}
		this.flush();
	}

	// switch the server service (3 casino, 8 main, 9 park, 10 farm); answered by -1 [byte service]
	public final void requestService(int service) {
		// Uses the same kind -1 as the first login request.
		this.message = new DataStreamBuffer((byte) -1);
		try {
			this.message.getOutput().writeByte(service);
		} catch (IOException e) {
		}
		this.flush();
	}

	public final void sendTarget(int target) {
		this.message = new DataStreamBuffer((byte) 34);
		try {
			this.message.getOutput().writeInt(target);
		} catch (Exception e) {
		}
		this.flush();
	}

	/**
	 * Kind -2: user name, password and e-mail as three UTF strings in that order.
	 */
	public final void sendRegistration(String username, String password, String email) {
		this.message = new DataStreamBuffer((byte) -2);
		try {
			this.message.getOutput().writeUTF(username);
			this.message.getOutput().writeUTF(password);
			this.message.getOutput().writeUTF(email);
		} catch (IOException e) {
		}
		this.flush();
	}

	public final void sendSlot(int slot) {
		this.message = new DataStreamBuffer((byte) 61);
		try {
			this.message.getOutput().writeByte(slot);
		} catch (Exception e) {
		}
		this.flush();
	}

	public final void sendUserName(String userName) {
		System.out.println(new StringBuffer().append("uname=").append(userName).toString());
		this.message = new DataStreamBuffer((byte) -30);
		try {
			this.message.getOutput().writeUTF(userName);
		} catch (IOException e) {
		}
		this.flush();
	}

	public final void sendCoins(int coins) {
		this.message = new DataStreamBuffer((byte) -20);
		try {
			this.message.getOutput().writeInt(coins);
		} catch (IOException e) {
		}
		this.flush();
	}

	public final void sendIdAndName(int id, String name) {
		this.message = new DataStreamBuffer((byte) -6);
		try {
			this.message.getOutput().writeInt(id);
			this.message.getOutput().writeUTF(name);
		} catch (IOException e) {
		}
		this.flush();
	}

	public final void requestDepositOptions() {
		this.message = new DataStreamBuffer((byte) -23);
		this.flush();
	}

	/**
	 * Kind 57: name, then password, as UTF strings.
	 */
	public final void sendCredentials(String name, String password) {
		this.message = new DataStreamBuffer((byte) 57);
		try {
			this.message.getOutput().writeUTF(name);
			this.message.getOutput().writeUTF(password);
		} catch (Exception e) {
		}
		this.flush();
	}

	/**
	 * Kind -35: gender byte, item count, then each item's short value.
	 */
	public final void sendItemList() {
		this.message = new DataStreamBuffer((byte) -35);
		try {
			this.message.getOutput().writeByte(GameMidlet.player.gender);
			// writeByte keeps only the count's low eight bits; for example 260 items are announced
			// as 4 while all 260 values follow.
			this.message.getOutput().writeByte(GameMidlet.player.items.size());
			for (int i = 0; i < GameMidlet.player.items.size(); ++i) {
				ShortHolder itemId = (ShortHolder) GameMidlet.player.items.elementAt(i);
				this.message.getOutput().writeShort(itemId.value);
			}
		} catch (Exception e) {
		}
		this.flush();
	}

	public final void sendSelectedItem(int itemId) {
		this.message = new DataStreamBuffer((byte) -36);
		try {
			this.message.getOutput().writeShort(itemId);
		} catch (Exception e) {
		}

		this.flush();
	}
}
