/*
 * Menu item for one shop item. It draws the image region chosen by the item's level, inset by 5
 * pixels. While the shop cursor is on this button's index, it fills the shop message list with the
 * item's description, formatted price and the player's money text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.GameScreen;

final class ItemDetailButton extends MenuItem {
    private final ItemInfo item;
    private final int index;

    ItemDetailButton(final ParkScreen screen, final String label, final Action action, final ItemInfo item, final int index) {
        super(label, action);
        this.item = item;
        this.index = index;
    }

    public final void draw(final Graphics graphics, final int x, final int y) {
        ImageBank.getRegion(this.item.level).draw(graphics, x + 5, y + 5, 0);
    }

    public final void update() {
        // Only the button under the cursor writes the shared messages. Clearing the list first
        // stops the lines from piling up on each update.
        if (this.index == ItemShopScreen.cursor) {
            ItemShopScreen.messages.removeAllElements();
            ItemShopScreen.addMessage(this.item.description);
            ItemShopScreen.addMessage("Gi\u00e1: " + GameScreen.formatMoney(this.item.amount));
            ItemShopScreen.addMessage("Hi\u1ec7n c\u00f3: " + GameMidlet.player.moneyText);
        }
    }
}
