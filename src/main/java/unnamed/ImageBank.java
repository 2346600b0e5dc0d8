package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

// The cache of the data the main service (8) sends after login: images (-14), regions (-15),
// avatar parts (-16), the park shop list (-37), map object kinds (-40) and placements (-41),
// and the map info boards (-42). Images are also kept in RMS, one store "img<id>" each
// (short version, then the PNG bytes), so a later start asks only for the changed ones.
public final class ImageBank {
	public static int dataVersion = -1;
	public static Hashtable items = new Hashtable();
	public static Hashtable frames = new Hashtable();
	public static Hashtable images = new Hashtable();
	public static Vector mapSprites = new Vector();
	public static Vector parkEntries = new Vector();
	public static Vector shopItems = new Vector();
	public static Vector itemInfos;
	private static final byte[] farmLayers = { 10, 20, 30, 40, 50 };
	private static int pending;
	private static int newVersion;

	/**
	 * The five list requests go out first. pending starts at 5 so that each list reply counts down
	 * once; every image request below adds one more.
	 */
	public static void setImageList(Vector list, short version, short v2, short v3, short v4, short v5) {
		newVersion = version;
		pending = 5;
		DataRequestSender sender = DataRequestSender.getInstance();
		sender.requestRegions();
		sender.requestAvatarParts();
		sender.requestShopItems();
		sender.requestParkEntries();
		sender.requestMapSprites();
		for (int i = 0; i < list.size(); i++) {
			ImageEntry item = (ImageEntry) list.elementAt(i);
			ImageEntry have = (ImageEntry) images.get(String.valueOf(item.itemId));
			// An image is requested only when the memory cache lacks it or holds another version,
			// and RMS has no copy of this version either.
			if ((have == null || have.version != item.version) && !loadImage(item)) {
				pending++;
				sender.requestImage(item.itemId);
			}
		}
	}

	private static boolean loadImage(ImageEntry item) {
		byte[] data = Storage.load("img" + item.itemId);
		// Record layout is a two-byte big-endian version followed by the PNG bytes. For example,
		// version 258 is stored as bytes 1, 2.
		if (data == null || data.length < 2 || (short) (((data[0] & 0xFF) << 8) | (data[1] & 0xFF)) != item.version) {
			return false;
		}
		try {
			item.iconImage = Image.createImage(data, 2, data.length - 2);
		} catch (Exception e) {
			return false;
		}
		// An image restored from RMS is cached at once and never counts toward pending.
		images.put(String.valueOf(item.itemId), item);
		return true;
	}

	private static void received() {
		// Only the step to exactly zero adopts the new version and enters the city map. Any later
		// replies take pending below zero and do not enter it again.
		if (--pending == 0) {
			dataVersion = newVersion;
			CityMapScreen.getInstance().onEnter();
		}
	}

	/**
	 * The entry is cached even when decoding throws. It is then saved to RMS with its version in
	 * front, and iconBytes is null afterwards.
	 */
	public static void addImage(ImageEntry item) {
		try {
			item.iconImage = Image.createImage(item.iconBytes, 0, item.iconBytes.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		images.put(String.valueOf(item.itemId), item);
		byte[] data = new byte[item.iconBytes.length + 2];
		data[0] = (byte) (item.version >> 8);
		data[1] = (byte) item.version;
		System.arraycopy(item.iconBytes, 0, data, 2, item.iconBytes.length);
		item.iconBytes = null;
		Storage.save("img" + item.itemId, data);
		received();
	}

	public static void setFrames(Hashtable table) {
		frames = table;
		received();
	}

	public static void setAvatarParts(Hashtable table) {
		items = table;
		// a colour variant (regionId = its base part) comes with its own price and sheet only: the rest is the base's
		for (Enumeration e = table.elements(); e.hasMoreElements();) {
			SpriteFrame part = (SpriteFrame) e.nextElement();
			SpriteFrame base = getFrame(part.regionId);
			// A variant whose base part is missing keeps its own fields as they arrived.
			if (part.regionId != -1 && base != null) {
				part.imageName = base.imageName;
				part.category = base.category;
				part.requiredLevel = base.requiredLevel;
				part.gender = base.gender;
				part.status = base.status;
				part.imageIndex = base.imageIndex;
				part.frameIndices = base.frameIndices;
				part.offsetX = base.offsetX;
				part.offsetY = base.offsetY;
			}
		}
		received();
	}

	public static void setShopItems(Vector list) {
		shopItems = list;
		received();
	}

	public static void setParkEntries(Vector list) {
		parkEntries = list;
		received();
	}

	public static void setSprites(Vector list) {
		mapSprites = list;
		received();
	}

	/**
	 * Not counted in pending, so this reply never triggers entering the city map.
	 */
	public static void setItemInfos(Vector list) {
		itemInfos = list;
	}

	public static ImageEntry getEntry(int id) {
		return (ImageEntry) images.get(String.valueOf(id));
	}

	public static RegionFrame getRegion(int id) {
		return (RegionFrame) frames.get(String.valueOf(id));
	}

	/**
	 * Every table here is keyed by the decimal string of the id.
	 */
	public static SpriteFrame getFrame(int id) {
		return (SpriteFrame) items.get(String.valueOf(id));
	}

	public static ParkEntry getParkEntry(int id) {
		for (int i = 0; i < parkEntries.size(); i++) {
			ParkEntry entry = (ParkEntry) parkEntries.elementAt(i);
			if (entry.id == id) {
				return entry;
			}
		}
		return null;
	}

	// the worn part (ShortHolder) of the given category (SpriteFrame.category)
	public static ShortHolder findHolder(int category, Vector holders) {
		for (int i = 0; i < holders.size(); i++) {
			ShortHolder holder = (ShortHolder) holders.elementAt(i);
			SpriteFrame frame = getFrame(holder.value);
			if (frame != null && frame.category == category) {
				return holder;
			}
		}
		return null;
	}

	// the worn part itself of the given category, or null
	public static SpriteFrame findByCategory(Vector holders, int category) {
		ShortHolder holder = findHolder(category, holders);
		return holder == null ? null : getFrame(holder.value);
	}

	// the worn part (ShortHolder) with the given part id, or null
	public static ShortHolder findOwnedById(Vector holders, int itemId) {
		for (int i = 0; i < holders.size(); i++) {
			ShortHolder holder = (ShortHolder) holders.elementAt(i);
			if (holder.value == itemId) {
				return holder;
			}
		}
		return null;
	}

	// the colour variants of a base part (parts whose regionId is the base's frameId), in a new Vector
	public static Vector getVariants(int baseId) {
		Vector list = new Vector();
		for (Enumeration e = items.elements(); e.hasMoreElements();) {
			SpriteFrame frame = (SpriteFrame) e.nextElement();
			if (frame.regionId == baseId) {
				list.addElement(frame);
			}
		}
		return list;
	}

	// the part layers drawn on the farm (map 13): the five base layers the character creator picks
	public static boolean isFarmLayer(byte category) {
		for (int i = 0; i < farmLayers.length; i++) {
			if (farmLayers[i] == category) {
				return true;
			}
		}
		return false;
	}

	// forgets everything, RMS images included ("Xóa bộ nhớ tạm"); the next login downloads again
	public static void clearCache() {
		// Only stores whose names start with img are deleted. Other RMS stores are kept.
		String[] names = RecordStore.listRecordStores();
		for (int i = 0; names != null && i < names.length; i++) {
			if (names[i].startsWith("img")) {
				Storage.delete(names[i]);
			}
		}
		// Only the image table and the version are reset. The other lists stay in memory until the
		// next download replaces them.
		images = new Hashtable();
		dataVersion = -1;
	}
}
