/*
 * Buys a shop item with gold. It closes the dialog and compares the player's gold with the item's
 * goldPrice. If that is enough it sends the item's frameId with payment code 2; otherwise it shows
 * a not-enough-money message.
 */
package unnamed;

import main.GameMidlet;
import main.GameScreen;

final class BuyWithGoldAction implements Action {
    private final SpriteFrame item;

    BuyWithGoldAction(ShopScreen shop, SpriteFrame item) {
        this.item = item;
    }

    @Override
	public final void run() {
        GameScreen.closeDialog();
        if (GameMidlet.player.getGold() < item.goldPrice) {
            GameScreen.showMessage("Bạn không đủ tiền");
        } else {
            DataRequestSender.getInstance().sendShortByte(item.frameId, 2);
        }
    }
}
