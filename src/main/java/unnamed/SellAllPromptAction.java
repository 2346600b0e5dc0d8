package unnamed;

final class SellAllPromptAction implements Action {

    private FarmScreen owner;

    SellAllPromptAction(FarmScreen region) {
        this.owner = region;
    }

    public final void run() {
        FarmScreen.sellAllProduce(this.owner);
    }
}
