/*
 * Sends the chat panel's text to the panel's owner, then clears and hides the panel. It allows at
 * most one send every two seconds.
 */
package unnamed;

final class ChatCooldownAction implements Action
{
	private ChatPanel owner;

	ChatCooldownAction(final ChatPanel owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		final long currentTimeMillis = System.currentTimeMillis();
		// ignore a send within two seconds of the previous one
		if (currentTimeMillis - this.owner.lastTime < 2000L)
		{
			return;
		}
		// Without an owner nothing is sent and lastTime stays unchanged, so the cooldown is not
		// restarted.
		if (this.owner.owner != null)
		{
			this.owner.owner.onMessage(this.owner.chatBox.getText());
			this.owner.chatBox.setText("");
			this.owner.visible = false;
			this.owner.lastTime = currentTimeMillis;
		}
	}
}
