/*
 * Runs as a menu action that passes its stored character to ParkScreen.sendFriendRequest each time
 * it is triggered.
 */
package unnamed;

final class AddFriendAction implements Action {

   private final Character character;


   AddFriendAction(Character character) {
      this.character = character;
   }

   @Override
   public final void run() {
      ParkScreen.sendFriendRequest(this.character);
   }
}
