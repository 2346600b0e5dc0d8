/*
 * Menu action that tells its chat screen to send the current message.
 */
package unnamed;

final class SendChatAction implements Action {
	private ChatScreen owner;

	SendChatAction(ChatScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.sendMessage();
	}
}
