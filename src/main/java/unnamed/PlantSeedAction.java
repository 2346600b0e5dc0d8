/*
 * Action that passes its FarmScreen and index to the static FarmScreen.plantFromStorage when run.
 */
package unnamed;

final class PlantSeedAction implements Action {

   private FarmScreen screen;
   private final int index;


   PlantSeedAction(FarmScreen screen, int index) {
      this.screen = screen;
      this.index = index;
   }

   @Override
   public final void run() {
      FarmScreen.plantFromStorage(this.screen, this.index);
   }
}
