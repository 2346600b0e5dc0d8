package unnamed;

final class MoveAction implements Action {
	private ShowMenuAction host;

	MoveAction(ShowMenuAction host) {
		this.host = host;
	}

	public final void run() {
		this.host.chat.removeTab(this.host.chat.getTab(this.host.chat.selected));
	}
}
