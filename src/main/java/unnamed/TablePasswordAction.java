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
		final TableEntry roomInfo = (TableEntry) this.tableList.tables.elementAt(this.tableList.selected);
		MessageSender.getInstance().sendBytesAndText(this.tableList.roomNumber, roomInfo.number, GameScreen.messageDialog.layout.getText());
		GameScreen.showLoading("V\u00e0o b\u00e0n v\u1edbi password..");
		GameScreen.closeDialog();
	}
}
