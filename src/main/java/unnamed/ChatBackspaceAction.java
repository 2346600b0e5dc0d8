/*
 * Deletes the last character from the chat panel's text box, and hides the panel once the text is
 * empty.
 */
package unnamed;

final class ChatBackspaceAction implements Action
{
	private ChatPanel owner;

	ChatBackspaceAction(final ChatPanel owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		this.owner.chatBox.deleteLastChar();
		if (this.owner.chatBox.getText().equals(""))
		{
			this.owner.visible = false;
		}
	}
}
