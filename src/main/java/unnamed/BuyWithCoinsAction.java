package unnamed;

import main.GameMidlet;
import main.GameScreen;

final class BuyWithCoinsAction implements Action {
    private final ItemData2 product;

    BuyWithCoinsAction(FarmScreen screen, ItemData2 product) {
        this.product = product;
    }

    @Override
    public final void run() {
        GameScreen.closeDialog();
        if (GameMidlet.recordStore.getFarmMoney() < product.x) {
            GameScreen.showMessage("Bạn không đủ tiền");
            return;
        }
        ServerLink requests = ServerLink.getInstance();
        ItemData2 product = this.product;
        requests.buyItem(product.type, 1);
    }
}
