/*
 * Asks its park screen to confirm buying the stored shop item.
 */
package unnamed;

final class ShopItemSelectAction implements Action {
    private ParkScreen owner;
    private final ItemInfo list;

    ShopItemSelectAction(final ParkScreen owner, final ItemInfo list) {
        super();
        this.owner = owner;
        this.list = list;
    }

    public final void run() {
        this.owner.confirmShopBuy(this.list);
    }
}
