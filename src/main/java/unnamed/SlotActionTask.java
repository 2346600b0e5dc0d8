package unnamed;

final class SlotActionTask implements Action {
    private FarmScreen farm;
    private final int slot;

    SlotActionTask(FarmScreen screen, int i) {
        this.farm = screen;
        this.slot = i;
    }

    @Override
    public final void run() {
        FarmScreen.showShopOptions(farm, slot, 0);
    }
}
