/*
 * Action that runs FarmScreen.destroyPlot on its farm screen when chosen.
 */
package unnamed;

final class TillAction implements Action {
   private FarmScreen screen;

   TillAction(FarmScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      FarmScreen.destroyPlot(this.screen);
   }
}
