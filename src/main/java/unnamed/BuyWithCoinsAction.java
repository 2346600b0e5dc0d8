package unnamed;

import main.GameMidlet;
import main.GameScreen;

final class BuyWithCoinsAction implements Action {
    private final AnimalKind product;

    BuyWithCoinsAction(FarmScreen screen, AnimalKind product) {
        this.product = product;
    }

    @Override
    public final void run() {
        GameScreen.closeDialog();
        if (GameMidlet.player.getLastId() < product.x) {
            GameScreen.showMessage("Bạn không đủ tiền");
            return;
        }
        FarmSender requests = FarmSender.getInstance();
        AnimalKind product = this.product;
        requests.buyItem(product.type, 1);
    }
}
