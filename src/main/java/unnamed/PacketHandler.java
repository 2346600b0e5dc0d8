/*
 * Turns each incoming server packet into game state and screen changes. handlePacket first tries a
 * fixed set of packet kinds and returns once one is handled. Any other kind goes to the current
 * delegate if one is set. With no delegate yet, only the pre-login kinds -5 and -4 are read. The
 * -4 login reply and the -1 service switch install the delegate that takes later packets. The two
 * static room-list readers are called from outside this class and feed PlayerListScreen.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import main.GameMidlet;
import main.GameScreen;

/**
 * Holds a shared LobbyService and the delegate that decides where unmatched packets are routed.
 */
public final class PacketHandler
{

    public LobbyService lobby = new LobbyService();

    private static PacketHandler instance;

    /**
     * Stays null until a login reply (-4) or a service switch (-1) assigns a handler; while null,
     * unmatched packets reach only the fallback switch at the end of handlePacket.
     */
    public TableEventListener delegate;

    /**
     * Lazily creates the single instance; the -1 and -4 branches reach the delegate through this
     * accessor.
     */
    public static PacketHandler getInstance()
    {
        if(instance == null)
            instance = new PacketHandler();
        return instance;
    }

    /**
     * Resets the session after the link drops. serviceId becomes 8, and pending overlays and
     * updatables are cleared. The user sees a lost-connection dialog, or a plain login-failure
     * message when still on the login screen.
     */
    public final void onDisconnect()
    {
        GameScreen.closeDialog();
        GameMidlet.serviceId = 8;
        if(GameScreen.currentScene != GameScreen.loginScreen)
        {
            GameScreen.showOkWithAction("Mất kết nối", new LostConnectionAction());
        } else
        {
            GameScreen.showMessage("Không thể đăng nhập.");
        }
        GameScreen.itemMenu.active = false;
        GameScreen.updatables.removeAllElements();
        FarmData.reset();
    }

    /**
     * The first switch returns after each handled kind. A kind that reaches its default, or throws
     * while being read, continues to the delegate or, with no delegate, to the fallback switch.
     */
    public final void handlePacket(DataStreamBuffer p)
    {
        try
        {
            switch(p.kind)
            {
            case -42: 
                // Board list: a byte count of boards follows. Each board has a discarded short,
                // five UTF strings, then a byte count of three-byte entries (type, x, y).
                Vector boards = new Vector();
                byte k = p.getInput().readByte();
                for(int i = 0; i < k; i++)
                {
                    InfoBoard board = new InfoBoard();
                    p.getInput().readShort();
                    board.name = p.getInput().readUTF();
                    board.description = p.getInput().readUTF();
                    board.hint = p.getInput().readUTF();
                    board.value = p.getInput().readUTF();
                    board.tag = p.getInput().readUTF();
                    board.entries = new Vector();
                    byte l = p.getInput().readByte();
                    for(int j = 0; j < l; j++)
                    {
                        Point cp = new Point();
                        cp.type = p.getInput().readByte();
                        cp.x = p.getInput().readByte();
                        cp.y = p.getInput().readByte();
                        board.entries.addElement(cp);
                    }
                    boards.addElement(board);
                }

                ImageBank.setItemInfos(boards);
                return;

            // Removal of a placed item: an int item id and a short script id are passed straight
            // to ParkScreen.
            case -36:
                int itemId = p.getInput().readInt();
                short scriptId = p.getInput().readShort();
                ParkScreen.onItemRemoved(itemId, scriptId);
                return;

            // Character-creation result: the dialog closes in both cases and only a true flag
            // moves to the city map.
            case -35:
                boolean success = p.getInput().readBoolean();
                GameScreen.closeDialog();
                CharacterCreator.getInstance();
                if(success)
                {
                    CityMapScreen.getInstance().onEnter();
                } else
                {
                    GameScreen.showMessage("Tạo nhân vật không thành công.");
                }
                return;

            // Money change: mode 1 adds to cash and shows a floating amount at the player's map
            // position; mode 2 adds to farm money; any other mode is read and ignored. For
            // example, amount 500 with mode 1 raises cash by 500.
            case -33:
                int amount = p.getInput().readInt();
                byte mode = p.getInput().readByte();
                if(mode == 1)
                {
                    GameScreen.addOverlay(amount, GameMidlet.player.mapX, GameMidlet.player.mapY, -1);
                    GameMidlet.player.setMoney(GameMidlet.player.getMoney() + amount);
                } else
                if(mode == 2)
                    GameMidlet.player.setFarmMoney(GameMidlet.player.getFarmMoney() + amount);
                return;

            case -30:
                String gameId = p.getInput().readUTF();
                boolean available = p.getInput().readBoolean();
                String prefix = p.getInput().readUTF();
                String number = p.getInput().readUTF();
                LobbyService owner = lobby;
                GameScreen.closeDialog();
                if(!available)
                {
                    GameScreen.showMessage("Game ID này đã bị người khác sử dụng. Xin chọn Game ID khác.");
                    return;
                }
                GameMidlet.sendSms((new StringBuffer()).append(prefix).append(gameId).append(" ").append(GameScreen.loginScreen.passwordField.getText()).toString(), (new StringBuffer()).append("sms://").append(number).toString(), new RegisterDoneAction(owner, prefix, gameId, number), new RegisterFailAction(owner));
                return;

            // Deposit options carry no count: triples of UTF strings are read until the stream is
            // exhausted, so a trailing partial triple would throw.
            case -23:
                Vector v = new Vector();
                while(p.getInput().available() > 0)
                {
                    DepositOption option = new DepositOption();
                    option.label = p.getInput().readUTF();
                    option.content = p.getInput().readUTF();
                    option.target = p.getInput().readUTF();
                    v.addElement(option);
                }

                DepositScreen.getInstance().setEntries(v);
                DepositScreen.getInstance().enter(GameScreen.currentScene);
                GameScreen.closeDialog();
                return;

            // A player id of -1 means no stat bytes follow, and ParkScreen receives a StatBlock
            // left at its defaults.
            case -22:
                int playerId = p.getInput().readInt();
                StatBlock stats = new StatBlock();
                if(playerId != -1)
                {
                    stats.rank = p.getInput().readByte();
                    stats.progress = p.getInput().readByte();
                    stats.friendliness = p.getInput().readByte();
                    stats.mischief = p.getInput().readByte();
                    stats.style = p.getInput().readByte();
                    stats.cheer = p.getInput().readByte();
                    stats.health = p.getInput().readByte();
                }
                GameScreen.parkScreen.onPlayerStats(playerId, stats);
                GameScreen.closeDialog();
                return;

            // Incoming friend request: an int and a name are read into a Character's amount and
            // name.
            case -21:
                Character pl = new Character();
                pl.amount = p.getInput().readInt();
                pl.setName(p.getInput().readUTF());
                GameScreen.parkScreen.onFriendRequest(pl);
                return;

            // Reply to a friend request: same layout as -21 plus an accepted flag.
            case -19:
                Character requester = new Character();
                requester.amount = p.getInput().readInt();
                requester.setName(p.getInput().readUTF());
                boolean accepted = p.getInput().readBoolean();
                ParkScreen.onFriendResponse(requester, accepted);
                return;

            // Friend list: a short count, then per friend an int, name, rank byte, a byte-counted
            // list of short items and a flag byte; gender is applied before adding.
            case -18:
                short size = p.getInput().readShort();
                Vector friends = new Vector();
                for(int idx = 0; idx < size; idx++)
                {
                    Character friend = new Character();
                    friend.amount = p.getInput().readInt();
                    friend.setName(p.getInput().readUTF());
                    friend.rank = p.getInput().readByte();
                    byte itemCount = p.getInput().readByte();
                    for(int n = 0; n < itemCount; n++)
                    {
                        ShortHolder item = new ShortHolder(p.getInput().readShort());
                        friend.addItem(item);
                    }

                    friend.flag = p.getInput().readByte();
                    ParkScreen.applyGender(friend);
                    friends.addElement(friend);
                }

                GameScreen.closeDialog();
                PlayerListScreen.getInstance().setPlayers(friends);
                return;

            case -10:
                String notice = p.getInput().readUTF();
                GameScreen.showMessageAlt(notice, true);
                return;

            case -9:
                String message = p.getInput().readUTF();
                GameScreen.showMessage(message);
                return;

            // The toast is appended to updatables on every packet without a contains check, unlike
            // the notice screen in -6.
            case -8:
                String toast = p.getInput().readUTF();
                ToastMessage.getInstance().show(toast);
                GameScreen.updatables.addElement(ToastMessage.getInstance());
                return;

            // Prompt with a payload: "OK" runs OpenUrlAction with the second string and "Đóng"
            // dismisses. The dialog is made non-busy before showing, and promptOpen marks the
            // prompt as shown.
            case -7:
                LobbyService promptOwner = lobby;
                String promptText = p.getInput().readUTF();
                String promptData = p.getInput().readUTF();
                OpenUrlAction okAction = new OpenUrlAction(promptOwner, promptData);
                Vector buttons = new Vector();
                buttons.addElement(new MenuItem("OK", okAction));
                buttons.addElement(new MenuItem("Đóng", new DismissAction(promptOwner)));
                GameScreen.dialogBox.busy = false;
                GameScreen.showDialogWithButtons(promptText, buttons);
                LobbyService.promptOpen = true;
                return;

            case -6:
                // Arguments are evaluated left to right, so the int is read before the two UTF
                // strings.
                ChatScreen.getInstance().addIncomingMessage(p.getInput().readInt(), p.getInput().readUTF(), p.getInput().readUTF());
                // an unread notice, as ParkScreen.onFriendRequest counts one
                if (GameScreen.currentScene != ChatScreen.getInstance()) {
                    NoticeScreen.getInstance().unread++;
                }
                // The contains check keeps the notice screen from being updated twice per frame
                // when several messages arrive.
                if (!GameScreen.updatables.contains(NoticeScreen.getInstance())) {
                    GameScreen.updatables.addElement(NoticeScreen.getInstance());
                }
                return;

            // Service switch. serviceId is overwritten only after the inner switch, so every check
            // of serviceId inside it still sees the previous service. For example, reaching
            // service 9 from service 3 joins with 10. The inner switch runs only when some
            // delegate is already installed; before login just serviceId changes.
            case -1:
                byte handlerId = p.getInput().readByte();
                if(GameMidlet.serviceId == 9)
                    LobbyService.promptOpen = false;
                if(getInstance().delegate != null)
                    switch(handlerId)
                    {
                    case 3:
                        getInstance().delegate = DataHandler.instance;
                        GameScreen.parkScreen.requestPendingGame();
                        break;

                    // Service 8: a pending area opens and confirms the shop for the player;
                    // otherwise the map is shown.
                    case 8:
                        getInstance().delegate = RoomDataHandler.instance;
                        if(ParkScreen.pendingArea != -1)
                        {
                            ShopScreen.getInstance().open(ParkScreen.pendingArea, GameMidlet.player);
                            ShopScreen.getInstance().confirm();
                            ShopScreen.getInstance().onEnter();
                        } else
                        {
                            GameScreen.closeDialog();
                            CityMapScreen.getInstance().onEnter();
                        }
                        break;

                    // Service 9: the join argument depends on where the player came from and on
                    // the shop kind. pendingArea is cleared after use so a later switch does not
                    // re-enter the shop.
                    case 9:
                        getInstance().delegate = ServerMessageHandler.instance;
                        if(GameMidlet.serviceId == 3)
                        {
                            ParkSender.getInstance().doJoin(10, -1);
                        } else
                        if(ParkScreen.pendingArea != -1)
                        {
                            ShopScreen shopScreen = ShopScreen.getInstance();
                            if(shopScreen.shopKind > 3)
                                ParkSender.getInstance().doJoin(12, -1);
                            else
                                ParkSender.getInstance().doJoin(9, -1);
                            ParkScreen.pendingArea = -1;
                        } else
                        {
                            CityMapScreen.getInstance().activateChoice();
                        }
                        break;

                    // Service 10: a farmId of -1 means no farm is loaded yet, so the loader runs;
                    // otherwise map 15 is loaded and the farm screen entered directly.
                    case 10:
                        getInstance().delegate = PacketDispatcher.instance;
                        if(FarmData.farmId == -1)
                            FarmLoader.getInstance().load();
                        else
                        {
                            GameScreen.farmMap.loadMap(15);
                            FarmScreen.getInstance().onEnter();
                            GameScreen.closeDialog();
                        }
                        break;

                    default:
                        break;
                    }
                GameMidlet.serviceId = handlerId;
                return;

            // Player info: -1 means no data follows. Otherwise the level is derived by feeding the
            // experience int to a fresh Character and reading its rank and progress; the short
            // between money and experience is skipped.
            case 34:
                int targetId = p.getInput().readInt();
                if(targetId != -1)
                {
                    String targetName = p.getInput().readUTF();
                    int money = p.getInput().readInt();
                    p.getInput().readShort();
                    int experience = p.getInput().readInt();
                    int wins = p.getInput().readInt();
                    int losses = p.getInput().readInt();
                    int draws = p.getInput().readInt();
                    int quits = p.getInput().readInt();
                    Character info = new Character();
                    info.setExperience(experience);
                    GameScreen.showMessage((new StringBuffer()).append("Tên: ").append(targetName).append(". Tiền: ").append(money).append("$. Level: ").append(info.rank).append("+").append(info.progress).append("%. Thắng: ").append(wins).append(". Thua: ").append(losses).append(". Hòa: ").append(draws).append(". Bỏ cuộc: ").append(quits).toString());
                    return;
                }
                GameScreen.showMessage("Không thể xem thông tin");
                return;

            default:
                break;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Once a delegate exists it owns every kind not matched above, including -5 and -4.
        if(delegate != null)
        {
            delegate.handleEvent(p);
            return;
        }
        try
        {
            switch(p.kind)
            {
            // Same display as -10, reachable only before a delegate is set.
            case -5:
                String text = p.getInput().readUTF();
                GameScreen.showMessageAlt(text, true);
                break;

            // Login reply. The player object is replaced and filled in wire order. Moving to
            // RoomDataHandler routes later packets there. A dataVersion of -1 means resources are
            // not yet known, so versions are requested before the city map.
            case -4:
                GameMidlet.player = new Character();
                GameMidlet.player.amount = p.getInput().readInt();
                GameMidlet.player.setName(GameScreen.loginScreen.usernameField.getText());
                byte itemCount = p.getInput().readByte();
                GameMidlet.player.items = new Vector();
                for(int n = 0; n < itemCount; n++)
                {
                    ShortHolder item = new ShortHolder(p.getInput().readShort());
                    GameMidlet.player.addItem(item);
                }

                GameMidlet.player.gender = p.getInput().readByte();
                GameMidlet.playerStats.rank = p.getInput().readByte();
                GameMidlet.playerStats.progress = p.getInput().readByte();
                GameMidlet.player.setMoney(p.getInput().readInt());
                GameMidlet.playerStats.friendliness = p.getInput().readByte();
                GameMidlet.playerStats.mischief = p.getInput().readByte();
                GameMidlet.playerStats.style = p.getInput().readByte();
                GameMidlet.playerStats.cheer = p.getInput().readByte();
                GameMidlet.playerStats.health = p.getInput().readByte();
                GameMidlet.player.setFarmMoney(p.getInput().readInt());
                GameMidlet.player.setName(GameScreen.loginScreen.usernameField.getText());
                GameScreen.loginScreen.onLoginSuccess();
                GameScreen.sceneIndex++;
                getInstance().delegate = RoomDataHandler.instance;
                if(ImageBank.dataVersion == -1)
                    DataRequestSender.getInstance().requestVersions();
                else
                    CityMapScreen.getInstance().onEnter();
                SettingsScreen.getInstance().loadSettings();
                break;

            default:
                break;
            }
        }
        catch(Exception e2)
        {
            e2.printStackTrace();
        }
    }

    /**
     * Reads a player list until the stream is exhausted. Map 14 carries rank and progress as two
     * bytes; other maps carry one experience int. An empty list sends 0 back instead of showing
     * anything. Otherwise the list is shown in slot 1 and the screen opened if not current. The
     * listId goes to primaryTab.
     */
    public static void handleRoomListA(DataStreamBuffer p) throws IOException
    {
        byte listId = p.getInput().readByte();
        Vector v = new Vector();
        while(p.getInput().available() > 0) 
        {
            Character pl = new Character();
            pl.amount = p.getInput().readInt();
            pl.setName(p.getInput().readUTF());
            pl.setMoney(p.getInput().readInt());
            pl.actionState = 0;
            byte itemCount = p.getInput().readByte();
            for(int i = 0; i < itemCount; i++)
            {
                ShortHolder item = new ShortHolder(p.getInput().readShort());
                pl.addItem(item);
            }

            if(FarmMap.mapIndex == 14)
            {
                pl.rank = p.getInput().readByte();
                pl.progress = p.getInput().readByte();
            } else
            {
                pl.setExperience(p.getInput().readInt());
            }
            pl.visible = true;
            v.addElement(pl);
        }
        GameScreen.closeDialog();
        PlayerListScreen screen = PlayerListScreen.getInstance();
        screen.primaryTab = listId;
        if(v.size() == 0)
        {
            MessageSender.getInstance().sendInt(0);
            return;
        }
        screen.showList(1, v, GameScreen.currentScene);
        if(GameScreen.currentScene != screen)
            screen.open();
    }

    /**
     * Same wire layout as handleRoomListA, but the id goes to secondaryTab, the list fills slot 0
     * and an empty list is answered through sendIntValue.
     */
    public static void handleRoomListB(DataStreamBuffer p) throws IOException
    {
        byte listId = p.getInput().readByte();
        Vector v = new Vector();
        while(p.getInput().available() > 0) 
        {
            Character pl = new Character();
            pl.amount = p.getInput().readInt();
            pl.setName(p.getInput().readUTF());
            pl.setMoney(p.getInput().readInt());
            pl.actionState = 0;
            byte itemCount = p.getInput().readByte();
            for(int i = 0; i < itemCount; i++)
            {
                ShortHolder item = new ShortHolder(p.getInput().readShort());
                pl.addItem(item);
            }

            if(FarmMap.mapIndex == 14)
            {
                pl.rank = p.getInput().readByte();
                pl.progress = p.getInput().readByte();
            } else
            {
                pl.setExperience(p.getInput().readInt());
            }
            pl.visible = true;
            v.addElement(pl);
        }
        GameScreen.closeDialog();
        PlayerListScreen screen = PlayerListScreen.getInstance();
        screen.secondaryTab = listId;
        if(v.size() == 0)
        {
            MessageSender.getInstance().sendIntValue(0);
            return;
        }
        screen.showList(0, v, GameScreen.currentScene);
        if(GameScreen.currentScene != screen)
            screen.open();
    }
}
