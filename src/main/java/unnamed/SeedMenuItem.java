/*
 * Shop entry for an item from FarmScreen's storage list, fixed at construction. It draws catalog
 * part 7 of the item centered in its cell. While the shop cursor is on it, it replaces the shop
 * messages with the item's description and quantity.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class SeedMenuItem extends MenuItem {

    private ItemInfo item;
    private final int index;

    SeedMenuItem(FarmScreen screen, String label, Action action, int index) {
        super(label, action);
        this.index = index;
        this.item = (ItemInfo) FarmScreen.getStorage().elementAt(index);
    }

    public final void draw(Graphics g, int x, int y) {
        FarmCatalog.characterItems[this.item.id].drawPart(g, 7, x + 12, y + 12, 3);
    }

    public final void update() {
        if (this.index == ItemShopScreen.cursor) {
            ItemShopScreen.messages.removeAllElements();
            ItemShopScreen.addMessage(this.item.description);
            ItemShopScreen.addMessage(new StringBuffer("Số lượng: ").append(this.item.limit).append(" Quả").toString());
        }
    }
}
