/*
 * Action that sets action type 1 on its FarmScreen through the static FarmScreen.setActionType.
 */
package unnamed;

final class WaterAction implements Action {

   private FarmScreen screen;


   WaterAction(FarmScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      FarmScreen.setActionType(this.screen, (byte)1);
   }
}
