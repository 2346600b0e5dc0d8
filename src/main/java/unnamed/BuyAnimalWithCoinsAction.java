package unnamed;

import main.GameMidlet;
import main.GameScreen;

final class BuyAnimalWithCoinsAction implements Action {
    private final ItemData2 product;

    BuyAnimalWithCoinsAction(FarmScreen screen, ItemData2 product) {
        this.product = product;
    }

    @Override
    public final void run() {
        GameScreen.closeDialog();
        if (GameMidlet.recordStore.getLastId() < product.x) {
            GameScreen.showMessage("Bạn không đủ tiền");
            return;
        }
        ServerLink.getInstance().buyItem(product.type, 1);
    }
}
