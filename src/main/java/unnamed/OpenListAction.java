package unnamed;

final class OpenListAction implements Action {
    private ParkScreen owner;
    private final ItemInfo list;

    OpenListAction(final ParkScreen owner, final ItemInfo list) {
        super();
        this.owner = owner;
        this.list = list;
    }

    public final void run() {
        this.owner.confirmShopBuy(this.list);
    }
}
