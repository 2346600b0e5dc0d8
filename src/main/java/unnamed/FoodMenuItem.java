/*
 * Shop entry for a food item. It draws sprite frame index centered 12 pixels right and below the
 * given corner. While the shop cursor is on it, it fills the shop messages with the item's name,
 * its price and the farm balance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.GameScreen;

final class FoodMenuItem extends MenuItem {

    private final int index;
    private final ItemInfo itemDef;

    FoodMenuItem(FarmScreen screen, String label, Action action, int index, ItemInfo itemDef) {
        super(label, action);
        this.index = index;
        this.itemDef = itemDef;
    }

    public final void draw(Graphics g, int x, int y) {
        FarmScreen.itemSprite.paintFrame(this.index, x + 12, y + 12, 0, 3, g);
    }

    public final void update() {
        if (this.index == ItemShopScreen.cursor) {
            String name = "";
            // Indices above 5 get the "Thức ăn cho " prefix before the item name.
            if (this.index > 5) {
                name = new StringBuffer(String.valueOf(name)).append("Thức ăn cho ").toString();
            }
            name = new StringBuffer(String.valueOf(name)).append(OptionLists.itemNames[this.index]).toString();
            // The list is cleared first so that repeated update calls while selected do not pile
            // up lines.
            ItemShopScreen.messages.removeAllElements();
            ItemShopScreen.addMessage(name);
            ItemShopScreen.addMessage(new StringBuffer("Giá: ").append(GameScreen.formatQuantityWithUnit(this.itemDef.amount, this.itemDef.cost)).toString());
            ItemShopScreen.addMessage(new StringBuffer("TK Nông trại: ").append(GameScreen.formatMoney(GameMidlet.player.getFarmMoney())).toString());
        }
    }
}
