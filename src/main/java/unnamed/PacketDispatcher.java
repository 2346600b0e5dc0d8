/*
 * Decodes incoming server packets by their kind code and hands the results to the farm screen, the
 * shared catalog and the player. Each branch reads its fields from the buffer's input stream in
 * the exact order the server writes them, so reading one field too many or too few shifts every
 * later value. Kinds with no branch are ignored. Any exception ends the branch at that point, is
 * printed, and leaves whatever state was already changed.
 */
package unnamed;

import java.util.Vector;

import main.GameMidlet;
import main.GameScreen;

public final class PacketDispatcher implements TableEventListener {

    /**
     * Shared instance, created when the class loads.
     */
    public static PacketDispatcher instance = new PacketDispatcher();

    public final void handleEvent(DataStreamBuffer buffer) {
        byte count;
        try {
            if (buffer.kind == 30) {
                PacketHandler.handleRoomListA(buffer);
            } else if (buffer.kind == 31) {
                PacketHandler.handleRoomListB(buffer);
            } else if (buffer.kind == 51) {
                // Kind 51 sends a count byte, then that many short pairs, then two ints. The first
                // shorts fill xs, which is not passed on; setImageIds gets the count, the second
                // shorts and both ints.
                short[] xs = new short[count = buffer.getInput().readByte()];
                short[] ys = new short[count];

                for (int i = 0; i < count; i++) {
                    xs[i] = buffer.getInput().readShort();
                    ys[i] = buffer.getInput().readShort();
                }
                FarmCatalog.setImageIds(count, ys, buffer.getInput().readInt(), buffer.getInput().readInt());
            } else if (buffer.kind == 54) {
                short tileX = buffer.getInput().readShort();
                short tileY = buffer.getInput().readShort();
                short length;
                // Kind 54 sends two shorts, then a short length and that many raw bytes, all
                // handed to setImage.
                byte[] data = new byte[length = buffer.getInput().readShort()];

                for (int i = 0; i < length; i++) {
                    data[i] = buffer.getInput().readByte();
                }
                FarmCatalog.setImage(tileX, tileY, data);
            } else if (buffer.kind == 55) {
                short frameCount;
                RegionFrame[] frames = new RegionFrame[frameCount = buffer.getInput().readShort()];

                for (int i = 0; i < frameCount; i++) {
                    frames[i] = new RegionFrame();
                    frames[i].id = buffer.getInput().readShort();
                    frames[i].imageId = buffer.getInput().readShort();
                    // The source position is read as unsigned bytes (0 to 255), while width and
                    // height are signed bytes (-128 to 127).
                    frames[i].srcX = buffer.getInput().readUnsignedByte();
                    frames[i].srcY = buffer.getInput().readUnsignedByte();
                    frames[i].width = buffer.getInput().readByte();
                    frames[i].height = buffer.getInput().readByte();
                }
                FarmCatalog.setRegionFrames(frameCount, frames);
            } else if (buffer.kind == 56) {
                short cropCount;
                // Kind 56 arrives in sections: all crops, then each item's id and amount, then a
                // gold price per crop, then a cost per item, then the animal kinds. The arrays are
                // kept so the later sections can fill them by position.
                CropType[] items = new CropType[cropCount = buffer.getInput().readShort()];
                short itemNum;
                for (int i = 0; i < cropCount; i++) {
                    items[i] = new CropType();
                    items[i].typeId = buffer.getInput().readByte();
                    items[i].name = buffer.getInput().readUTF();
                    items[i].label = items[i].name.toLowerCase();
                    items[i].palette[0] = buffer.getInput().readByte();
                    items[i].palette[1] = buffer.getInput().readByte();
                    items[i].growHours = buffer.getInput().readShort();
                    items[i].keepHours = buffer.getInput().readShort();
                    items[i].coinPrice = buffer.getInput().readShort();
                    items[i].sellPrice = buffer.getInput().readShort();
                    items[i].harvestSize = buffer.getInput().readShort();
                    // The number of part ids read per crop is the length of CropType's partIds
                    // array, so it must match what the server sends.
                    for (int j = 0; j < items[i].partIds.length; j++) {
                        items[i].partIds[j] = buffer.getInput().readShort();
                    }
                }

                ItemInfo[] details = new ItemInfo[itemNum = buffer.getInput().readShort()];

                for (int k = 0; k < itemNum; k++) {
                    details[k] = new ItemInfo();
                    details[k].id = buffer.getInput().readByte();
                    details[k].amount = buffer.getInput().readShort();
                }
                for (int i = 0; i < cropCount; i++) {
                    items[i].goldPrice = buffer.getInput().readShort();
                }
                for (int l = 0; l < itemNum; l++) {
                    details[l].cost = buffer.getInput().readShort();
                }
                // Animal kinds are collected into a Vector, each read as a type, a name, a
                // description, an int and three shorts.
                short itemCount = buffer.getInput().readShort();
                Vector vector = new Vector();
                for (int m = 0; m < itemCount; m++) {
                    AnimalKind info = new AnimalKind();
                    info.type = buffer.getInput().readByte();
                    info.name = buffer.getInput().readUTF();
                    info.description = buffer.getInput().readUTF();
                    info.x = buffer.getInput().readInt();
                    info.count = buffer.getInput().readShort();
                    info.y = buffer.getInput().readShort();
                    info.level = buffer.getInput().readShort();
                    vector.addElement(info);
                }
                FarmCatalog.setCatalog(cropCount, items, details, vector);
            } else if (buffer.kind == 60) {// inventory check
                // Kind 60 sends a list split by id, then a product list, then farm money, level
                // and progress.
                byte nums = buffer.getInput().readByte();
                Vector vector = new Vector();
                Vector farmItems = new Vector();
                int l;
                for (l = 0; l < nums; l++) {
                    ItemInfo item = new ItemInfo();
                    item.id = buffer.getInput().readByte();
                    item.limit = buffer.getInput().readShort();
                    // id is a signed byte, so only ids 101 to 127 land in farmItems.
                    if (item.id > 100) {
                        farmItems.addElement(item);
                    } else {
                        vector.addElement(item);
                    }
                }

                nums = buffer.getInput().readByte();
                Vector products = new Vector();

                for (l = 0; l < nums; l++) {
                    ItemInfo item = new ItemInfo();
                    item.id = buffer.getInput().readByte();
                    item.limit = buffer.getInput().readShort();
                    products.addElement(item);
                }
                GameMidlet.player.setFarmMoney(buffer.getInput().readInt());
                GameMidlet.player.farmLevel = buffer.getInput().readByte();
                GameMidlet.player.farmProgress = buffer.getInput().readByte();
                FarmScreen.getInstance().loadLists(vector, products, farmItems);
                // The farm map and screen open here only when no catalog images are still pending.
                // Otherwise the packet stops after storing the lists and the player values.
                if (FarmCatalog.pendingImages == 0) {
                    GameScreen.farmMap.loadMap(15);
                    FarmScreen.getInstance().onEnter();
                    GameScreen.closeDialog();
                }
            } else if (buffer.kind == 61) { // farm plots and animals
                int ownerId = buffer.getInput().readInt();
                Vector vector = new Vector();
                Vector customers = new Vector();

                // For kind 61, an owner id of -1 means no plot or animal data follows, and
                // enterFarm gets two empty vectors.
                if (ownerId != -1) {
                    byte entryCount = buffer.getInput().readByte();

                    for (int j = 0; j < entryCount; j++) {
                        FarmPlot plot = new FarmPlot();
                        plot.cropId = buffer.getInput().readByte();
                        // A crop id of -1 marks an empty plot with no further fields.
                        if (plot.cropId == -1) {
                            vector.addElement(plot);
                        } else {
                            plot.ageMinutes = buffer.getInput().readShort();
                            // Age arrives in minutes and is also stored in seconds: 90 becomes
                            // 5400.
                            plot.ageSeconds = plot.ageMinutes * 60;
                            plot.fertilizer = buffer.getInput().readByte();
                            plot.harvested = buffer.getInput().readByte();
                            plot.needsWater = buffer.getInput().readBoolean();
                            plot.pests = buffer.getInput().readBoolean();
                            plot.weeds = buffer.getInput().readBoolean();
                            vector.addElement(plot);
                        }
                    }

                    entryCount = buffer.getInput().readByte();

                    // Away from map 13, the static counts on PenAnimal, WanderingAnimal and
                    // WanderingCharacter and the animals list are reset before rebuilding. On map
                    // 13 they are kept.
                    if (FarmMap.mapIndex != 13) {
                        PenAnimal.cowCount = 0;
                        PenAnimal.pigCount = 0;
                        PenAnimal.milkCount = 0;
                        WanderingAnimal.dogCount = 0;
                        WanderingCharacter.chickenCount = 0;
                        WanderingCharacter.eggsReady = 0;
                        FarmScreen.animals.removeAllElements();
                    }

                    for (int k = 0; k < entryCount; k++) {
                        byte kind = buffer.getInput().readByte();
                        Customer customer;
                        // On map 13, existing animals are reused by position when the list already
                        // holds exactly entryCount of them. The new kind byte is then applied to
                        // the reused object.
                        if (FarmMap.mapIndex == 13 && FarmScreen.animals.size() != 0 && FarmScreen.animals.size() == entryCount) {
                            customer = (Customer) FarmScreen.animals.elementAt(k);
                        } else {
                            // Kind 50 becomes a WanderingCharacter and sets leaderId to k. Kinds
                            // 51 and 52 become PenAnimals of that kind, 53 a WanderingAnimal, and
                            // any other value a plain Customer.
                            switch (kind - 50) {
                                case 0:
                                    WanderingCharacter.leaderId = k;
                                    customer = new WanderingCharacter(k);
                                    break;
                                case 1:
                                    customer = new PenAnimal(k, (byte) 51);
                                    break;
                                case 2:
                                    customer = new PenAnimal(k, (byte) 52);
                                    break;
                                case 3:
                                    customer = new WanderingAnimal(k);
                                    break;
                                default:
                                    customer = new Customer();
                            }
                        }

                        // A kind of -1 carries no further fields, and its entry is not added to
                        // customers.
                        if (kind != -1) {
                            customer.kind = kind;
                            customer.elapsed = buffer.getInput().readInt();
                            customer.progress = buffer.getInput().readByte();
                            // One byte between progress and pathIndex is read and discarded to
                            // keep alignment.
                            buffer.getInput().readByte();
                            customer.pathIndex = buffer.getInput().readByte();
                            customer.entering = buffer.getInput().readBoolean();
                            customer.showMarks[0] = buffer.getInput().readBoolean();
                            customer.showMarks[1] = buffer.getInput().readBoolean();
                            customers.addElement(customer);
                        }
                    }
                }
                // enterFarm runs for every kind 61 packet, including the -1 owner case.
                FarmScreen.getInstance().enterFarm(ownerId, vector, customers);
            } else if (buffer.kind == 62) {
                ItemInfo item = new ItemInfo();
                item.id = buffer.getInput().readByte();
                // Kind 62 reads limit as a single byte, unlike the short used in kind 60. Kind 71
                // below sends the same fields without limit.
                item.limit = buffer.getInput().readByte();
                int index = buffer.getInput().readInt();
                byte quantity = buffer.getInput().readByte();
                FarmScreen.getInstance().buyItem(item, index, quantity);
            } else if (buffer.kind == 63) {
                int id = buffer.getInput().readInt();
                int tileIndex = buffer.getInput().readInt();
                FarmScreen.getInstance().reportTreeSale(id, tileIndex);
            } else if (buffer.kind == 64) {
                // The leading int is read and dropped, and only the two bytes reach plantSeed.
                buffer.getInput().readInt();
                byte first = buffer.getInput().readByte();
                byte second = buffer.getInput().readByte();
                FarmScreen.getInstance().plantSeed(first, second);
            } else if (buffer.kind == 65) {
                byte plotId = buffer.getInput().readByte();
                byte state = buffer.getInput().readByte();
                // For kind 65, the extra byte is present only for states 101 and 104; otherwise -1
                // is passed. States up to 103 go to applyPlotState and higher ones to
                // applyAnimalState, so state 104 reads a byte and calls applyAnimalState.
                byte stateParam = -1;
                if (state == 101 || state == 104) {
                    stateParam = buffer.getInput().readByte();
                }
                if (state <= 103) {
                    FarmScreen.getInstance().applyPlotState(plotId, state, stateParam);
                } else {
                    FarmScreen.getInstance().applyAnimalState(plotId, state, stateParam);
                }
            } else if (buffer.kind == 66) {
                byte plotId = buffer.getInput().readByte();
                short time = buffer.getInput().readShort();
                // Kind 66 sends a plot id byte and a short time, passed to the static harvestPlot.
                FarmScreen.harvestPlot(plotId, time);
            } else if (buffer.kind == 67) {
                FarmScreen.getInstance();
                // Kind 67 skips an int and only raises the thief warning.
                buffer.getInput().readInt();
                FarmScreen.getInstance().showThiefWarning();
            } else if (buffer.kind == 69) {
                FarmScreen.getInstance().showPriceMenu(buffer.getInput().readUTF());
            } else if (buffer.kind == 70) {
                int plotLand = buffer.getInput().readInt();
                int cost = buffer.getInput().readInt();
                byte status = buffer.getInput().readByte();
                // Kind 70 passes two ints and a status byte to notifyLandBought.
                FarmScreen.getInstance().notifyLandBought(plotLand, cost, status);
            } else if (buffer.kind == 71) {
                ItemInfo item = new ItemInfo();
                item.id = buffer.getInput().readByte();
                int index = buffer.getInput().readInt();
                byte quantity = buffer.getInput().readByte();
                FarmScreen.getInstance().buyItem(item, index, quantity);
            } else if (buffer.kind == 72) {
                byte type = buffer.getInput().readByte();
                String message = buffer.getInput().readUTF();
                FarmScreen.getInstance().confirmPrompt(type, message);
            } else if (buffer.kind == 73) {
                // Kind 73 skips a leading int, then passes the type and value to reportAnimalSale.
                buffer.getInput().readInt();
                byte type = buffer.getInput().readByte();
                int value = buffer.getInput().readInt();
                FarmScreen.reportAnimalSale(type, value);
            } else if (buffer.kind == 74) {
                byte type = buffer.getInput().readByte();
                short amount = buffer.getInput().readShort();
                FarmScreen.addAnimalProduce(type, amount);
            } else if (buffer.kind == 75) {
                // Kind 75 sets money and then farm money from two ints, then shows a confirmation
                // message.
                GameMidlet.player.setMoney(buffer.getInput().readInt());
                GameMidlet.player.setFarmMoney(buffer.getInput().readInt());
                GameScreen.showMessage("Đã chuyển tiền thành công.");
            }
        } catch (Exception e) {
            // This catches read failures, such as a short stream or a negative array size from a
            // bad count, and the packet is abandoned from that point.
            e.printStackTrace();
        }
    }
}
