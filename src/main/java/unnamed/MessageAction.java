/*
 * Action whose run opens the chat through the static GameTable.showChat.
 */
package unnamed;

final class MessageAction implements Action {
    MessageAction(GameTable owner) {
    }

    public final void run() {
        GameTable.showChat();
    }
}
