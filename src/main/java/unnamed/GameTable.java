package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;
import main.GameScreen;

public abstract class GameTable extends BaseScreen implements MessageListener {
   public static GameTable current;
   public static boolean playing;
   public static boolean inProgress;
   public static boolean surrendered;
   public static Vector players;
   public int tableWidth;
   public int tableHeight;
   public static byte stakeLow;
   public static byte stakeHigh;
   private static int ownerId;
   private static int stake;
   public static byte dealerIndex;
   public static long turnStartTime;
   public static long currentTime;
   public static int tickCount;
   public static int countdown;
   public static int[] seatOrder = new int[4];
   public int turnPlayerId = -1;
   public static MenuItem menuCommand;
   private static MenuItem friendCommand;
   private static MenuItem startCommand;
   public static MenuItem continueCommand;
   public static MenuItem playCommand;
   private static MenuItem readyCommand;
   private static MenuItem messageCommand;
   private static MenuItem leaveCommand;
   public static MenuItem waitCommand;
   private static Image[] statusImages;
   public static Point[] seatPositions;
   public static Vector chatLog;

   static {
      chatLog = new Vector<>();
      ResourceArchive.load("/ongame.av");
      statusImages = new Image[2];
      statusImages[0] = ResourceArchive.getImage("ready");
      statusImages[1] = ResourceArchive.getImage("owner");
      ResourceArchive.getImage("toi");
      ResourceArchive.release();
      ResourceArchive.load("/main.av");
      ResourceArchive.release();
   }

   public final void onEnter() {
      GameScreen.clearPressedFlags();
      current = this;
      super.onEnter();
   }

   public GameTable() {
      seatPositions = new Point[]{
          new Point(main.GameScreen.centerX, 43, 2),
          new Point(13, main.GameScreen.centerY - 20, 0),
          new Point(main.GameScreen.centerX, main.GameScreen.screenHeight - 28, 2),
          new Point(main.GameScreen.screenWidth - 13, main.GameScreen.centerY - 20, 1)
      };
      menuCommand = new MenuItem("Menu", new MenuAction(this));
      new MenuItem("OK", new OkAction(this));
      messageCommand = new MenuItem("Tin nhắn", new MessageAction(this));
      friendCommand = new MenuItem("Kết bạn", new FriendAction(this));
      startCommand = new MenuItem("Bắt đầu", new ExitAction2(this));
      continueCommand = new MenuItem("Tiếp tục", new ShowAction(this));
      playCommand = new MenuItem("Đánh", new ResetAction(this));
      readyCommand = new MenuItem("Sẵn sàng", new ClearAction2(this));
      leaveCommand = new MenuItem("Rời bàn", new ForwardAction(this));
      waitCommand = new MenuItem("Xin chờ...", new NoopAction(this));
   }

   public final void reset() {
      chatLog.removeAllElements();
      resetSeats();
      layoutSeats();
      ResultPopup popup;
      GameScreen.activeDialog = popup = ResultPopup.getInstance();
   }

   public void onChat(String text) {
   }

   protected final void ready() {
      MovableEntity self;
      if ((self = Character.findById(players, GameMidlet.recordStore.amount)) == null || self.moveState != 1) {
         if (inProgress) {
            GameScreen.showMessage("Bạn không thể sẵn sàng do ván còn đang chơi");
            return;
         }

         boolean needsStake;
         if ((needsStake = !((Character)players.elementAt(dealerIndex)).visible)) {
            if (GameMidlet.recordStore.getMoney() < stake) {
               GameScreen.showMessage("Bạn không đủ tiền cược.");
               return;
            }

            countdown = 100;
         }

         this.showWaitMenu();
         main.GameScreen.showLoading("Đang sẵn sàng");
         NetworkSender.getInstance().sendFlag(stakeLow, stakeHigh, needsStake);
      }
   }

   public final void showWaitMenu() {
      centerCommand = waitCommand;
      rightCommand = null;
   }

   protected void onTick() {
   }

   protected static void startGame() {
      if (!playing) {
         Character player;
         int readyCount = 0;
         int notReadyCount = 0;
         if (current instanceof CardTable) {
            if (GameMidlet.recordStore.getMoney() < stake * 5) {
               GameScreen.showMessage("Tiền của bạn phải gấp 5 lần tiền cược.");
               return;
            }
         } else if (GameMidlet.recordStore.getMoney() < stake) {
            GameScreen.showMessage("Bạn không đủ tiền cược.");
            return;
         }

         for(int index = 0; index < players.size(); ++index) {
            if ((player = (Character)players.elementAt(index)).amount != GameMidlet.recordStore.amount && player.amount != -1) {
               if (player.visible) {
                  ++readyCount;
               } else {
                  ++notReadyCount;
               }
            }
         }

         if (readyCount != 0 && notReadyCount <= 0) {
            main.GameScreen.showLoading("Đang bắt đầu");
            NetworkSender.getInstance().sendRequest(stakeLow, stakeHigh);
         } else {
            GameScreen.showMessage("Đối thủ chưa sẵn sàng");
         }
      }
   }

   public final void showMenu() {
      MenuItem settingsItem = new MenuItem("Cài đặt", new SettingsAction(this));
      MenuItem kickItem = new MenuItem("Kick..", new ForwardAction2(this));
      Vector items = new Vector<>();
      int seated = 0;

      for(int index = 0; index < players.size(); ++index) {
         if (((Character)players.elementAt(index)).amount != -1) {
            ++seated;
         }
      }

      if (ownerId == GameMidlet.recordStore.amount && !playing) {
         items.addElement(settingsItem);
         if (seated > 1) {
            items.addElement(kickItem);
         }
      }

      if (playing) {
         items.addElement(new MenuItem("Xin thua", new SurrenderAction(this)));
      }

      if (seated > 1) {
         items.addElement(friendCommand);
      }

      items.addElement(messageCommand);
      items.addElement(leaveCommand);
      GameScreen.loadingScreen.openList(items, 0);
   }

   protected void resetState() {
      currentTime = 0L;
      turnStartTime = 0L;
      playing = false;
      inProgress = false;
      surrendered = false;
      GameScreen.updatables.removeAllElements();
   }

   // Centres the camera on the middle of the map.
   public static void layoutSeats() {
      Camera.targetY = FarmMap.mapRows * FarmMap.tileSize / 2 - GameScreen.screenHeight / 2;
      Camera.viewX = Camera.targetX = FarmMap.mapCols * FarmMap.tileSize / 2 - GameScreen.screenWidth / 2;
      Camera.viewY = Camera.targetY;
   }

   public final void onTurnChanged(int turn) {
      GameScreen.gameData.loadMap(turn + 1);
      layoutSeats();
      resetSeats();
      placePlayer(GameMidlet.recordStore.amount);
   }

   public final void setPlayer(int index, Character player) {
      players.setElementAt(player, index);
      computeSeatOrder();
      if (!playing && !inProgress) {
         resetSeats();
         placePlayer(player.amount);
      } else {
         resetRound();
      }

   }

   private static void placePlayer(int playerId) {
      MovableEntity entity;
      if ((entity = Character.findById(players, playerId)) != null) {
         int index = Character.indexById(players, playerId);
         Point spawn = (Point)FarmMap.spawnPointsAlt.elementAt(index);
         entity.limitX = spawn.x;
         entity.limitY = spawn.y;
      }

   }

   public void refreshLayout() {
      resetSeats();
      layoutSeats();
      BaseScreen.buildBackBuffer();
   }

   private static void resetSeats() {
      for(int index = 0; index < players.size(); ++index) {
         Character player = (Character)players.elementAt(index);
         Point spawn = (Point)FarmMap.spawnPoints.elementAt(index);
         player.setX(spawn.x);
         player.setY(spawn.y);
         if ((player.amount == ownerId || player.visible) && player.moveState == 0) {
            player.seatOffset = -8;
            player.setMoveState((byte)2);
         }

         // Alternate facing between neighbouring seats.
         if (index % 2 == 0) {
            player.defaultState = 0;
         } else {
            player.defaultState = MovableEntity.STATE_WAITING;
         }
      }

   }

   public void updateLogic() {
      if (countdown > 0) {
         --countdown;
      }

      leftCommand = menuCommand;
      if (!playing) {
         Camera.getInstance().smooth();
      }

      for(int index = 0; index < players.size(); ++index) {
         Character player;
         (player = (Character)players.elementAt(index)).tick();
         if (!playing && !inProgress) {
            if (player.amount != ownerId && !player.visible || player.moveState != 0 && player.moveState != 2) {
               player.seatOffset = 0;
               if (player.moveState == 2) {
                  player.setMoveState((byte)0);
               }
            } else {
               player.setMoveState((byte)2);
               player.seatOffset = -8;
            }
         }
      }

   }

   public final void updateCommands() {
      int allReady;
      if (ownerId == GameMidlet.recordStore.amount) {
         centerCommand = startCommand;
         startCommand.label = "Bắt đầu";
         allReady = 1;

         for(int index = 0; index < players.size(); ++index) {
            Character player;
            if ((player = (Character)players.elementAt(index)).amount == -1) {
               allReady = 0;
            } else if (player.amount != GameMidlet.recordStore.amount && !player.visible) {
               allReady = 0;
            }
         }

         // Blink the start label when everyone is ready.
         if (allReady != 0 && main.GameScreen.frameCounter % 10 > 7) {
            startCommand.label = "";
         }
      } else {
         centerCommand = readyCommand;
         readyCommand.label = "Sẵn sàng";

         for(int index = 0; index < players.size(); ++index) {
            Character player;
            if ((player = (Character)players.elementAt(index)).amount == GameMidlet.recordStore.amount) {
               if (!player.visible) {
                  if (main.GameScreen.frameCounter % 10 > 7) {
                     readyCommand.label = "";
                  }
               } else {
                  readyCommand.label = "Không s.sàng";
                  if (countdown == 0) {
                     centerCommand = readyCommand;
                  } else {
                     centerCommand = null;
                  }
               }
            }
         }
      }

   }

   public final void onTimer(int key) {
      ChatPanel.getInstance().open(key, this);
      super.onTimer(key);
   }

   public void paint(Graphics g) {
      super.paint(g);
   }

   public final void paintPlayers(Graphics g) {
      for(int index = 0; index < 4; ++index) {
         Character player;
         if ((player = (Character)players.elementAt(index)).amount != -1) {
            player.draw(g);
            paintStatus(g, player.limitX, player.limitY - 50, 3, player);
         }
      }

   }

   public final void paintBoard(Graphics g) {
      if (playing || inProgress) {
         BaseScreen.drawCachedBackground(g);
      } else {
         GameScreen.gameData.paint(g);
         if (GameScreen.screenWidth > 150) {
            paintInfo(g);
         }
      }

   }

   public final void paintSeats(Graphics g) {
      for(int index = 0; index < players.size(); ++index) {
         Character player;
         if ((player = (Character)players.elementAt(index)).amount != -1) {
            player.draw(g);
            paintStatus(g, player.limitX, player.limitY - 60, 3, player);
         }
      }

   }

   public static void paintInfo(Graphics g) {
      Drawer.titleFont.drawString(g, RoomController.gameLabel, Camera.viewX + GameScreen.centerX, Camera.viewY + GameScreen.centerY - 20, 2);
      Drawer.titleFont.drawString(g, new StringBuffer("P: ").append(stakeLow).append(" - B: ").append(stakeHigh).toString(), Camera.viewX + GameScreen.centerX, Camera.viewY + GameScreen.centerY - 8, 2);
      Drawer.infoFont.drawString(g, new StringBuffer(String.valueOf(stake)).append("$").toString(), Camera.viewX + GameScreen.centerX, Camera.viewY + GameScreen.centerY + 5, 2);
   }

   private static void paintStatus(Graphics g, int x, int y, int anchor, Character player) {
      if (!playing) {
         if (player.amount == ownerId) {
            g.drawImage(statusImages[1], x, y, 3);
         } else if (player.visible) {
            g.drawImage(statusImages[0], x, y, 3);
         }
      }

   }

   public final void paintNames(Graphics g) {
      for(int index = 0; index < players.size(); ++index) {
         Character player;
         String timer = (player = (Character)players.elementAt(index)).amount == turnPlayerId && turnStartTime != 0L ? (new StringBuffer()).append("").append(-((currentTime - turnStartTime) / 1000L)).toString() : "";
         if (GameMidlet.recordStore.amount == player.amount) {
            if (player.amount != -1) {
               Drawer.numberFont.drawString(g, timer, GameScreen.centerX - Drawer.boldFont.stringWidth(player.name) - 3, GameScreen.screenHeight - 39, 1);
               Drawer.boldFont.drawString(g, player.shortName, GameScreen.centerX, GameScreen.screenHeight - 35, 2);
               Drawer.infoFont.drawString(g, player.moneyText, GameScreen.centerX + Drawer.boldFont.stringWidth(player.name) + 3, GameScreen.screenHeight - 31, 0);
            }
         } else if (player.amount != -1) {
            Drawer.numberFont.drawString(g, timer, GameScreen.centerX - Drawer.boldFont.stringWidth(player.name) - 3, -2, 1);
            Drawer.boldFont.drawString(g, player.shortName, GameScreen.centerX, 2, 2);
            Drawer.infoFont.drawString(g, player.moneyText, GameScreen.centerX + Drawer.boldFont.stringWidth(player.name) + 3, 6, 0);
         }
      }

   }

   public static void showTable() {
      ChatScreen.getInstance().show(current);
   }

   protected final void confirmLeave() {
      Action leaveAction = new ResumeGameAction(this);
      Object pending = null;
      if (playing && !inProgress && !surrendered) {
         GameScreen.showConfirm("Nếu thoát bạn sẽ bị xử thua. Bạn có muốn thoát không?", leaveAction);
      } else {
         leaveAction.run();
      }

   }

   protected final void showStakeDialog() {
      GameScreen.worldScreen.setMessage("Số tiền cược", new AmountInputAction(this), 1);
      GameScreen.activeDialog = GameScreen.worldScreen;
   }

   protected final void showModeMenu() {
      Vector items = new Vector<>();
      for(int index = 0; index < 3; ++index) {
         items.addElement(new MenuItem(OptionLists.playerCountOptions[index], new LevelSelectAction(this, index)));
      }

      GameScreen.loadingScreen.openList(items, 0);
   }

   public final void showPasswordDialog() {
      GameScreen.worldScreen.setMessage("Đặt mật khẩu", new SetPasswordAction(this), 3);
      GameScreen.activeDialog = GameScreen.worldScreen;
   }

   protected final void showPlayerMenu() {
      Vector items = new Vector<>();
      for(int index = 0; index < players.size(); ++index) {
         Character player;
         if ((player = (Character)players.elementAt(index)).amount != GameMidlet.recordStore.amount && player.amount != -1) {
            items.addElement(new MenuItem(player.shortName, new InviteAction(this, player)));
         }
      }

      GameScreen.loadingScreen.openList(items, 0);
   }

   protected static void showPlayerList() {
      Vector items = new Vector<>();
      for(int index = 0; index < players.size(); ++index) {
         Character player;
         if ((player = (Character)players.elementAt(index)).amount != GameMidlet.recordStore.amount && player.amount != -1) {
            items.addElement(new MenuItem(player.name, new RemoveAction(player)));
         }
      }

      GameScreen.loadingScreen.openList(items, 0);
   }

   public static void removePlayer(int playerId) {
      Character player;
      if ((player = Character.findById(players, playerId)) != null) {
         showMessage(new StringBuffer(String.valueOf(player.name)).append(" đã thoát").toString(), 30, player);
         player.amount = -1;
         player.setName("");
         player.setExperience(0);
         player.visible = false;
      }

      computeSeatOrder();
      if (playing || inProgress) {
         resetRound();
      }

   }

   public static void setOwner(int playerId) {
      ownerId = playerId;
      Character owner;
      if ((owner = Character.findById(players, ownerId)) != null) {
         owner.visible = true;
      }

   }

   public void setup(byte low, byte high, int owner, int newStake, Vector playerList) {
      stakeLow = low;
      stakeHigh = high;
      stake = newStake;
      if (players != null) {
         players.removeAllElements();
      }

      players = playerList;
      setOwner(owner);

      for(int index = 0; index < players.size(); ++index) {
         Character player;
         (player = (Character)players.elementAt(index)).defaultState = 0;
         player.setMoveState((byte)2);
         player.setAnimationRow(player.moveState);
         if (player.amount == GameMidlet.recordStore.amount) {
            dealerIndex = (byte)index;
         }
      }

      computeSeatOrder();
   }

   public static void clearReady() {
      for(int index = 0; index < players.size(); ++index) {
         Character player;
         (player = (Character)players.elementAt(index)).visible = false;
      }

   }

   public final void setStake(int newStake) {
      stake = newStake;
      clearReady();
   }

   public static void setPlayerReady(int playerId, boolean ready) {
      Character player;
      if ((player = Character.findById(players, playerId)) != null) {
         player.visible = ready;
         if (ready) {
            player.seatOffset = -8;
            player.setMoveState((byte)2);
         } else {
            player.seatOffset = 0;
            player.setMoveState((byte)0);
         }
      }

   }

   public final void onMessage(String text) {
      if (!text.trim().equals("")) {
         NetworkSender.getInstance().sendSelectedText(stakeLow, stakeHigh, text);
         showBubble(GameMidlet.recordStore.amount, text);
      }

   }

   public static void showBubble(int playerId, String text) {
      Character anchor;
      Character player = Character.findById(players, playerId);
      (anchor = new Character()).limitX = player.limitX;
      anchor.limitY = player.limitY;
      anchor.amount = player.amount;
      if (anchor.amount != -1) {
         if (playing && TableScreen.tableLevel == 0) {
            anchor.limitX = GameScreen.centerX;
            if (anchor.amount != GameMidlet.recordStore.amount) {
               anchor.limitY = 30;
            } else {
               anchor.limitY = GameScreen.screenHeight - 40;
            }
         }

         showMessage(text, 50, anchor);
      }

   }

   public static void showScore(int playerId, int amount) {
      if (amount != 0) {
         if (!playing) {
            int index = Character.indexById(players, playerId);
            GameScreen.addOverlay(amount, seatPositions[seatOrder[index]].x, seatPositions[seatOrder[index]].y, -1);
         } else {
            MovableEntity entity = Character.findById(players, playerId);
            GameScreen.addOverlay(amount, entity.limitX, entity.limitY, -1);
         }
      }

   }

   public static boolean matchesStake(byte low, byte high) {
      return stakeLow == low && stakeHigh == high;
   }

   public void onLayoutChanged(int width, int height) {
      computeSeatOrder();
   }

   public void onEvent(int type, byte low, byte high, int value) {
   }

   public static void showMessage(String text, int duration, MovableEntity target) {
      ChatBubble bubble;
      (bubble = new ChatBubble()).show(duration, text, target);
   }

   // Assigns each player a screen seat, starting with the local player at the bottom.
   private static void computeSeatOrder() {
      int size = players.size();
      int occupied = 0;
      int opponentIndex = 0;

      for(int index = 0; index < players.size(); ++index) {
         MovableEntity player;
         if ((player = (Character)players.elementAt(index)).amount != -1) {
            ++occupied;
            if (player.amount != GameMidlet.recordStore.amount) {
               opponentIndex = index;
            }
         }
      }

      int[] order = new int[size];
      int seat = 2;
      if (occupied != 2) {
         for(int index = GameTable.dealerIndex; index < GameTable.dealerIndex + size; ++index) {
            int slot = index;
            if (index > size - 1) {
               slot -= size;
            }

            order[slot] = seat;
            if (++seat >= size) {
               seat = 0;
            }
         }
      } else {
         order[dealerIndex] = 2;
         order[opponentIndex] = 0;
      }

      seatOrder = order;
   }

   public static void resetRound() {
      Camera.targetX = 0;
      Camera.viewX = 0;
      Camera.targetY = 0;
      Camera.viewY = 0;

      for(int index = 0; index < players.size(); ++index) {
         Character player;
         if ((player = (Character)players.elementAt(index)).amount != -1) {
            player.seatOffset = 0;
            player.setMoveState((byte)0);
            player.setAnimationRow(player.moveState);
            if (seatOrder[index] == 2) {
               player.defaultState = MovableEntity.STATE_WAITING;
               player.limitX = seatPositions[2].x;
               player.limitY = seatPositions[2].y;
            } else if (seatOrder[index] == 1) {
               player.defaultState = 0;
               player.limitX = seatPositions[1].x;
               player.limitY = seatPositions[1].y;
            } else if (seatOrder[index] == 3) {
               player.defaultState = MovableEntity.STATE_WAITING;
               player.limitX = seatPositions[3].x;
               player.limitY = seatPositions[3].y;
            } else if (seatOrder[index] == 0) {
               player.defaultState = 0;
               player.limitX = seatPositions[0].x;
               player.limitY = seatPositions[0].y;
            }

            player.homeX = player.limitX;
            player.homeY = player.limitY;
         }
      }

   }
}
