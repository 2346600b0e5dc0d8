/*
 * Menu action that asks its owning city map screen to confirm leaving.
 */
package unnamed;

final class CityExitPromptAction implements Action {
    private CityMapScreen owner;

    CityExitPromptAction(CityMapScreen owner) {
        this.owner = owner;
    }

    @Override
	public final void run() {
        this.owner.confirmExit();
    }
}
