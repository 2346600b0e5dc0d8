package unnamed;

final class ReloadAction implements Action {

   private FarmScreen screen;


   ReloadAction(FarmScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      FarmScreen.showAnimalMenu(this.screen);
   }
}
