/*
 * Sends a surrender command for the room and table; sceneIndex counts them, so six go out before
 * refusals start.
 */
package unnamed;

import main.GameScreen;

final class SurrenderAction implements Action {
	SurrenderAction(GameTable table) {
	}

	public final void run() {
		if (GameScreen.sceneIndex > 5) {
			GameScreen.showMessageAlt("Bạn không thể xin thua vì đã bỏ cuộc quá nhiều", false);
			return;
		}
		GameScreen.sceneIndex++;
		ScenePacketSender.getInstance().sendCommand(GameTable.roomNumber, GameTable.tableNumber);
	}
}
