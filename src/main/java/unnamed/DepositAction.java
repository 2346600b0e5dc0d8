package unnamed;

// "Nạp tiền" / centre key of the DepositScreen: send the chosen top-up option, or ask the amount to transfer.
final class DepositAction implements Action {
    private final DepositScreen owner;

    DepositAction(DepositScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        // Tab 0 confirms the chosen top-up option. Any other tab asks for the amount to transfer.
        if (this.owner.tab == 0) {
            this.owner.confirm();
        } else {
            this.owner.inputAmount();
        }
    }
}
