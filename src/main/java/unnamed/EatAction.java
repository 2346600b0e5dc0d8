/*
 * Action that calls CardTable.eatDiscard on its stored table when run.
 */
package unnamed;

final class EatAction implements Action {
   private CardTable table;

   EatAction(CardTable table) {
      this.table = table;
   }

   public final void run() {
      CardTable.eatDiscard(this.table);
   }
}
