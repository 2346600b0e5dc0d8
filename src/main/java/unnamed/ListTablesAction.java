/*
 * Shows the table-list loading message and sends the current room number. The constructor argument
 * is not kept.
 */
package unnamed;

import main.GameScreen;

final class ListTablesAction implements Action
{
	ListTablesAction(final DataHandler dataHandler)
	{
	}

	public final void run()
	{
		GameScreen.showLoading("L\u1ea5y danh s\u00e1ch b\u00e0n..");
		MessageSender.getInstance().sendByte(GameTable.roomNumber);
	}
}
