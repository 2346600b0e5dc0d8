package unnamed;

final class StartAction implements Action {

   private FarmScreen screen;


   StartAction(FarmScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      FarmScreen.setActionType(this.screen, (byte)1);
   }
}
