package unnamed;

import main.GameMidlet;
import main.GameScreen;

final class BuyWithGoldAction3 implements Action {
    private final ItemData2 product;

    BuyWithGoldAction3(FarmScreen screen, ItemData2 product) {
        this.product = product;
    }

    @Override
    public final void run() {
        GameScreen.closeDialog();
        if (GameMidlet.recordStore.getGold() < product.count) {
            GameScreen.showMessage("Bạn không đủ tiền");
            return;
        }
        ServerLink requests = ServerLink.getInstance();
        ItemData2 product = this.product;
        requests.buyItem(product.type, 2);
    }
}
