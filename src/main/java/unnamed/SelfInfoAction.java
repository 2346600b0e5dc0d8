/*
 * Shows the local player's info and stats on its park screen, using the midlet's shared player and
 * stats fields.
 */
package unnamed;

import main.GameMidlet;

final class SelfInfoAction implements Action {
    private ParkScreen owner;

    SelfInfoAction(final ParkScreen owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        this.owner.showPlayerInfo(GameMidlet.player, GameMidlet.playerStats);
    }
}
