/*
 * Builds and sends request packets over the shared network connection. Each request method puts a
 * new command packet into pendingPacket, writes any payload, and calls sendPacket, which sends the
 * packet and then closes it. Several requests also show the loading screen while the data comes
 * back. Only one packet is pending at a time, so these calls must not overlap.
 */
package unnamed;

import main.GameMidlet;
import main.GameScreen;

public final class DataRequestSender
{
	private static DataRequestSender instance;
	private NetworkConnection connection = NetworkConnection.getInstance();
	private DataStreamBuffer pendingPacket;

	public static DataRequestSender getInstance()
	{
		if (DataRequestSender.instance == null)
		{
			DataRequestSender.instance = new DataRequestSender();
		}
		return DataRequestSender.instance;
	}

	private void sendPacket()
	{
		this.connection.send(this.pendingPacket);
		this.pendingPacket.close();
	}

	public final void requestVersions()
	{
		this.pendingPacket = new DataStreamBuffer((byte) -11);
		this.sendPacket();
	}

	public final void requestImage(final short shortId)
	{
		this.pendingPacket = new DataStreamBuffer((byte) -14);
		try
		{
			// If writing the id fails, the trace is printed and the packet is still sent without
			// the id.
			this.pendingPacket.getOutput().writeShort(shortId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		this.sendPacket();
		GameScreen.showLoading("\u0110ang c\u1eadp nh\u1eadt d\u1eef li\u1ec7u..");
	}

	public final void requestRegions()
	{
		this.pendingPacket = new DataStreamBuffer((byte) -15);
		this.sendPacket();
		GameScreen.showLoading("\u0110ang c\u1eadp nh\u1eadt d\u1eef li\u1ec7u..");
	}

	public final void requestAvatarParts()
	{
		this.pendingPacket = new DataStreamBuffer((byte) -16);
		this.sendPacket();
		GameScreen.showLoading("\u0110ang c\u1eadp nh\u1eadt d\u1eef li\u1ec7u..");
	}

	public final void requestShopItems()
	{
		this.pendingPacket = new DataStreamBuffer((byte) -37);
		this.sendPacket();
		GameScreen.showLoading("\u0110ang c\u1eadp nh\u1eadt d\u1eef li\u1ec7u..");
	}

	public final void requestParkEntries()
	{
		this.pendingPacket = new DataStreamBuffer((byte) -40);
		this.sendPacket();
	}

	public final void requestMapSprites()
	{
		this.pendingPacket = new DataStreamBuffer((byte) -41);
		this.sendPacket();
	}

	public final void sendByteValue(final int byteValue)
	{
		// Nothing is sent unless the current service id is 9.
		if (GameMidlet.serviceId != 9)
		{
			return;
		}
		this.pendingPacket = new DataStreamBuffer((byte) 57);
		try
		{
			// A failed write is ignored here as well, and the packet goes out without its byte.
			this.pendingPacket.getOutput().writeByte(byteValue);
		}
		catch (Exception ex)
		{
		}
		this.sendPacket();
	}

	public final void sendShortByte(final int shortValue, final int byteValue)
	{
		this.pendingPacket = new DataStreamBuffer((byte) -24);
		try
		{
			// The payload is a short value followed by a byte value, in that order.
			this.pendingPacket.getOutput().writeShort(shortValue);
			this.pendingPacket.getOutput().writeByte(byteValue);
		}
		catch (Exception ex)
		{
		}
		this.sendPacket();
	}
}
