/*
 * When run, calls onEnter on the background object held by the owning AreaMenu.
 */
package unnamed;

final class AreaMenuCloseAction implements Action {

    private AreaMenu owner;

    AreaMenuCloseAction(AreaMenu owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.background.onEnter();
    }
}
