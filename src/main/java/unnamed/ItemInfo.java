/*
 * Holds one item's numbers, description and icon name; the description starts empty, and findById
 * returns the first match in a Vector, or null.
 */
package unnamed;

import java.util.Vector;

public final class ItemInfo {

    public short id;
    public short level;
    public short cost;
    public String description;
    public byte kind;
    public int amount;
    public int limit;
    public String iconName;

    public ItemInfo() {
        description = "";
    }

    /**
     * Ids outside the short range never match.
     */
    public static ItemInfo findById(final Vector itemList, final int id) {
        for (int i = 0; i < itemList.size(); ++i) {
            final ItemInfo item = (ItemInfo) itemList.elementAt(i);
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }
}
