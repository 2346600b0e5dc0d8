/*
 * Action that resets the owning Board's selected index to -1 when run.
 */
package unnamed;

final class ClearTargetTask implements Action {
    private Board owner;

    ClearTargetTask(Board owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.selectedIndex = -1;
    }
}
