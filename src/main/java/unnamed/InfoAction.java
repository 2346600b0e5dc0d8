package unnamed;

import main.GameMidlet;
import main.GameScreen;

/** The ranking board's "Thông tin bản thân": the player's own info, as in the park. */
final class InfoAction implements Action {
   InfoAction(FarmScreen screen) {
   }

   @Override
   public final void run() {
      // This opens the park screen's player panel even when called from the farm screen.
      GameScreen.parkScreen.showPlayerInfo(GameMidlet.player, GameMidlet.playerStats);
   }
}
