/*
 * Builds and sends outgoing packets. Each send method creates a new DataStreamBuffer with a fixed
 * kind byte, writes its fields in a set order, then sendPacket hands it to the shared
 * NetworkConnection and closes it. The buffer is kept in one field shared by every method. Write
 * errors are printed or ignored, and the packet is sent anyway with whatever was written.
 */
package unnamed;

import java.io.IOException;

import main.GameMidlet;
import main.GameScreen;

public final class ParkSender {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static ParkSender instance;
	private NetworkConnection client = NetworkConnection.getInstance();
	private DataStreamBuffer packet;

	public static ParkSender getInstance() {
		if (instance == null) {
			instance = new ParkSender();
		}

		return instance;
	}

	/**
	 * Callers must assign packet first; it is closed right after sending.
	 */
	private void sendPacket() {
		client.send(packet);
		packet.close();
	}

	public final void doJoin(int zoneId, int tableId) {
		// Shows the wait dialog before sending; zone and table are cut to their low 8 bits, so 200
		// goes out as the byte -56.
		GameScreen.showPleaseWait();
		this.packet = new DataStreamBuffer((byte) 50);

		try {
			this.packet.getOutput().writeByte((byte) zoneId);
			this.packet.getOutput().writeByte((byte) tableId);
			// The player's current map position follows as two shorts.
			this.packet.getOutput().writeShort(GameMidlet.player.mapX);
			this.packet.getOutput().writeShort(GameMidlet.player.mapY);
		} catch (IOException exception) {
			exception.printStackTrace();
		}

		sendPacket();
	}

	public final void sendMove(int x, int y, int type) {
		this.packet = new DataStreamBuffer((byte) 54);

		try {
			this.packet.getOutput().writeShort(x);
			this.packet.getOutput().writeShort(y);
			// writeByte keeps only the low 8 bits of type.
			this.packet.getOutput().writeByte(type);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		sendPacket();
	}

	public final void sendText(String text) {
		this.packet = new DataStreamBuffer((byte) 55);

		try {
			this.packet.getOutput().writeUTF(text);
		} catch (IOException exception) {
		}

		sendPacket();
	}

	public final void sendInt(int value) {
		this.packet = new DataStreamBuffer((byte) -21);

		try {
			this.packet.getOutput().writeInt(value);
		} catch (Exception exception) {
		}

		sendPacket();
	}

	public final void sendIntFlag(int value, boolean flag) {
		this.packet = new DataStreamBuffer((byte) -19);

		try {
			this.packet.getOutput().writeInt(value);
			this.packet.getOutput().writeBoolean(flag);
		} catch (Exception exception) {
		}

		sendPacket();
	}

	public final void sendAction(int opponentId, int piece, int action) {
		this.packet = new DataStreamBuffer((byte) 58);

		try {
			// Field order is an int id, a short piece, then a byte action.
			this.packet.getOutput().writeInt(opponentId);
			this.packet.getOutput().writeShort(piece);
			this.packet.getOutput().writeByte(action);
		} catch (Exception exception) {
		}

		sendPacket();
	}

	public final void sendIdValue(int id, int value) {
		this.packet = new DataStreamBuffer((byte) 59);

		try {
			this.packet.getOutput().writeInt(id);
			this.packet.getOutput().writeShort(value);
		} catch (Exception exception) {
		}

		sendPacket();
	}

	public final void sendId(int id) {
		this.packet = new DataStreamBuffer((byte) -22);

		try {
			this.packet.getOutput().writeInt(id);
		} catch (Exception exception) {
		}

		sendPacket();
	}

	public final void sendByte(byte value) {
		this.packet = new DataStreamBuffer((byte) 60);

		try {
			this.packet.getOutput().writeByte(value);
		} catch (Exception exception) {
		}

		sendPacket();
	}

	/**
	 * BuyAction calls this with the item id.
	 */
	public final void sendShort(short value) {
		this.packet = new DataStreamBuffer((byte) -38);

		try {
			this.packet.getOutput().writeShort(value);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		sendPacket();
	}
}
