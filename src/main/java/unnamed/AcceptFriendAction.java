/*
 * Adds the given player to the player list screen if that screen exists, then sends the player's
 * amount with a true flag to the server. It then removes the currently selected chat tab and shows
 * a notice containing the player's name.
 */
package unnamed;

import main.GameScreen;

final class AcceptFriendAction implements Action {
    private final Character player;

    AcceptFriendAction(final ParkScreen screen, final Character player) {
        super();
        this.player = player;
    }

    public final void run() {
        // The selected tab is looked up first and removed only after the server has been told.
        final ChatBox tab = ChatScreen.getInstance().getTab(ChatScreen.getInstance().selected);
        if (PlayerListScreen.instance != null) {
            PlayerListScreen.getInstance().add(this.player);
        }
        ParkSender.getInstance().sendIntFlag(this.player.amount, true);
        ChatScreen.getInstance().removeTab(tab);
        GameScreen.showMessage("\u0110\u00e3 k\u1ebft b\u1ea1n v\u1edbi " + this.player.name + ".");
    }
}
