/*
 * Decodes incoming park messages by their kind byte and forwards each one to the park screen.
 * Every case reads its fields in exactly the order the server writes them, so adding or reordering
 * a read misparses the rest of that message. Kinds that are not listed are ignored. Any exception
 * during reading is printed and the rest of the message is dropped. The single instance is created
 * in the static block.
 */
package unnamed;

import java.util.Vector;

import main.GameScreen;

public final class ServerMessageHandler implements TableEventListener {
    public static ServerMessageHandler instance;

    static {
        instance = new ServerMessageHandler();
    }

    public ServerMessageHandler() {
        super();
    }

    public final void handleEvent(final DataStreamBuffer message) {
        try {
            switch (message.kind) {
                case 55: {
                    // Kind 55 is an int followed by a UTF string; Java evaluates the arguments
                    // left to right, so the reads happen in that order.
                    ParkScreen.onChatMessage(message.getInput().readInt(), message.getInput().readUTF());
                    break;
                }
                case 50: {
                    final byte roomId = message.getInput().readByte();
                    final byte status = message.getInput().readByte();
                    System.out.println("on join: " + roomId + "    " + status);
                    short roomX = 0;
                    short roomY = 0;
                    byte count = 0;
                    Vector vector = new Vector();
                    // Statuses -1 and -2 carry no body, so the player list stays empty. Otherwise
                    // two shorts, a count byte and that many player records follow.
                    if (status != -1 && status != -2) {
                        roomX = message.getInput().readShort();
                        roomY = message.getInput().readShort();
                        count = message.getInput().readByte();
                        for (int i = 0; i < count; ++i) {
                            // Each record has an int stored in amount, a UTF name, an item-count
                            // byte followed by one short per item, map x and y shorts, and an icon
                            // byte.
                            Character player = new Character();
                            player.amount = message.getInput().readInt();
                            player.setName(message.getInput().readUTF());
                            byte itemCount = message.getInput().readByte();
                            for (int j = 0; j < itemCount; ++j) {
                                player.addItem(new ShortHolder(message.getInput().readShort()));
                            }
                            player.mapX = message.getInput().readShort();
                            player.mapY = message.getInput().readShort();
                            player.icon = message.getInput().readByte();
                            vector.addElement(player);
                        }
                    }
                    // On maps other than 15, 16 and 17 the join is passed on directly. On those
                    // three maps the shop is reset and the park screen entered before the join is
                    // applied, and the dialog is closed afterwards.
                    if (FarmMap.mapIndex != 15 && FarmMap.mapIndex != 16 && FarmMap.mapIndex != 17) {
                        GameScreen.parkScreen.onJoinPark(roomId, status, vector);
                        break;
                    }
                    ShopScreen.getInstance().reset();
                    GameScreen.parkScreen.onEnter();
                    GameScreen.parkScreen.onJoinPark(roomId, status, vector);
                    GameScreen.closeDialog();
                    break;
                }
                case 53: {
                    // Kind 53 carries a single int.
                    ParkScreen.onPlayerLeave(message.getInput().readInt());
                    break;
                }
                case 57: {
                    ParkScreen.onPlayerAnimation(message.getInput().readInt(), message.getInput().readByte());
                    break;
                }
                case 51: {
                    // Kind 51 uses the same record layout as a kind 50 player, but without the
                    // icon byte.
                    Character player = new Character();
                    player.amount = message.getInput().readInt();
                    player.setName(message.getInput().readUTF());
                    byte itemCount = message.getInput().readByte();
                    for (int k = 0; k < itemCount; ++k) {
                        player.addItem(new ShortHolder(message.getInput().readShort()));
                    }
                    player.mapX = message.getInput().readShort();
                    player.mapY = message.getInput().readShort();
                    GameScreen.parkScreen.onPlayerJoin(player);
                    break;
                }
                case 58: {
                    final int sourceId = message.getInput().readInt();
                    final int targetId = message.getInput().readInt();
                    final short itemId = message.getInput().readShort();
                    String text = "";
                    // a custom text follows only when no item id is given
                    if (itemId == -1) {
                        text = message.getInput().readUTF();
                    }
                    // The int and the kind byte follow the optional text in every case.
                    final int amount = message.getInput().readInt();
                    final byte kind = message.getInput().readByte();
                    GameScreen.parkScreen.onItemInteraction(sourceId, targetId, itemId, text, amount, kind);
                    break;
                }
                case 60: {
                    // Kind 60 is a count byte followed by that many signed bytes widened to ints.
                    // A negative count makes the array allocation throw, and the outer catch
                    // prints it.
                    final byte count = message.getInput().readByte();
                    final int[] array = new int[count];
                    for (int k = 0; k < count; ++k) {
                        array[k] = message.getInput().readByte();
                    }
                    GameScreen.parkScreen.onListData(array);
                    GameScreen.closeDialog();
                    break;
                }
                case -38: {
                    short itemId = message.getInput().readShort();
                    int amount = 0;
                    // The amount int is present only when the item id is not -1; otherwise amount
                    // stays 0.
                    if (itemId != -1) {
                        amount = message.getInput().readInt();
                    }
                    ParkScreen.onShopBuyResult(itemId, amount);
                    break;
                }
                case 54: {
                    // Arguments are read left to right: int, short, short, byte.
                    ParkScreen.onPlayerMove(message.getInput().readInt(), message.getInput().readShort(), message.getInput().readShort(), message.getInput().readByte());
                    break;
                }
                case 59: {
                    final int sourceId = message.getInput().readInt();
                    final int targetId = message.getInput().readInt();
                    final short itemId = message.getInput().readShort();
                    String text = "";
                    // Same layout as kind 58, but with no trailing int or kind byte.
                    if (itemId == -1) {
                        text = message.getInput().readUTF();
                    }
                    GameScreen.parkScreen.onInteraction(sourceId, targetId, itemId, text);
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
