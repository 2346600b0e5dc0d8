package unnamed;

import main.GameMidlet;
import main.GameScreen;

final class BuyWithGoldAction3 implements Action {
    private final AnimalKind product;

    BuyWithGoldAction3(FarmScreen screen, AnimalKind product) {
        this.product = product;
    }

    @Override
    public final void run() {
        GameScreen.closeDialog();
        if (GameMidlet.player.getLevel2() < product.count) {
            GameScreen.showMessage("Bạn không đủ tiền");
            return;
        }
        FarmSender requests = FarmSender.getInstance();
        AnimalKind product = this.product;
        requests.buyItem(product.type, 2);
    }
}
