/*
 * Closes the dialog and compares the player's money with the item's cash price. If there is
 * enough, it sends action mode 1 for the selected park player and the item's frame id.
 */
package unnamed;

import main.GameMidlet;
import main.GameScreen;

final class BuyItemAction implements Action {
    private final SpriteFrame item;

    BuyItemAction(final ParkScreen screen, final SpriteFrame item) {
        super();
        this.item = item;
    }

    public final void run() {
        GameScreen.closeDialog();
        // Equal money is enough; only a strictly smaller balance is refused with a message.
        if (GameMidlet.player.getMoney() < this.item.cashPrice) {
            GameScreen.showMessage("B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n");
            return;
        }
        ParkSender.getInstance().sendAction(ParkScreen.selectedPlayer.amount, this.item.frameId, 1);
    }
}
