package unnamed;

final class FarmRefreshAction implements Action {

    private FarmScreen owner;

    FarmRefreshAction(FarmScreen region) {
        this.owner = region;
    }

    public final void run() {
        FarmScreen.sellAllProduce(this.owner);
    }
}
