/*
 * Action that sends the given character's amount, together with the current room and table
 * numbers, through NetworkSender.
 */
package unnamed;

final class KickAction implements Action {

   private final Character character;


   KickAction(GameTable table, Character character) {
      this.character = character;
   }

   @Override
   public final void run() {
      NetworkSender.getInstance().sendAmount(GameTable.roomNumber, GameTable.tableNumber, this.character.amount);
   }
}
