/*
 * Action that asks the platform to open the stored URL and then ends the MIDlet. If the request
 * throws ConnectionNotFoundException, the trace is printed and the app keeps running.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import main.GameMidlet;

final class UrlOpenCommand
    implements Action
{
    private final String url;

    UrlOpenCommand(DepositScreen screen, String url)
    {
        this.url = url;
    }

    public final void run()
    {
        try
        {
            GameMidlet.instance.platformRequest(url);
            GameMidlet.instance.notifyDestroyed();
            return;
        }
        catch(ConnectionNotFoundException e)
        {
            e.printStackTrace();
        }
    }
}
