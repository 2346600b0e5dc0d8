/*
 * Action that, when run, hands the FarmScreen it was built with to the static
 * FarmScreen.showAnimalMenu.
 */
package unnamed;

final class AnimalMenuAction implements Action {

   private FarmScreen screen;


   AnimalMenuAction(FarmScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      FarmScreen.showAnimalMenu(this.screen);
   }
}
