/*
 * Resets its shop screen when run.
 */
package unnamed;

final class SalonCloseAction implements Action {
    private ShopScreen owner;

    SalonCloseAction(final ShopScreen owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        this.owner.reset();
    }
}
