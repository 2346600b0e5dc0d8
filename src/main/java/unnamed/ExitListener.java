package unnamed;

final class ExitListener implements Action {
   private CardTable room;

   ExitListener(CardTable room) {
      this.room = room;
   }

   public final void run() {
      CardTable.submitSelectedMeld(this.room);
   }
}
