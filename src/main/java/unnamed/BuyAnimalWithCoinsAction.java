/*
 * Closes the open dialog, then checks farm money against product.x; if it is enough, asks the
 * server to buy one of this animal with mode 1, otherwise shows a not-enough-money message.
 */
package unnamed;

import main.GameMidlet;
import main.GameScreen;

final class BuyAnimalWithCoinsAction implements Action {
    private final AnimalKind product;

    BuyAnimalWithCoinsAction(FarmScreen screen, AnimalKind product) {
        this.product = product;
    }

    @Override
    public final void run() {
        GameScreen.closeDialog();
        if (GameMidlet.player.getFarmMoney() < product.x) {
            GameScreen.showMessage("Bạn không đủ tiền");
            return;
        }
        FarmSender.getInstance().buyItem(product.type, 1);
    }
}
