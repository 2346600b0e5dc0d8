/*
 * Closes the dialog and compares the player's gold with the item's gold price. If there is enough,
 * it sends action mode 2 for the selected park player and the item's frame id.
 */
package unnamed;

import main.GameMidlet;
import main.GameScreen;

final class GiftWithGoldAction implements Action {
    private final SpriteFrame item;

    GiftWithGoldAction(final ParkScreen screen, final SpriteFrame item) {
        super();
        this.item = item;
    }

    public final void run() {
        GameScreen.closeDialog();
        // Equal gold is enough; only a strictly smaller balance is refused with a message.
        if (GameMidlet.player.getGold() < this.item.goldPrice) {
            GameScreen.showMessage("B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n");
            return;
        }
        ParkSender.getInstance().sendAction(ParkScreen.selectedPlayer.amount, this.item.frameId, 2);
    }
}
