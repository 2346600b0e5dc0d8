package unnamed;

final class ChatSendAction implements Action
{
	private ChatPanel owner;

	ChatSendAction(final ChatPanel owner)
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
