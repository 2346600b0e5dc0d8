/*
 * Closes the shared panel, then re-enters the screen the chat stored as previous.
 */
package unnamed;

final class CloseChatScreenAction implements Action {
	private ShowMenuAction host;

	CloseChatScreenAction(ShowMenuAction host) {
		this.host = host;
	}

	
	public final void run() {
		PanelRenderer.getInstance().close();
		this.host.chat.previous.onEnter();
	}
}
