package unnamed;

final class MoveAction implements Action {
	private ShowMenuAction host;

	MoveAction(ShowMenuAction host) {
		this.host = host;
	}

	public final void run() {
		this.host.table.fetchRoomList(this.host.table.showGotoTable(this.host.table.selected));
	}
}
