package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

import main.GameMidlet;

final class OpenUrlAction implements Action {

   private final String url;


   OpenUrlAction(LobbyService screen, String url) {
      this.url = url;
   }

   @Override
   public final void run() {
      try {
         ((MIDlet)GameMidlet.instance).platformRequest(this.url);
         ((MIDlet)GameMidlet.instance).notifyDestroyed();
      } catch (ConnectionNotFoundException e) {
         ;
      }

   }
}
