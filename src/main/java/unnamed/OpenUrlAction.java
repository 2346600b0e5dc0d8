/*
 * Action that asks the platform to open the stored URL and then ends the MIDlet; if the platform
 * cannot handle it, the exception is dropped before notifyDestroyed, so the app keeps running.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import main.GameMidlet;

final class OpenUrlAction implements Action {

   private final String url;


   OpenUrlAction(LobbyService screen, String url) {
      this.url = url;
   }

   @Override
   public final void run() {
      try {
         GameMidlet.instance.platformRequest(this.url);
         GameMidlet.instance.notifyDestroyed();
      } catch (ConnectionNotFoundException e) {
         ;
      }

   }
}
