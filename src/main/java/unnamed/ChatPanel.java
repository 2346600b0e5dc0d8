/*
 * Holds one shared chat panel whose input field spans the bottom of the screen and accepts at most
 * 40 characters. open passes a key to the field and shows the panel for the given listener only
 * once the field holds text.
 */
package unnamed;

import main.GameScreen;

public final class ChatPanel {
	private static ChatPanel instance;
	public InputField chatBox;
	public boolean visible = false;
	MessageListener owner;
	long lastTime;
	public MenuItem closeButton = new MenuItem("Đóng", new ChatCloseAction(this));
	public MenuItem chatButton = new MenuItem("Chat", new ChatCooldownAction(this));
	public MenuItem deleteButton = new MenuItem("Xóa", new ChatBackspaceAction(this));

	public final void open(int type, MessageListener dest) {
		this.chatBox.handleKey(type);
		// If the field is still empty after the key, the panel stays hidden and the previous
		// listener is kept.
		if (this.chatBox.getText().equals("")) {
			return;
		}
		this.owner = dest;
		this.visible = true;
	}

	public static ChatPanel getInstance() {
		if (instance == null) { 
			return instance = new ChatPanel();
		}
		return instance;
	}

	protected ChatPanel() {
		this.chatBox = new InputField();
		this.chatBox.x = 2;
		this.chatBox.y = GameScreen.screenHeight - BaseScreen.lineHeight - 20;
		this.chatBox.width = GameScreen.screenWidth - 4;
		this.chatBox.height = BaseScreen.lineHeight + 2;
		this.chatBox.focused = true;
		this.chatBox.setMaxLength(40);
	}
}
