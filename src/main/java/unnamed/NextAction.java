package unnamed;

/** "Tiếp": select the next animal or player near the player. */
final class NextAction implements Action {
   NextAction(FarmMap map) {
   }

   @Override
   public final void run() {
      // Cycles the selection through nearby animals and players.
      FarmMap.selectNextTarget();
   }
}
