/*
 * Asks its shop screen to try a purchase, passing -1.
 */
package unnamed;

final class SalonBuyAction implements Action {
    private ShopScreen owner;

    SalonBuyAction(final ShopScreen owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        this.owner.tryBuy(-1);
    }
}
