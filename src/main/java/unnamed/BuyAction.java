/*
 * Buys a shop item by sending its id to the server, after local checks that the player can afford
 * it and that health is below 100.
 */
package unnamed;

import main.GameMidlet;
import main.GameScreen;

final class BuyAction implements Action {
	private final ItemInfo item;

	BuyAction(ParkScreen screen, ItemInfo item) {
		this.item = item;
	}

	public final void run() {
		// The money check runs first, so a broke player at full health sees only the money
		// message.
		if (GameMidlet.player.getMoney() < this.item.amount) {
			GameScreen.showMessage("Bạn không đủ tiền");
		} else if (GameMidlet.playerStats.health >= 100) {
			GameScreen.showMessage("Đừng ăn nhiều quá.");
		} else {
			ParkSender.getInstance().sendShort(this.item.id);
			GameScreen.showPleaseWait();
		}
	}
}
