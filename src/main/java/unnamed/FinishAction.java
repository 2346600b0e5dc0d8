package unnamed;

final class FinishAction implements Action {

   private FarmScreen screen;


   FinishAction(FarmScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      this.screen.onPlotTouched();
   }
}
