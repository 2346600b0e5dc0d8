/*
 * Abstract screen for one multiplayer table, with the table's state kept in static fields: room,
 * table, stake, owner, the players vector and the playing and in-progress flags. setup must run
 * first, because every other method reads players and selfIndex. Ready, start and chat requests go
 * out through NetworkSender, and server replies come back through setters such as setPlayer,
 * setPlayerReady, setOwner and removePlayer. Between rounds, players stand on map spawn points.
 * During a round they sit at seatPositions chosen by computeSeatOrder and applied by resetRound.
 * The paint methods then draw players, status icons, names and turn timers on top.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;
import main.GameScreen;

public abstract class GameTable extends BaseScreen implements MessageListener {
   /**
    * Set in onEnter so that static helpers such as startGame and showChat act on the visible
    * table.
    */
   public static GameTable current;
   /**
    * playing or inProgress means a round is running: players stay at seat positions, and the map
    * is replaced by the cached background.
    */
   public static boolean playing;
   public static boolean inProgress;
   public static boolean surrendered;
   /**
    * Vector of Character indexed by slot. An amount of -1 marks an empty slot, so indices never
    * shift when someone leaves.
    */
   public static Vector players;
   public int turnOwnerId;
   public int cursorSlot;
   public static byte roomNumber;
   public static byte tableNumber;
   /**
    * The owner counts as ready in resetSeats and updateLogic, and gets the owner icon instead of
    * the ready icon.
    */
   private static int ownerId;
   private static int stake;
   /**
    * Slot of the local player, set in setup. computeSeatOrder starts its rotation here.
    */
   public static byte selfIndex;
   /**
    * Millisecond timestamps; paintNames shows the turn timer as minus the whole seconds between
    * them.
    */
   public static long turnStartTime;
   public static long currentTime;
   public static int turnSeconds;
   /**
    * Set to 100 when the player becomes ready, then decremented once per updateLogic call. While
    * it is non-zero, updateCommands hides the cancel-ready command.
    */
   public static int countdown;
   /**
    * Maps slot index to a seatPositions index; the local player always maps to 2, the bottom seat.
    */
   public static int[] seatOrder = new int[4];
   /**
    * -1 means no turn; paintNames shows a timer only for the player whose amount matches.
    */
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
   /**
    * Index 0 is the ready icon and index 1 is the owner icon.
    */
   private static Image[] statusImages;
   /**
    * Screen-space seats: 0 top centre, 1 left, 2 bottom centre, 3 right. They are rebuilt from the
    * screen size each time a table is constructed.
    */
   public static Point[] seatPositions;
   public static Vector chatLog;

   static {
      chatLog = new Vector<>();
      // The status images are fetched while the archive is loaded, before release is called.
      ResourceArchive.load("/ongame.av");
      statusImages = new Image[2];
      statusImages[0] = ResourceArchive.getImage("ready");
      statusImages[1] = ResourceArchive.getImage("owner");
      ResourceArchive.getImage("toi");
      ResourceArchive.release();
      ResourceArchive.load("/main.av");
      ResourceArchive.release();
   }

   /**
    * Pressed-key flags are cleared and this instance becomes current before the base screen
    * enters.
    */
   public final void onEnter() {
      GameScreen.clearPressedFlags();
      current = this;
      super.onEnter();
   }

   /**
    * The commands are stored in static fields, so the most recently constructed table's actions
    * are the ones that stay bound.
    */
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
      startCommand = new MenuItem("Bắt đầu", new StartGameAction(this));
      continueCommand = new MenuItem("Tiếp tục", new ContinueAction(this));
      playCommand = new MenuItem("Đánh", new PlayAction(this));
      readyCommand = new MenuItem("Sẵn sàng", new ReadyAction(this));
      leaveCommand = new MenuItem("Rời bàn", new LeaveTableAction(this));
      waitCommand = new MenuItem("Xin chờ...", new NoopAction(this));
   }

   /**
    * Clears the chat log and puts players back on their map spawn points, then shows the result
    * popup as the active dialog.
    */
   public final void reset() {
      chatLog.removeAllElements();
      resetSeats();
      centerCamera();
      GameScreen.activeDialog = ResultPopup.getInstance();
   }

   public void showGameOver(String text) {
   }

   protected final void ready() {
      MovableEntity self;
      // Nothing happens when the local player's moveState is 1; a missing local player does not
      // block the request.
      if ((self = Character.findById(players, GameMidlet.player.amount)) == null || self.moveState != 1) {
         if (inProgress) {
            GameScreen.showMessage("Bạn không thể sẵn sàng do ván còn đang chơi");
            return;
         }

         boolean needsStake;
         // visible doubles as the ready flag, so needsStake is true when becoming ready and false
         // when cancelling. Only becoming ready checks money and starts the 100-tick countdown.
         if ((needsStake = !((Character)players.elementAt(selfIndex)).visible)) {
            if (GameMidlet.player.getMoney() < stake) {
               GameScreen.showMessage("Bạn không đủ tiền cược.");
               return;
            }

            countdown = 100;
         }

         // The soft keys switch to the wait item while the ready or cancel flag is sent.
         this.showWaitMenu();
         main.GameScreen.showLoading("Đang sẵn sàng");
         NetworkSender.getInstance().sendFlag(roomNumber, tableNumber, needsStake);
      }
   }

   public final void showWaitMenu() {
      centerCommand = waitCommand;
      rightCommand = null;
   }

   protected void playTurn() {
   }

   /**
    * Only the owner path calls this, and it is ignored during a round.
    */
   protected static void startGame() {
      if (!playing) {
         Character player;
         int readyCount = 0;
         int notReadyCount = 0;
         if (current instanceof CardTable) {
            // Card tables need five times the stake: with a stake of 1000 the player needs 5000,
            // while other tables need only 1000.
            if (GameMidlet.player.getMoney() < stake * 5) {
               GameScreen.showMessage("Tiền của bạn phải gấp 5 lần tiền cược.");
               return;
            }
         } else if (GameMidlet.player.getMoney() < stake) {
            GameScreen.showMessage("Bạn không đủ tiền cược.");
            return;
         }

         // Counts every other occupied slot as ready or not ready, skipping the local player and
         // empty slots.
         for(int index = 0; index < players.size(); ++index) {
            if ((player = (Character)players.elementAt(index)).amount != GameMidlet.player.amount && player.amount != -1) {
               if (player.visible) {
                  ++readyCount;
               } else {
                  ++notReadyCount;
               }
            }
         }

         // Starting needs at least one opponent and no unready ones. Example: two opponents, one
         // ready, gives notReadyCount 1, so the message is shown instead.
         if (readyCount != 0 && notReadyCount <= 0) {
            main.GameScreen.showLoading("Đang bắt đầu");
            NetworkSender.getInstance().sendRequest(roomNumber, tableNumber);
         } else {
            GameScreen.showMessage("Đối thủ chưa sẵn sàng");
         }
      }
   }

   /**
    * seated includes the local player, so kick and add-friend appear only when someone else is at
    * the table.
    */
   public final void showMenu() {
      MenuItem settingsItem = new MenuItem("Cài đặt", new SettingsAction(this));
      MenuItem kickItem = new MenuItem("Kick..", new KickMenuAction(this));
      Vector items = new Vector<>();
      int seated = 0;

      for(int index = 0; index < players.size(); ++index) {
         if (((Character)players.elementAt(index)).amount != -1) {
            ++seated;
         }
      }

      // Settings and kick are offered only to the owner between rounds; surrender is offered only
      // during a round.
      if (ownerId == GameMidlet.player.amount && !playing) {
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

      // Message and leave are always the last two entries.
      items.addElement(messageCommand);
      items.addElement(leaveCommand);
      GameScreen.itemMenu.openList(items, 0);
   }

   /**
    * Clears the round flags and timers and drops every registered updatable.
    */
   protected void resetState() {
      currentTime = 0L;
      turnStartTime = 0L;
      playing = false;
      inProgress = false;
      surrendered = false;
      GameScreen.updatables.removeAllElements();
   }

   // Centres the camera on the middle of the map.
   public static void centerCamera() {
      // Example: 20 rows of 16-pixel tiles on a 320-pixel-high screen gives targetY = 160 - 160 =
      // 0.
      Camera.targetY = FarmMap.mapRows * FarmMap.tileSize / 2 - GameScreen.screenHeight / 2;
      Camera.viewX = Camera.targetX = FarmMap.mapCols * FarmMap.tileSize / 2 - GameScreen.screenWidth / 2;
      Camera.viewY = Camera.targetY;
   }

   /**
    * map is zero-based here, while loadMap receives it plus one. After loading, the camera is
    * centred, players return to spawn points and the local player moves to the alternate spawn
    * point for its slot.
    */
   public final void loadTableMap(int map) {
      GameScreen.farmMap.loadMap(map + 1);
      centerCamera();
      resetSeats();
      placePlayer(GameMidlet.player.amount);
   }

   /**
    * The seat order is recomputed first, so resetRound places the new occupant correctly if a
    * round is running. Between rounds only the new player is moved to its alternate spawn point.
    */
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

   /**
    * spawnPointsAlt is indexed by slot, so it needs at least as many points as there are slots.
    * Unknown ids leave everyone untouched.
    */
   private static void placePlayer(int playerId) {
      MovableEntity entity;
      if ((entity = Character.findById(players, playerId)) != null) {
         int index = Character.indexById(players, playerId);
         Point spawn = (Point)FarmMap.spawnPointsAlt.elementAt(index);
         entity.mapX = spawn.x;
         entity.mapY = spawn.y;
      }

   }

   public void refreshLayout() {
      resetSeats();
      centerCamera();
      BaseScreen.buildBackBuffer();
   }

   /**
    * Spawn points are indexed by slot, just like in placePlayer. An owner or ready player who is
    * standing in state 0 is switched to state 2 and raised 8 pixels.
    */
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

   /**
    * Runs once per frame, so countdown measures frames. The camera eases toward its target only
    * between rounds, because resetRound pins it during a round.
    */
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
         // Between rounds, a player who is neither owner nor ready, or who is in a state other
         // than 0 or 2, is dropped to offset 0, and out of state 2 back to 0. Owner or ready
         // players in state 0 or 2 are forced into state 2 and raised 8 pixels each frame.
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
      // The owner sees the start command; everyone else sees the ready toggle.
      if (ownerId == GameMidlet.player.amount) {
         centerCommand = startCommand;
         startCommand.label = "Bắt đầu";
         // allReady starts at 1 and drops to 0 on any empty slot or any other unready player, so
         // the start label blinks only at a full, all-ready table.
         allReady = 1;

         for(int index = 0; index < players.size(); ++index) {
            Character player;
            if ((player = (Character)players.elementAt(index)).amount == -1) {
               allReady = 0;
            } else if (player.amount != GameMidlet.player.amount && !player.visible) {
               allReady = 0;
            }
         }

         // Blink the start label when everyone is ready.
         if (allReady != 0 && main.GameScreen.frameCounter % 10 > 7) {
            // frameCounter % 10 is 8 or 9 for two of every ten frames, so the label is blank for
            // those two frames.
            startCommand.label = "";
         }
      } else {
         centerCommand = readyCommand;
         readyCommand.label = "Sẵn sàng";

         for(int index = 0; index < players.size(); ++index) {
            Character player;
            if ((player = (Character)players.elementAt(index)).amount == GameMidlet.player.amount) {
               // An unready player's label blinks in the same 2-of-10 frame pattern. A ready
               // player gets the cancel label, hidden until countdown reaches 0.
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

   /**
    * Each key is offered to the chat panel first and then handled by the base screen.
    */
   public final void handleKey(int key) {
      ChatPanel.getInstance().open(key, this);
      super.handleKey(key);
   }

   public void paint(Graphics g) {
      super.paint(g);
   }

   public final void paintPlayers(Graphics g) {
      // Always visits exactly four slots, so players must hold at least four entries. The status
      // icon sits 50 pixels above the player, while paintSeats uses 60.
      for(int index = 0; index < 4; ++index) {
         Character player;
         if ((player = (Character)players.elementAt(index)).amount != -1) {
            player.draw(g);
            paintStatus(g, player.mapX, player.mapY - 50, 3, player);
         }
      }

   }

   public final void paintBoard(Graphics g) {
      // During a round the prebuilt back buffer is drawn. Otherwise the live map is drawn, with
      // table info only on screens wider than 150 pixels.
      if (playing || inProgress) {
         BaseScreen.drawCachedBackground(g);
      } else {
         GameScreen.farmMap.paint(g);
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
            paintStatus(g, player.mapX, player.mapY - 60, 3, player);
         }
      }

   }

   public static void paintInfo(Graphics g) {
      // Positions add the camera view, so the text stays at screen centre while the map scrolls.
      // Example: room 3, table 7 and stake 500 give "P: 3 - B: 7" and "500$".
      Drawer.titleFont.drawString(g, RoomController.gameLabel, Camera.viewX + GameScreen.centerX, Camera.viewY + GameScreen.centerY - 20, 2);
      Drawer.titleFont.drawString(g, new StringBuffer("P: ").append(roomNumber).append(" - B: ").append(tableNumber).toString(), Camera.viewX + GameScreen.centerX, Camera.viewY + GameScreen.centerY - 8, 2);
      Drawer.infoFont.drawString(g, new StringBuffer(String.valueOf(stake)).append("$").toString(), Camera.viewX + GameScreen.centerX, Camera.viewY + GameScreen.centerY + 5, 2);
   }

   private static void paintStatus(Graphics g, int x, int y, int anchor, Character player) {
      // Icons appear only between rounds, and the owner icon takes precedence over the ready icon.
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
         // Example: 4200 ms since the turn started gives "-4"; everyone else, or a zero
         // turnStartTime, gets an empty string.
         String timer = (player = (Character)players.elementAt(index)).amount == turnPlayerId && turnStartTime != 0L ? (new StringBuffer()).append("").append(-((currentTime - turnStartTime) / 1000L)).toString() : "";
         // The local player's name line sits near the bottom edge and opponents' lines at the top.
         // The timer goes to the left of the name and the money to the right.
         if (GameMidlet.player.amount == player.amount) {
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

   public static void showChat() {
      ChatScreen.getInstance().show(current);
   }

   protected final void confirmLeave() {
      Action leaveAction = new ExitTableAction(this);
      // A confirmation is needed only mid-round and before surrendering; otherwise the exit action
      // runs at once.
      if (playing && !inProgress && !surrendered) {
         GameScreen.showConfirm("Nếu thoát bạn sẽ bị xử thua. Bạn có muốn thoát không?", leaveAction);
      } else {
         leaveAction.run();
      }

   }

   protected final void showStakeDialog() {
      // The entered amount is handled by AmountInputAction.
      GameScreen.messageDialog.setMessage("Số tiền cược", new AmountInputAction(this), 1);
      GameScreen.activeDialog = GameScreen.messageDialog;
   }

   protected final void showPlayerCountMenu() {
      Vector items = new Vector<>();
      // One item for each of the three player-count options, each carrying its index to
      // PlayerCountAction.
      for(int index = 0; index < 3; ++index) {
         items.addElement(new MenuItem(OptionLists.playerCountOptions[index], new PlayerCountAction(this, index)));
      }

      GameScreen.itemMenu.openList(items, 0);
   }

   public final void showPasswordDialog() {
      GameScreen.messageDialog.setMessage("Đặt mật khẩu", new SetPasswordAction(this), 3);
      GameScreen.activeDialog = GameScreen.messageDialog;
   }

   /**
    * Lists every other occupied slot, labelled with the short name; the friend menu below uses the
    * full name.
    */
   protected final void showKickMenu() {
      Vector items = new Vector<>();
      for(int index = 0; index < players.size(); ++index) {
         Character player;
         if ((player = (Character)players.elementAt(index)).amount != GameMidlet.player.amount && player.amount != -1) {
            items.addElement(new MenuItem(player.shortName, new KickAction(this, player)));
         }
      }

      GameScreen.itemMenu.openList(items, 0);
   }

   protected static void showFriendMenu() {
      Vector items = new Vector<>();
      for(int index = 0; index < players.size(); ++index) {
         Character player;
         if ((player = (Character)players.elementAt(index)).amount != GameMidlet.player.amount && player.amount != -1) {
            items.addElement(new MenuItem(player.name, new AddFriendAction(player)));
         }
      }

      GameScreen.itemMenu.openList(items, 0);
   }

   /**
    * The slot is cleared rather than removed, so slot indices, spawn points and seatOrder stay
    * aligned. The leave bubble is shown before the name is erased.
    */
   public static void removePlayer(int playerId) {
      Character player;
      if ((player = Character.findById(players, playerId)) != null) {
         showMessage(new StringBuffer(String.valueOf(player.name)).append(" đã thoát").toString(), 30, player);
         player.amount = -1;
         player.setName("");
         player.setExperience(0);
         player.visible = false;
      }

      // Seats are recomputed even when the id was not found; during a round everyone is re-seated.
      computeSeatOrder();
      if (playing || inProgress) {
         resetRound();
      }

   }

   /**
    * The owner is marked ready, which gives the owner icon and the raised standing pose.
    */
   public static void setOwner(int playerId) {
      ownerId = playerId;
      Character owner;
      if ((owner = Character.findById(players, ownerId)) != null) {
         owner.visible = true;
      }

   }

   /**
    * The previous vector is emptied before the new list replaces it. setOwner runs after the
    * assignment so that it searches the new list.
    */
   public void setup(byte room, byte table, int owner, int newStake, Vector playerList) {
      roomNumber = room;
      tableNumber = table;
      stake = newStake;
      if (players != null) {
         players.removeAllElements();
      }

      players = playerList;
      setOwner(owner);

      // Every player starts in state 2 facing direction 0. selfIndex is found in the same pass,
      // which computeSeatOrder then needs.
      for(int index = 0; index < players.size(); ++index) {
         Character player;
         (player = (Character)players.elementAt(index)).defaultState = 0;
         player.setMoveState((byte)2);
         player.setAnimationRow(player.moveState);
         if (player.amount == GameMidlet.player.amount) {
            selfIndex = (byte)index;
         }
      }

      computeSeatOrder();
   }

   /**
    * Clears the ready flag of every slot, the owner included. setStake calls this so that a stake
    * change requires everyone to ready again.
    */
   public static void clearReady() {
      for(int index = 0; index < players.size(); ++index) {
         ((Character)players.elementAt(index)).visible = false;
      }

   }

   public final void setStake(int newStake) {
      stake = newStake;
      clearReady();
   }

   /**
    * Mirrors resetSeats: ready players rise 8 pixels into state 2, unready ones drop back to state
    * 0.
    */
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
      // Whitespace-only text is dropped. Otherwise it is sent to the table and shown locally at
      // once.
      if (!text.trim().equals("")) {
         NetworkSender.getInstance().sendSelectedText(roomNumber, tableNumber, text);
         showBubble(GameMidlet.player.amount, text);
      }

   }

   /**
    * A detached Character copy is the bubble anchor, so repositioning it never moves the player.
    * playerId must match a slot, because the lookup result is dereferenced directly.
    */
   public static void showBubble(int playerId, String text) {
      Character anchor;
      Character player = Character.findById(players, playerId);
      (anchor = new Character()).mapX = player.mapX;
      anchor.mapY = player.mapY;
      anchor.amount = player.amount;
      if (anchor.amount != -1) {
         // In a round on table kind 0, bubbles are pinned to screen centre: y 30 for opponents and
         // 40 pixels above the bottom for the local player.
         if (playing && TableScreen.tableKind == 0) {
            anchor.mapX = GameScreen.centerX;
            if (anchor.amount != GameMidlet.player.amount) {
               anchor.mapY = 30;
            } else {
               anchor.mapY = GameScreen.screenHeight - 40;
            }
         }

         showMessage(text, 50, anchor);
      }

   }

   public static void showScore(int playerId, int amount) {
      // Zero amounts are skipped. Between rounds the score is drawn at the slot's seat position;
      // during a round it is drawn at the player's map position.
      if (amount != 0) {
         if (!playing) {
            int index = Character.indexById(players, playerId);
            GameScreen.addOverlay(amount, seatPositions[seatOrder[index]].x, seatPositions[seatOrder[index]].y, -1);
         } else {
            MovableEntity entity = Character.findById(players, playerId);
            GameScreen.addOverlay(amount, entity.mapX, entity.mapY, -1);
         }
      }

   }

   public static boolean isCurrentTable(byte room, byte table) {
      return roomNumber == room && tableNumber == table;
   }

   /**
    * Seat order is rebuilt whenever a round starts, since players may have changed.
    */
   public void onGameStarted(int firstPlayerId, int seconds) {
      computeSeatOrder();
   }

   public void onMove(int playerId, byte x, byte y, int nextPlayerId) {
   }

   public static void showMessage(String text, int duration, MovableEntity target) {
      new ChatBubble().show(duration, text, target);
   }

   // Assigns each player a screen seat, starting with the local player at the bottom.
   private static void computeSeatOrder() {
      // opponentIndex ends as the last occupied slot that is not the local player, which the
      // two-player case uses.
      int size = players.size();
      int occupied = 0;
      int opponentIndex = 0;

      for(int index = 0; index < players.size(); ++index) {
         MovableEntity player;
         if ((player = (Character)players.elementAt(index)).amount != -1) {
            ++occupied;
            if (player.amount != GameMidlet.player.amount) {
               opponentIndex = index;
            }
         }
      }

      int[] order = new int[size];
      int seat = 2;
      if (occupied != 2) {
         // Rotates from selfIndex, wrapping slot and seat at size. Example: size 4 and selfIndex 1
         // give order[1]=2, order[2]=3, order[3]=0 and order[0]=1.
         for(int index = GameTable.selfIndex; index < GameTable.selfIndex + size; ++index) {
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
         // With exactly two players, the opponent faces the local player from the top seat; unused
         // slots stay at the default 0.
         order[selfIndex] = 2;
         order[opponentIndex] = 0;
      }

      seatOrder = order;
   }

   public static void resetRound() {
      // Seat positions are screen coordinates, so the view is pinned to the origin to make map and
      // screen coordinates coincide.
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
            // Seats 2 and 3 use the waiting state, while seats 0 and 1 use state 0.
            if (seatOrder[index] == 2) {
               player.defaultState = MovableEntity.STATE_WAITING;
               player.mapX = seatPositions[2].x;
               player.mapY = seatPositions[2].y;
            } else if (seatOrder[index] == 1) {
               player.defaultState = 0;
               player.mapX = seatPositions[1].x;
               player.mapY = seatPositions[1].y;
            } else if (seatOrder[index] == 3) {
               player.defaultState = MovableEntity.STATE_WAITING;
               player.mapX = seatPositions[3].x;
               player.mapY = seatPositions[3].y;
            } else if (seatOrder[index] == 0) {
               player.defaultState = 0;
               player.mapX = seatPositions[0].x;
               player.mapY = seatPositions[0].y;
            }

            // The seat is recorded as the player's home position.
            player.homeX = player.mapX;
            player.homeY = player.mapY;
         }
      }

   }
}
