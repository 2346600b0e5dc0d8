package unnamed;

/** ChatPanel "Đóng": hides the chat panel and clears its text. */
final class ChatCloseAction implements Action {
    private ChatPanel owner;

    ChatCloseAction(ChatPanel owner) {
        this.owner = owner;
    }

    public final void run() {
        // The text is cleared as well, so the panel is empty when shown again.
        this.owner.chatBox.setText("");
        this.owner.visible = false;
    }
}
