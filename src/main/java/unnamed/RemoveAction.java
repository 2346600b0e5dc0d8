package unnamed;

final class RemoveAction implements Action {

   private final Character character;


   RemoveAction(Character character) {
      this.character = character;
   }

   @Override
   public final void run() {
      ParkScreen.sendFriendRequest(this.character);
   }
}
