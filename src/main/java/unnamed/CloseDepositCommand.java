package unnamed;

// "Đóng" of the DepositScreen: back to the screen it was opened from.
final class CloseDepositCommand implements Action {
    private final DepositScreen owner;

    CloseDepositCommand(DepositScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        // Only re-enters the parent screen. Nothing is sent.
        this.owner.parent.onEnter();
    }
}
