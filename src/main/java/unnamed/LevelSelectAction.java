package unnamed;

final class LevelSelectAction implements Action {
   private final int level;

   LevelSelectAction(GameTable table, int level) {
      this.level = level;
   }

   public final void run() {
      MessageSender.getInstance().sendBytesAndInt(GameTable.roomNumber, GameTable.tableNumber, 2 + this.level);
   }
}
