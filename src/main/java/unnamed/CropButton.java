package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.GameScreen;

final class CropButton extends MenuItem {
    private final int cropType;

    CropButton(FarmScreen screen, String str, Action action, int i) {
        super(str, action);
        this.cropType = i;
    }

	@Override
    public final void draw(Graphics g, int px, int py) {
        GameData.characterItems[cropType].drawPart(g, 7, px + 12, py + 12, 3);
    }

    @Override
    public final void update() {
        if (cropType == ItemShopScreen.cursor) {
            ItemShopScreen.messages.removeAllElements();
            ItemShopScreen.addMessage(new StringBuffer(String.valueOf(GameData.characterItems[cropType].label)).append("(").append(GameData.characterItems[cropType].offsetX).append(" Giờ)").toString());
            ItemShopScreen.addMessage(new StringBuffer("Giá: ").append(GameScreen.formatQuantityWithUnit(GameData.characterItems[cropType].baseX, GameData.characterItems[cropType].baseY)).toString());
            ItemShopScreen.addMessage(new StringBuffer("Thu nhập: ").append(GameScreen.formatMoney(GameData.characterItems[cropType].frame * GameData.characterItems[cropType].state)).toString());
            ItemShopScreen.addMessage(new StringBuffer("TK Nông trại: ").append(GameScreen.formatMoney(GameMidlet.recordStore.getFarmMoney())).toString());
        }
    }
}
