/*
 * Asks the platform to open a fixed profile page with the player's name appended to the query
 * string. It then ends the midlet whether or not the request succeeded, because notifyDestroyed
 * comes after the catch.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import main.GameMidlet;

final class ProfileLoginAction implements Action {
    private final Character player;

    ProfileLoginAction(final ProfileDetailsAction owner, final Character player) {
        super();
        this.player = player;
    }

    public final void run() {
        try {
            GameMidlet.instance.platformRequest("http://my.portal.example/view/login.php?username=" + this.player.name + "&nav=profile");
        } catch (ConnectionNotFoundException ex) {
            ex.printStackTrace();
        }
        GameMidlet.instance.notifyDestroyed();
    }
}
