/*
 * Sends room, table and the int 2 + option, so option 0 sends 2 and option 1 sends 3.
 */
package unnamed;

final class PlayerCountAction implements Action {
   private final int option;

   PlayerCountAction(GameTable table, int option) {
      this.option = option;
   }

   public final void run() {
      MessageSender.getInstance().sendBytesAndInt(GameTable.roomNumber, GameTable.tableNumber, 2 + this.option);
   }
}
