/*
 * Opens the player menu on its park screen.
 */
package unnamed;

final class SocialMenuAction implements Action {
    private ParkScreen owner;

    SocialMenuAction(final ParkScreen owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        this.owner.showPlayerMenu();
    }
}
