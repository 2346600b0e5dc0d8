/*
 * When run, forwards to onSelect of the AreaMenu passed at construction.
 */
package unnamed;

final class AreaMenuSelectAction implements Action {

    private AreaMenu owner;

    AreaMenuSelectAction(AreaMenu owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.onSelect();
    }
}
