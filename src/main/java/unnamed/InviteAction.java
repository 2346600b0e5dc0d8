package unnamed;

final class InviteAction implements Action {

   private final Character character;


   InviteAction(GameTable table, Character character) {
      this.character = character;
   }

   @Override
   public final void run() {
      NetworkSender.getInstance().sendAmount(GameTable.stakeLow, GameTable.stakeHigh, this.character.amount);
   }
}
