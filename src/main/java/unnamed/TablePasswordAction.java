/*
 * Joins a password-protected table.
 */
package unnamed;

import main.GameScreen;

final class TablePasswordAction implements Action
{
	private TableScreen tableList;

	TablePasswordAction(final TableScreen tableList)
	{
		this.tableList = tableList;
	}

	public final void run()
	{
		final TableEntry table = (TableEntry) this.tableList.tables.elementAt(this.tableList.selected);
		// Sends the room number, the selected table's number and the password typed into the
		// message dialog. The text is read before the dialog is closed below.
		MessageSender.getInstance().sendBytesAndText(this.tableList.roomNumber, table.number, GameScreen.messageDialog.layout.getText());
		GameScreen.showLoading("V\u00e0o b\u00e0n v\u1edbi password..");
		GameScreen.closeDialog();
	}
}
