/*
 * Action that forwards to onPlotTouched on the FarmScreen it holds.
 */
package unnamed;

final class PlotMenuAction implements Action {

   private FarmScreen screen;


   PlotMenuAction(FarmScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      this.screen.onPlotTouched();
   }
}
