package unnamed;

import main.GameScreen;

/** "Giao dịch" of the park menu: asks for the deposit / top-up options (-23), as the bank tile does. */
final class TradeMenuAction implements Action {
	private final ParkScreen owner;

	TradeMenuAction(ParkScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		// The wait box goes up first, then the deposit options are requested.
		GameScreen.showPleaseWait();
		NetworkSender.getInstance().requestDepositOptions();
	}
}
