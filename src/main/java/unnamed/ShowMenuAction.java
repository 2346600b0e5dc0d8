/*
 * Opens the chat screen's options menu. It always has a close entry, and it adds a close-tab entry
 * only when the selected tab is not tab 0.
 */
package unnamed;

import java.util.Vector;

import main.GameScreen;

final class ShowMenuAction implements Action
{
	final ChatScreen chat;

	ShowMenuAction(final ChatScreen chat)
	{
		this.chat = chat;
	}

	public final void run()
	{
		final Vector<MenuItem> items = new Vector<MenuItem>();
		if (this.chat.selected != 0)
		{
			items.addElement(new MenuItem("\u0110\u00f3ng tab", new CloseChatTabAction(this)));
		}
		items.addElement(new MenuItem("\u0110\u00f3ng", new CloseChatScreenAction(this)));
		// The list opens with its first entry highlighted.
		GameScreen.itemMenu.openList(items, 0);
	}
}
