package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

import main.GameMidlet;

final class UrlOpenCommand
    implements Action
{
    private final String url;

    UrlOpenCommand(DepositScreen screen, String s)
    {
        url = s;
    }

    public final void run()
    {
        try
        {
            ((MIDlet)GameMidlet.instance).platformRequest(url);
            ((MIDlet)GameMidlet.instance).notifyDestroyed();
            return;
        }
        catch(ConnectionNotFoundException connectionnotfoundexception)
        {
            connectionnotfoundexception.printStackTrace();
        }
    }
}
