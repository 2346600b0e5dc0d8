/*
 * Removes the chat tab found at the chat's selected index, the one ViewportButton paints.
 */
package unnamed;

final class CloseChatTabAction implements Action {
	private ShowMenuAction host;

	CloseChatTabAction(ShowMenuAction host) {
		this.host = host;
	}

	public final void run() {
		this.host.chat.removeTab(this.host.chat.getTab(this.host.chat.selected));
	}
}
