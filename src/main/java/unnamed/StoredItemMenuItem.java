/*
 * draw paints the item's sprite frame. When the shop cursor is on this cell, update shows the
 * item's description and its limit as the quantity.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** An item (fertiliser, medicine, feed) of the warehouse page "Kho Giống"; it follows the seeds. */
final class StoredItemMenuItem extends MenuItem {
    private ItemInfo item;
    private final int index;

    StoredItemMenuItem(FarmScreen screen, String label, Action action, int index) {
        super(label, action);
        this.index = index;
        // The item is read from the inventory once, when the cell is built, so index must lie
        // within the inventory.
        this.item = (ItemInfo) FarmScreen.getInventory().elementAt(index);
    }

    public final void draw(Graphics g, int x, int y) {
        // Item id 101 maps to frame 0, 102 to frame 1, and so on.
        FarmScreen.itemSprite.paintFrame(this.item.id - 101, x + 12, y + 12, 0, 3, g);
    }

    public final void update() {
        // These cells follow the storage entries, so the cursor is storage size + index; with 4
        // entries, index 1 matches cursor 5.
        if (FarmScreen.getStorage().size() + this.index == ItemShopScreen.cursor) {
            ItemShopScreen.messages.removeAllElements();
            ItemShopScreen.addMessage(this.item.description);
            ItemShopScreen.addMessage(new StringBuffer("Số lượng: ").append(this.item.limit).toString());
        }
    }
}
