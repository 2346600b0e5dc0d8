package unnamed;

import main.GameMidlet;
import main.GameScreen;

final class BuyWithCashAction implements Action {
    private final SpriteFrame item;

    BuyWithCashAction(ShopScreen shop, SpriteFrame item) {
        this.item = item;
    }

    @Override
	public final void run() {
        GameScreen.closeDialog();
        if (GameMidlet.recordStore.getMoney() < item.duration) {
            GameScreen.showMessage("Bạn không đủ tiền");
        } else {
            NetworkSender2.getInstance().sendShortByte(item.frameId, 1);
        }
    }
}
