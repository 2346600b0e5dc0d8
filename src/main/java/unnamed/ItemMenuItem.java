/*
 * Shop entry for a harvested item taken from FarmScreen's harvest list. It draws an egg image, a
 * milk bucket frame or the catalog part, chosen by id. While selected, it lists the description,
 * quantity, income and farm balance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.GameScreen;

final class ItemMenuItem extends MenuItem {

    private ItemInfo item;
    private final int index;

    ItemMenuItem(FarmScreen screen, String label, Action action, int index) {
        super(label, action);
        this.index = index;
        // index must be valid in the harvest list when the entry is built, and the entry keeps
        // this element afterwards.
        this.item = (ItemInfo) FarmScreen.getHarvest().elementAt(index);
    }

    public final void draw(Graphics g, int x, int y) {
        if (this.item.id == 50) {
            g.drawImage(FarmScreen.eggImages[1], x + 12, y + 12, 3);
        } else if (this.item.id == 51) {
            FarmScreen.milkBucketSprite.paintFrame(1, x + 12, y + 12, 0, 3, g);
        } else {
            FarmCatalog.characterItems[this.item.id].drawPart(g, 7, x + 12, y + 12, 3);
        }
    }

    public final void update() {
        if (this.index == ItemShopScreen.cursor) {
            ItemShopScreen.messages.removeAllElements();
            ItemShopScreen.addMessage(this.item.description);
            ItemShopScreen.addMessage(new StringBuffer("Số lượng: ").append(this.item.limit).append(this.item.id == 51 ? "Lít" : " Quả").toString());
            // Income is the unit amount times the quantity: amount 20 with limit 5 shows 100,
            // formatted.
            ItemShopScreen.addMessage(new StringBuffer("Thu nhập: ").append(GameScreen.formatMoney(this.item.amount * this.item.limit)).toString());
            ItemShopScreen.addMessage(new StringBuffer("TK Nông trại: ").append(GameScreen.formatMoney(GameMidlet.player.getFarmMoney())).toString());
        }
    }
}
