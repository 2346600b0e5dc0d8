/*
 * Item shop entry bound to one index in the shop's allItems list. draw paints that item's sprite
 * inset by 5 pixels. update runs only for the entry under ItemShopScreen.cursor and rebuilds the
 * shop's status text and info lines from the item. The index must be inside allItems.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.GameScreen;

final class ItemSlotButton extends MenuItem {
    private ShopScreen shop;
    private final int index;

    ItemSlotButton(ShopScreen shop, String label, Action action, int index) {
        super(label, action);
        this.shop = shop;
        this.index = index;
    }

    @Override
	public final void draw(Graphics g, int anchorX, int anchorY) {
        ((SpriteFrame) this.shop.allItems.elementAt(this.index)).drawSprite(g, anchorX + 5, anchorY + 5, 0);
    }

    @Override
	public final void update() {
        if (this.index == ItemShopScreen.cursor) {
            SpriteFrame item = (SpriteFrame) this.shop.allItems.elementAt(this.index);
            this.shop.statusText = "";
            // Categories 20 and 10 get a clothing-word prefix before the image name; any other
            // category uses the image name alone.
            if (item.category == 20) {
                this.shop.statusText = new StringBuffer().append("áo ").append(item.imageName).toString();
            } else if (item.category == 10) {
                this.shop.statusText = new StringBuffer().append("Quần ").append(item.imageName).toString();
            } else {
                this.shop.statusText = item.imageName;
            }

            // Info lines are replaced, not appended, in this order: name, formatted cash and gold
            // price, required level, and the player's money text.
            ItemShopScreen.messages.removeAllElements();
            ItemShopScreen.addMessage(this.shop.statusText);
            ItemShopScreen.addMessage(GameScreen.formatQuantityWithUnit(item.cashPrice, item.goldPrice));
            ItemShopScreen.addMessage(new StringBuffer().append("Cấp độ: ").append(item.requiredLevel).toString());
            ItemShopScreen.addMessage(new StringBuffer().append("Tiền: ").append(GameMidlet.player.moneyText).toString());
        }
    }
}
