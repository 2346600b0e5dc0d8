package unnamed;

import main.GameMidlet;

final class UpdateLocationAction implements Action {
    private ParkScreen owner;

    UpdateLocationAction(final ParkScreen owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        this.owner.showPlayerInfo(GameMidlet.player, GameMidlet.playerStats);
    }
}
