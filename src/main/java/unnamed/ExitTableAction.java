/*
 * Leaves a table: resets its state and the viewport, sends the room and table numbers and then the
 * room byte, shows game over for table kind 0, recenters the camera and shows a loading message.
 */
package unnamed;

import main.GameScreen;

final class ExitTableAction implements Action {
	private GameTable owner;

	ExitTableAction(GameTable owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.resetState();
		TableScreen.getInstance().updateViewport();
		NetworkSender.getInstance().sendSelection(GameTable.roomNumber, GameTable.tableNumber);
		MessageSender.getInstance().sendByte(GameTable.roomNumber);
		if (TableScreen.tableKind == 0) {
			this.owner.showGameOver("");
		}
		
		GameTable.centerCamera();
		
		GameScreen.showLoading("Đang rời bàn...");
	}
}
