package unnamed;

final class ItemShopChooseAction implements Action {
    private ItemShopScreen target;

    ItemShopChooseAction(ItemShopScreen target) {
        this.target = target;
    }

    @Override
	public final void run() {
        // Activates the current choice of the shop screen given at construction.
        ItemShopScreen.activateCurrent(this.target);
    }
}
