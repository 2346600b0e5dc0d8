/*
 * Asks the server to sell all produce, empties the shop's current list locally and shows a
 * confirmation.
 */
package unnamed;

import main.GameScreen;

final class SellAllAction implements Action {
    SellAllAction(FarmScreen screen) {
    }

	public final void run() {
        FarmSender.getInstance().sellAll();
        ItemShopScreen.lists[ItemShopScreen.index].removeAllElements();
        GameScreen.showMessage("Đã bán hết nông sản.");
    }
}
