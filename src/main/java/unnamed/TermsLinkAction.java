/*
 * Asks the platform to open the terms page and then ends the MIDlet.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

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
			GameMidlet.instance.platformRequest("http://studio.example/dieukhoan.htm");
			GameMidlet.instance.notifyDestroyed();
		}
		catch (ConnectionNotFoundException e)
		{
			e.printStackTrace();
		}
	}
}
