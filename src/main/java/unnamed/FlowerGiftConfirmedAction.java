/*
 * Runs once the flower gift is confirmed. It closes the dialog and starts the gift only while no
 * flower particles are active, so a new gift cannot begin over a running one. It then runs the
 * item shop's right command if one is set.
 */
package unnamed;

import main.GameScreen;

final class FlowerGiftConfirmedAction implements Action {
    private FlowerGiftConfirmAction parent;

    FlowerGiftConfirmedAction(FlowerGiftConfirmAction parent) {
        this.parent = parent;
    }

    @Override
	public final void run() {
        GameScreen.closeDialog();
        if (FlowerEffect.particles.size() == 0) {
            ParkScreen.giveGift(0);
        }

        if (ItemShopScreen.getInstance().rightCommand != null) {
            ItemShopScreen.getInstance().rightCommand.action.run();
        }
    }
}
