package unnamed;

final class ShowAction2 implements Action {
	private ShowMenuAction host;

	ShowAction2(ShowMenuAction host) {
		this.host = host;
	}

	
	public final void run() {
		PanelRenderer.getInstance().close();
		this.host.chat.previous.onEnter();
	}
}
