/*
 * Parses server catalogs of map sprites, park entries, shop items, avatar parts, image regions and
 * image lists, plus single image payloads and buy results. Each result is stored in ImageBank, or
 * for a purchase given to ShopScreen. List cases read a count, then fixed-layout records. Fields
 * must be read in exactly the wire order, because a missed read shifts every following record.
 * Unlisted kinds are ignored and read errors printed.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class RoomDataHandler implements TableEventListener {
	public static RoomDataHandler instance = new RoomDataHandler();

	public final void handleEvent(DataStreamBuffer packet) {
		try {
			switch (packet.kind) {
			case -41: {
				Vector<MapItemSprite> sprites = new Vector<MapItemSprite>();
				// Each sprite record is two shorts followed by three bytes.
				short count = packet.getInput().readShort();

				for (int i = 0; i < count; ++i) {
					MapItemSprite sprite;
					(sprite = new MapItemSprite()).variant = packet.getInput().readShort();
					sprite.spriteId = packet.getInput().readShort();
					sprite.mapX = packet.getInput().readByte();
					sprite.mapY = packet.getInput().readByte();
					sprite.type = packet.getInput().readByte();
					sprites.addElement(sprite);
				}

				ImageBank.setSprites(sprites);
				return;
			}
			case -40: {
				short count = packet.getInput().readShort();
				Vector<ParkEntry> entries = new Vector<ParkEntry>();

				for (int i = 0; i < count; ++i) {
					ParkEntry entry;
					(entry = new ParkEntry()).id = packet.getInput().readShort();
					entry.name = packet.getInput().readUTF();
					entry.description = packet.getInput().readUTF();
					entry.x = packet.getInput().readShort();
					entry.y = packet.getInput().readShort();
					entry.width = packet.getInput().readByte();
					entry.height = packet.getInput().readByte();
					entry.price = packet.getInput().readInt();
					entry.kind = packet.getInput().readByte();
					entry.points = new Vector<Point>();
					// Each park entry ends with its own point list: a byte count, then x and y
					// byte pairs; a negative count yields no points.
					byte pointCount = packet.getInput().readByte();

					for (byte j = 0; j < pointCount; ++j) {
						Point point;
						(point = new Point()).x = packet.getInput().readByte();
						point.y = packet.getInput().readByte();
						entry.points.addElement(point);
					}

					entries.addElement(entry);
				}

				ImageBank.setParkEntries(entries);
				return;
			}
			case -37: {
				short count = packet.getInput().readShort();
				Vector<ItemInfo> items = new Vector<ItemInfo>();

				for (int i = 0; i < count; ++i) {
					ItemInfo item;
					(item = new ItemInfo()).id = packet.getInput().readShort();
					item.description = packet.getInput().readUTF();
					item.iconName = packet.getInput().readUTF();
					item.amount = packet.getInput().readInt();
					item.kind = packet.getInput().readByte();
					item.level = packet.getInput().readShort();
					items.addElement(item);
				}

				ImageBank.setShopItems(items);
				return;
			}
			case -24: {
				short itemId = packet.getInput().readShort();
				int amount = 0;
				byte kind = 0;
				// Item id -1 carries no amount or kind, and ShopScreen receives zeros for both.
				if (itemId != -1) {
					amount = packet.getInput().readInt();
					kind = packet.getInput().readByte();
				}

				ShopScreen.getInstance().onBuy(itemId, amount, kind);
				return;
			}
			case -16: {
				short count = packet.getInput().readShort();
				Hashtable<String, SpriteFrame> parts = new Hashtable<String, SpriteFrame>();

				for (int i = 0; i < count; ++i) {
					SpriteFrame part;
					(part = new SpriteFrame()).frameId = packet.getInput().readShort();
					part.cashPrice = packet.getInput().readInt();
					part.goldPrice = packet.getInput().readShort();
					part.regionId = packet.getInput().readShort();
					part.regionOverride = -1;
					// Two record shapes: regionId -1 carries full image data with 15 frame indices
					// and offsets; otherwise only a regionOverride short follows.
					if (part.regionId == -1) {
						part.imageName = packet.getInput().readUTF();
						part.gender = packet.getInput().readByte();
						part.category = packet.getInput().readByte();
						part.status = packet.getInput().readByte();
						part.requiredLevel = packet.getInput().readByte();
						part.imageIndex = packet.getInput().readShort();
						part.frameIndices = new short[15];
						part.offsetX = new byte[15];
						part.offsetY = new byte[15];

						for (int j = 0; j < 15; ++j) {
							part.frameIndices[j] = packet.getInput().readShort();
							part.offsetX[j] = packet.getInput().readByte();
							part.offsetY[j] = packet.getInput().readByte();
						}
					} else {
						part.regionOverride = packet.getInput().readShort();
					}

					// Keyed by the decimal text of frameId, e.g. 42 becomes "42"; a repeated id
					// replaces the earlier part.
					parts.put((new StringBuffer()).append(part.frameId).toString(), part);
				}

				ImageBank.setAvatarParts(parts);
				return;
			}
			case -15: {
				short count = packet.getInput().readShort();
				Hashtable<String, RegionFrame> frames = new Hashtable<String, RegionFrame>();

				for (int i = 0; i < count; ++i) {
					RegionFrame frame;
					(frame = new RegionFrame()).id = packet.getInput().readShort();
					frame.imageId = packet.getInput().readShort();
					// Source coordinates are unsigned, 0 to 255, while width and height are read
					// as signed bytes.
					frame.srcX = packet.getInput().readUnsignedByte();
					frame.srcY = packet.getInput().readUnsignedByte();
					frame.width = packet.getInput().readByte();
					frame.height = packet.getInput().readByte();
					frames.put((new StringBuffer()).append(frame.id).toString(), frame);
				}

				ImageBank.setFrames(frames);
				return;
			}
			case -14: {
				ImageEntry item;
				(item = new ImageEntry()).itemId = packet.getInput().readShort();
				item.version = packet.getInput().readShort();
				short length = packet.getInput().readShort();
				// The icon array is sized by the preceding short and filled one byte at a time.
				item.iconBytes = new byte[length];

				for (int i = 0; i < length; ++i) {
					item.iconBytes[i] = packet.getInput().readByte();
				}

				item.category = -1;
				// A trailing category is read only when at least two bytes remain; otherwise it
				// stays -1.
				if (packet.getInput().available() >= 2) {
					item.category = packet.getInput().readShort();
				}

				ImageBank.addImage(item);
				return;
			}
			case -11: {
				Vector<ImageEntry> items = new Vector<ImageEntry>();
				// Two id/version lists are separated by five shorts; both lists are merged in
				// order into one vector, and the five shorts are passed separately.
				byte firstCount = packet.getInput().readByte();

				for (int i = 0; i < firstCount; ++i) {
					ImageEntry item;
					(item = new ImageEntry()).itemId = packet.getInput().readShort();
					item.version = packet.getInput().readShort();
					items.addElement(item);
				}

				short first = packet.getInput().readShort();
				short second = packet.getInput().readShort();
				short third = packet.getInput().readShort();
				short fourth = packet.getInput().readShort();
				short fifth = packet.getInput().readShort();
				byte secondCount = packet.getInput().readByte();

				for (int i = 0; i < secondCount; ++i) {
					ImageEntry item;
					(item = new ImageEntry()).itemId = packet.getInput().readShort();
					item.version = packet.getInput().readShort();
					items.addElement(item);
				}

				ImageBank.setImageList(items, first, second, third, fourth, fifth);
				return;
			}
			default:
				return;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
