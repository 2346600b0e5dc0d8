package unnamed;

import java.util.Vector;

/** A downloadable map object type (-40 record): its region frame, draw offsets and the tiles it blocks. */
public final class ParkEntry {
	public short id;
	public String name;
	public String description;
	public short x;
	public short y;
	public byte width;
	/**
	 * Width and height are bytes, so each is at most 127.
	 */
	public byte height;
	public int price;
	public byte kind;
	public Vector points;
}
