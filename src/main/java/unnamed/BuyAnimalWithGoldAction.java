/*
 * Gold version of the animal purchase: closes the dialog, compares gold with product.count and, if
 * there is enough, sends a buy request with mode 2.
 */
package unnamed;

import main.GameMidlet;
import main.GameScreen;

final class BuyAnimalWithGoldAction implements Action {
    private final AnimalKind product;

    BuyAnimalWithGoldAction(FarmScreen screen, AnimalKind product) {
        this.product = product;
    }

    @Override
    public final void run() {
        GameScreen.closeDialog();
        if (GameMidlet.player.getGold() < product.count) {
            GameScreen.showMessage("Bạn không đủ tiền");
            return;
        }
        FarmSender.getInstance().buyItem(product.type, 2);
    }
}
