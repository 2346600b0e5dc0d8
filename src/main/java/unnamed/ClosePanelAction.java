package unnamed;

final class ClosePanelAction implements Action {
    private ItemShopScreen target;

    ClosePanelAction(ItemShopScreen target) {
        this.target = target;
    }

    @Override
	public final void run() {
        ItemShopScreen.activateCurrent(this.target);
    }
}
