/*
 * When run, hands the stored FarmScreen to FarmScreen.sellAllProduce.
 */
package unnamed;

final class SellAllPromptAction implements Action {

    private FarmScreen screen;

    SellAllPromptAction(FarmScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        FarmScreen.sellAllProduce(this.screen);
    }
}
