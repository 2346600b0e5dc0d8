package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

import main.GameMidlet;

final class TermsLinkAction implements Action
{
	TermsLinkAction(final LoginScreen screen)
	{
	}

	public final void run()
	{
		try
		{
			((MIDlet) GameMidlet.instance).platformRequest("http://studio.example/dieukhoan.htm");
			((MIDlet) GameMidlet.instance).notifyDestroyed();
		}
		catch (ConnectionNotFoundException invalidType)
		{
			invalidType.printStackTrace();
		}
	}
}
