package unnamed;

import main.GameMidlet;
import main.GameScreen;

final class BuyAnimalWithGoldAction implements Action {
    private final ItemData2 product;

    BuyAnimalWithGoldAction(FarmScreen screen, ItemData2 product) {
        this.product = product;
    }

    @Override
    public final void run() {
        GameScreen.closeDialog();
        if (GameMidlet.recordStore.getLevel2() < product.count) {
            GameScreen.showMessage("Bạn không đủ tiền");
            return;
        }
        ServerLink.getInstance().buyItem(product.type, 2);
    }
}
