/*
 * Opens the farm shop options for the stored slot, passing 0 as the third argument.
 */
package unnamed;

final class BuySeedAction implements Action {
    private FarmScreen farm;
    private final int slot;

    BuySeedAction(FarmScreen screen, int i) {
        this.farm = screen;
        this.slot = i;
    }

    @Override
    public final void run() {
        FarmScreen.showShopOptions(farm, slot, 0);
    }
}
