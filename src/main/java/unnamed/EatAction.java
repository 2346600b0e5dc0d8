package unnamed;

final class EatAction implements Action {
   private CardTable room;

   EatAction(CardTable room) {
      this.room = room;
   }

   public final void run() {
      CardTable.eatDiscard(this.room);
   }
}
