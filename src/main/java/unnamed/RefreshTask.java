/*
 * Action that, when run, asks its owning Board to refresh itself.
 */
package unnamed;

final class RefreshTask implements Action {
    private Board owner;

    RefreshTask(Board owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.refresh();
    }
}
