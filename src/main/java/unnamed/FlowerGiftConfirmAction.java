/*
 * Menu action that asks the player to confirm giving falling flowers, with
 * FlowerGiftConfirmedAction handling the yes answer.
 */
package unnamed;

import main.GameScreen;

final class FlowerGiftConfirmAction implements Action {
    private ParkScreen owner;

    FlowerGiftConfirmAction(ParkScreen owner) {
        this.owner = owner;
    }

    @Override
	public final void run() {
        GameScreen.showConfirm("Bạn muốn tặng hoa rơi không ?", new FlowerGiftConfirmedAction(this));
    }
}
