package unnamed;

final class ConnectAction implements Action {

   private FarmScreen screen;


   ConnectAction(FarmScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      FarmScreen.openHome();
   }
}
