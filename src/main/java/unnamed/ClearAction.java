package unnamed;

final class ClearAction implements Action {
    private ShopScreen owner;

    ClearAction(final ShopScreen owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        this.owner.tryBuy(-1);
    }
}
