package unnamed;

import main.GameMidlet;
import main.GameScreen;

/** Confirmed drop of an equipped item: tells the server (-36), takes it off the player and out of the "Đồ" tab. */
final class DropConfirmedAction implements Action {
	private final int itemId;

	DropConfirmedAction(ParkScreen owner, int itemId, SpriteFrame item) {
		this.itemId = itemId;
	}

	/**
	 * Tells the server first, then removes only the first owned entry with this id, then the
	 * shop's current row.
	 */
	public final void run() {
		NetworkSender.getInstance().sendSelectedItem(this.itemId);
		for (int index = 0; index < GameMidlet.player.items.size(); ++index) {
			if (((ShortHolder) GameMidlet.player.items.elementAt(index)).value == this.itemId) {
				GameMidlet.player.items.removeElementAt(index);
				break;
			}
		}
		ItemShopScreen.getInstance().removeCurrent();
		GameScreen.closeDialog();
	}
}
