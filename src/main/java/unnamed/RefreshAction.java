package unnamed;

final class RefreshAction implements Action {
    private ShopScreen owner;

    RefreshAction(final ShopScreen owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        this.owner.reset();
    }
}
