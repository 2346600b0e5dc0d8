package unnamed;

import main.GameScreen;

final class ResumeGameAction implements Action {
	private GameTable owner;

	ResumeGameAction(GameTable owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.resetState();
		TableScreen.getInstance().updateViewport();
		NetworkSender.getInstance().sendSelection(GameTable.stakeLow, GameTable.stakeHigh);
		MessageSender.getInstance().sendByte(GameTable.stakeLow);
		if (TableScreen.tableLevel == 0) {
			this.owner.onChat("");
		}
		
		GameTable.layoutSeats();
		
		GameScreen.showLoading("Đang rời bàn...");
	}
}
