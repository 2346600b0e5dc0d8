/*
 * Shop menu entry for one crop: draws that crop's frame 7 icon and, while the shop cursor is on
 * this crop, rewrites the shop's message lines with the crop's name, grow hours, price, income and
 * farm balance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.GameScreen;

final class CropButton extends MenuItem {
    private final int cropType;

    CropButton(FarmScreen screen, String label, Action action, int cropType) {
        super(label, action);
        this.cropType = cropType;
    }

	@Override
    public final void draw(Graphics g, int px, int py) {
        FarmCatalog.characterItems[cropType].drawPart(g, 7, px + 12, py + 12, 3);
    }

    @Override
    public final void update() {
        // Only the entry under the cursor refills the list, and clearing it first keeps the lines
        // from piling up on every update.
        if (cropType == ItemShopScreen.cursor) {
            ItemShopScreen.messages.removeAllElements();
            ItemShopScreen.addMessage(new StringBuffer(String.valueOf(FarmCatalog.characterItems[cropType].label)).append("(").append(FarmCatalog.characterItems[cropType].growHours).append(" Giờ)").toString());
            ItemShopScreen.addMessage(new StringBuffer("Giá: ").append(GameScreen.formatQuantityWithUnit(FarmCatalog.characterItems[cropType].coinPrice, FarmCatalog.characterItems[cropType].goldPrice)).toString());
            // Income is sellPrice times harvestSize, e.g. 5 per unit times 20 units shows 100.
            ItemShopScreen.addMessage(new StringBuffer("Thu nhập: ").append(GameScreen.formatMoney(FarmCatalog.characterItems[cropType].sellPrice * FarmCatalog.characterItems[cropType].harvestSize)).toString());
            ItemShopScreen.addMessage(new StringBuffer("TK Nông trại: ").append(GameScreen.formatMoney(GameMidlet.player.getFarmMoney())).toString());
        }
    }
}
