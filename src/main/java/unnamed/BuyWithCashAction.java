/*
 * Buys a shop item with cash. It closes the dialog and compares the player's money with the item's
 * cashPrice. If that is enough it sends the item's frameId with payment code 1; otherwise it shows
 * a not-enough-money message.
 */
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
        if (GameMidlet.player.getMoney() < item.cashPrice) {
            GameScreen.showMessage("Bạn không đủ tiền");
        } else {
            DataRequestSender.getInstance().sendShortByte(item.frameId, 1);
        }
    }
}
