package unnamed;

import main.GameScreen;

final class LoginAction implements Action
{
	private TableScreen tableList;

	LoginAction(final TableScreen tableList)
	{
		this.tableList = tableList;
	}

	public final void run()
	{
		final TableEntry table = (TableEntry) this.tableList.tables.elementAt(this.tableList.selected);
		MessageSender.getInstance().sendBytesAndText(this.tableList.roomNumber, table.number, GameScreen.worldScreen.layout.getText());
		GameScreen.showLoading("V\u00e0o b\u00e0n v\u1edbi password..");
		GameScreen.closeDialog();
	}
}
