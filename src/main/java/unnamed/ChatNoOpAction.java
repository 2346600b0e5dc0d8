/*
 * An Action whose run does nothing; the ChatScreen argument isn't stored.
 */
package unnamed;

final class ChatNoOpAction implements Action {
	ChatNoOpAction(ChatScreen screen) {
	}

	public final void run() {
	}
}
