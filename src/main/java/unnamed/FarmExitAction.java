/*
 * Action that opens the city map through the static FarmScreen.openCityMap when run.
 */
package unnamed;

final class FarmExitAction implements Action {

   private FarmScreen screen;


   FarmExitAction(FarmScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      FarmScreen.openCityMap();
   }
}
