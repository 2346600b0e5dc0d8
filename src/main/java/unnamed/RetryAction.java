package unnamed;

final class RetryAction implements Action {

   private FarmScreen screen;


   RetryAction(FarmScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      this.screen.showMenu();
   }
}
