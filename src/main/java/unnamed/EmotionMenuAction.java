/*
 * Menu action that opens the owning park screen's emotion menu.
 */
package unnamed;

final class EmotionMenuAction implements Action {
    private ParkScreen owner;

    EmotionMenuAction(ParkScreen owner) {
        this.owner = owner;
    }

    @Override
	public final void run() {
        this.owner.showEmotionMenu();
    }
}
