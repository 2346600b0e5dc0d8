/*
 * Holds the farm catalogue in static fields that start empty and are replaced as replies arrive.
 * setImageIds starts the load: it sizes the image array, sends one image request per id plus the
 * frame, table and storage requests, and records the data version in FarmData.farmId. setImage
 * then fills the slots and counts pendingImages down. The lookups search the current tables by id
 * and mostly return null on a miss.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The farm catalogue:
 * crop, item and animal tables and their images, filled by the farm replies 51, 54, 55 and 56.
 */
public final class FarmCatalog {
    public static CropType[] characterItems = new CropType[0];
    public static Vector animalKinds = new Vector();
    public static ItemInfo[] itemInfos = new ItemInfo[0];
    public static Image[] images = new Image[0];
    public static RegionFrame[] frames = new RegionFrame[0];
    /**
     * Images still awaited: setImageIds sets it to count, and each setImage lowers it by one.
     */
    public static int pendingImages;

    // 51: the images of the farm (ids) and the data version; asks for each image (54), the frames (55), the tables (56)
    // and the player's storage (60)
    public static void setImageIds(byte count, short[] imageIds, int version, int unused) {
        // The array is sized by the largest id, not by the count: ids 3, 7, 5 give size 8, and
        // slots 0–2, 4 and 6 stay null.
        int size = 0;
        for (int i = 0; i < count; i++) {
            if (imageIds[i] >= size) {
                size = imageIds[i] + 1;
            }
        }
        images = new Image[size];
        pendingImages = count;
        FarmSender link = FarmSender.getInstance();
        for (int i = 0; i < count; i++) {
            link.requestImage(imageIds[i]);
        }
        link.requestData(55);
        link.requestData(56);
        link.requestData(60);
        FarmData.farmId = version;
    }

    // 54: one image
    public static void setImage(short imageId, short version, byte[] data) {
        if (imageId >= 0 && imageId < images.length) {
            images[imageId] = Image.createImage(data, 0, data.length);
        }
        // Decremented even for an id outside the array, so the count still reaches zero.
        pendingImages--;
    }

    // 55
    public static void setRegionFrames(short count, RegionFrame[] regionFrames) {
        frames = regionFrames;
    }

    // 56
    public static void setCatalog(short count, CropType[] crops, ItemInfo[] items, Vector animals) {
        characterItems = crops;
        itemInfos = items;
        animalKinds = animals;
    }

    public static CropType getCharacterItem(int id) {
        return id >= 0 && id < characterItems.length ? characterItems[id] : null;
    }

    public static AnimalKind findItemData(int kind) {
        for (int i = 0; i < animalKinds.size(); i++) {
            AnimalKind data = (AnimalKind) animalKinds.elementAt(i);
            if (data.type == kind) {
                return data;
            }
        }
        return null;
    }

    /**
     * Never returns null: an unknown id yields a new blank ItemInfo that carries only that id.
     */
    public static ItemInfo createItemInfo(int id) {
        for (int i = 0; i < itemInfos.length; i++) {
            if (itemInfos[i].id == id) {
                return itemInfos[i];
            }
        }
        ItemInfo info = new ItemInfo();
        info.id = (short) id;
        return info;
    }

    public static RegionFrame getFrame(int id) {
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].id == id) {
                return frames[i];
            }
        }
        return null;
    }
}
