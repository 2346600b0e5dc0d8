package unnamed;

final class SendCodeAction implements Action {

   private FarmScreen screen;
   private final int index;


   SendCodeAction(FarmScreen screen, int index) {
      this.screen = screen;
      this.index = index;
   }

   @Override
   public final void run() {
      FarmScreen.plantFromStorage(this.screen, this.index);
   }
}
