/*
 * Item shop entry for the flower gift. It draws the flower icon instead of a label. When the shop
 * cursor sits one past the last shop item, at the index equal to allItems.size(), it fills the
 * info lines with the gift's name and price and the player's money.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

final class FlowerItemButton extends MenuItem {
    FlowerItemButton(ParkScreen target, String label, Action action) {
        super(label, action);
    }

    @Override
	public final void draw(Graphics graphics, int x, int y) {
        graphics.drawImage(ParkScreen.flowerIconImage, x, y, 0);
    }

    @Override
	public final void update() {
        if (ShopScreen.getInstance().allItems.size() == ItemShopScreen.cursor) {
            ItemShopScreen.messages.removeAllElements();
            ItemShopScreen.addMessage("Tên: Hoa rơi");
            ItemShopScreen.addMessage("Giá: 10000$");
            ItemShopScreen.addMessage(new StringBuffer().append("Tiền: ").append(GameMidlet.player.moneyText).toString());
        }
    }
}
