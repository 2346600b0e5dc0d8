package unnamed;

final class SelectItemAction implements Action {
    private ParkScreen owner;
    private final int index;

    SelectItemAction(final ParkScreen owner, final int index) {
        super();
        this.owner = owner;
        this.index = index;
    }

    public final void run() {
        ParkScreen.playAction(ParkScreen.parkCodes[this.index]);
    }
}
