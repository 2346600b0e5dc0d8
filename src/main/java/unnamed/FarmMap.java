/*
 * Builds, updates and draws one tile map of the game world. loadMap reads a map resource with one
 * byte per cell and turns each byte into two things: a drawn tile index in tiles and a behaviour
 * code in tileTypes. It also fills the shared vectors with building sprites, entrance labels,
 * spawn points and placed objects. Each frame, update moves actors and clouds and keeps a nearby
 * target; paint draws the sky, background strip and tiles; paintSprites then merges the y-sorted
 * sprite lists on top, and paintTransition covers the screen while a map loads. handleTap,
 * getTile, isWalkable and getTileIndex read tileTypes to turn map pixel coordinates into actions
 * or walkability, and mapReady keeps paint and paintSprites idle until loadMap has finished.
 */
package unnamed;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;
import main.GameScreen;

/**
 * The map data lives in static fields that other classes read directly, while clouds, transition
 * state and the sprite-merge cursors belong to the instance.
 */
public final class FarmMap {

    /**
     * Holds mapId - 1 once loadMap ends and -1 before the first load. Inside loadMap it still
     * names the previous map until near the end, because that value chooses the door the player
     * arrives at; it may briefly become 53 in that step.
     */
    public static int mapIndex = -1;
    /**
     * Vertical strip of 24x24 tiles, rebuilt on every loadMap from the day image bytes and patched
     * for night.
     */
    private static Image tileImage;
    public static Image denImage;
    /**
     * Indexed by the kind passed to addSprite: kinds 0 to 18 follow the order of the keys loaded
     * in the constructor. Negative kinds have no entry and give a zero width.
     */
    public static Image[] buildingImages;
    /**
     * Stored in day/night pairs: an even index is a day image and the next index is its night
     * image, so backgroundIndex plus timeOfDay selects the right one.
     */
    private static Image[] backgroundImages;
    /**
     * Drawn tile per cell, row-major (row * mapCols + col); -1 means the cell draws nothing.
     */
    public static short[] tiles;
    /**
     * Derived in loadMap from the map file's byte count divided by mapRows.
     */
    public static short mapCols;
    /**
     * Set per map in loadMap: 8 unless the map index is one of those listed there.
     */
    public static short mapRows;
    /**
     * loadMap sets this to 24, and several places use the literal 24 for tile pixels as well, so
     * the two must stay equal.
     */
    public static short tileSize;
    /**
     * Behaviour code per cell, in the same layout as tiles. 39 is walkable and 48 is not; door
     * kinds 0 to 8 and 11 and the other codes are the ones handleTap switches on.
     */
    public static int[] tileTypes;
    // base background image per map index; -1 means no sky background
    private static byte[] backgroundIndex = {2, 2, 2, 2, 2, 2, 2, 2, 2, 0, -1, 2, 0, 4, 4};
    /**
     * 0 for day and 1 for night, chosen from the device clock on each loadMap. It also serves as
     * the offset into a backgroundImages pair.
     */
    public static int timeOfDay = 0;
    /**
     * Building sprites, labels and placed objects. loadMap sorts them by mapY, and they must stay
     * in that order for the merge in paintSprites.
     */
    public static Vector mapObjects = new Vector();
    /**
     * Moving entities, normally starting with the player. update re-sorts them by mapY every
     * frame.
     */
    public static Vector actors = new Vector();
    /**
     * Holds FilledRect sprites, sorted by mapY each update so they can join the draw merge.
     */
    public static Vector overlays = new Vector();
    /**
     * Drawn once in the constructor; while it is 0, spawnParticles adds no night particles.
     */
    private static int initRoll = 0;
    /**
     * Cloud positions in map pixels; null at night, when createClouds makes none.
     */
    private Point[] clouds;
    /**
     * One point per map byte 118, at the bottom centre of that cell; spawnPointsAlt holds a
     * matching point at the same y just off the left or right screen edge.
     */
    public static Vector spawnPoints = new Vector();
    public static Vector spawnPointsAlt = new Vector();
    /**
     * Night sky dots. x is a map pixel that paint shifts by the parallax offset, and type indexes
     * particleColors.
     */
    private static Vector particles = new Vector();
    private static int[] particleColors = {15853390, 15006199, 8183509, 12254198};
    /**
     * True while the shutter bars of paintTransition are showing.
     */
    private boolean transitioning = false;
    /**
     * False during loadMap; paint and paintSprites return at once while it is false.
     */
    private boolean mapReady = false;
    /**
     * Actor the player has selected nearby, kept only while it stays within two tiles on both
     * axes; paintSprites draws an arrow over it.
     */
    public static MovableEntity target;
    public static MenuItem nextTargetItem;
    /**
     * Half the height of the gap between the shutter bars, in pixels, growing by 15 per frame once
     * the map is ready.
     */
    private int transitionOffset = 0;
    private static BusAnimation busAnimation = new BusAnimation();
    /**
     * Current head of each list during the merge in paintSprites; an exhausted list gets the
     * sentinel.
     */
    private Sprite actorCursor;
    private Sprite objectCursor;
    private Sprite effectCursor;
    private Sprite sentinel = new Sprite(10000, 10000);
    /**
     * Next unread position in actors, mapObjects and overlays during one paintSprites call.
     */
    private int actorIndex;
    private int objectIndex;
    private int effectIndex;
    /**
     * Frame counter for the target arrow's bob, cycling 0 to 5.
     */
    private int targetBlink = 0;

    /**
     * Loads the building, background and lamp images from three archives. ResourceArchive.instance
     * is nulled after each archive before the next one is loaded. No map is built here; loadMap
     * must run before paint shows anything.
     */
    public FarmMap() {
        buildingImages = new Image[19];
        ResourceArchive.load("/home.av");
        buildingImages[0] = ResourceArchive.getImage("tree");
        buildingImages[1] = ResourceArchive.getImage("fire");
        buildingImages[2] = ResourceArchive.getImage("light");
        buildingImages[3] = ResourceArchive.getImage("bank");
        buildingImages[4] = ResourceArchive.getImage("shop");
        buildingImages[5] = ResourceArchive.getImage("hoiquandanhco");
        buildingImages[6] = ResourceArchive.getImage("congFarm");
        buildingImages[7] = ResourceArchive.getImage("shopFarm");
        buildingImages[8] = ResourceArchive.getImage("myvien");
        buildingImages[9] = ResourceArchive.getImage("shopquatang");
        buildingImages[10] = ResourceArchive.getImage("nongtraihangxom");
        buildingImages[11] = ResourceArchive.getImage("nha_kho");
        buildingImages[12] = ResourceArchive.getImage("bangchiduong");
        buildingImages[13] = ResourceArchive.getImage("quaybankem");
        buildingImages[14] = ResourceArchive.getImage("quaybanbanhmi");
        buildingImages[15] = ResourceArchive.getImage("nhobanhatgiong");
        buildingImages[16] = ResourceArchive.getImage("busStop");
        buildingImages[17] = ResourceArchive.getImage("bangten");
        buildingImages[18] = ResourceArchive.getImage("bangxephang");
        ResourceArchive.instance = null;
        backgroundImages = new Image[6];
        ResourceArchive.load("/bg.av");
        backgroundImages[0] = ResourceArchive.getImage("bg0_d");
        backgroundImages[1] = ResourceArchive.getImage("bg0_n");
        backgroundImages[2] = ResourceArchive.getImage("bg1_d");
        backgroundImages[3] = ResourceArchive.getImage("bg1_n");
        backgroundImages[4] = ResourceArchive.getImage("bg_farm");
        backgroundImages[5] = ResourceArchive.getImage("bg_farm_n");
        ResourceArchive.instance = null;
        ResourceArchive.load("/effect.av");
        denImage = ResourceArchive.getImage("den");
        ResourceArchive.instance = null;
        nextTargetItem = new MenuItem("Ti\u1ebfp", new NextAction(this));
        // Fixed for the life of this instance, so night particles appear on every map or on none.
        initRoll = MathUtil.randomInt(2);
    }

    /**
     * Runs once per frame. Actors update before sorting so the order reflects their new positions;
     * mapObjects are updated but not re-sorted here.
     */
    public final void update() {
        Camera.getInstance().follow();
        if (actors.size() > 0) {
            for (int i = 0; i < actors.size(); i++) {
                ((Sprite) actors.elementAt(i)).update();
            }
            // sortByY sorts in place and returns the same vector.
            actors = sortByY(actors);
        }

        if (overlays.size() > 0) {
            overlays = sortByY(overlays);
        }

        if (mapObjects.size() > 0) {
            for (int i = 0; i < mapObjects.size(); i++) {
                ((ItemSprite) mapObjects.elementAt(i)).update();
            }
        }

        if (FlowerEffect.instance != null) {
            FlowerEffect.getInstance().update();
        }

        if (clouds != null) {
            for (int i = 0; i < clouds.length; i++) {
                // Clouds drift left one map pixel per frame. Once a cloud is 100 pixels past the
                // left of the view, it reappears at viewX + screenWidth + 30 + 50k, a random
                // multiple of 50 beyond that, and at a new height.
                clouds[i].x--;
                if (clouds[i].x < Camera.viewX - 100) {
                    clouds[i].x = Camera.viewX + GameScreen.screenWidth + 30 + MathUtil.randomInt(10) * 50;
                    clouds[i].y = -110 - MathUtil.randomInt(6) * 10;
                }
            }
        }

        // keep a target among the other actors within two tiles of the player
        if (actors.size() >= 2 && mapIndex != -1) {
            // Takes the first actor in y order, other than the player, whose distance on each axis
            // divided by tileSize is below 2. With 24-pixel tiles a gap of 47 pixels counts as
            // near (47 / 24 = 1) and 48 does not.
            if (target == null) {
                for (int i = 0; i < actors.size(); i++) {
                    MovableEntity actor;
                    if ((actor = (MovableEntity) actors.elementAt(i)) != GameMidlet.player
                            && GameScreen.absolute(actor.mapX - GameMidlet.player.mapX) / tileSize < 2
                            && GameScreen.absolute(actor.mapY - GameMidlet.player.mapY) / tileSize < 2) {
                        target = actor;
                        // ParkScreen.selectedPlayer follows the target only when the target is a
                        // Character.
                        if (actor instanceof Character) {
                            ParkScreen.selectedPlayer = (Character) actors.elementAt(i);
                        }
                        break;
                    }
                }
            } else if (GameScreen.absolute(target.mapX - GameMidlet.player.mapX) / tileSize >= 2
                    || GameScreen.absolute(target.mapY - GameMidlet.player.mapY) / tileSize >= 2) {
                target = null;
                ParkScreen.selectedPlayer = null;
            }
        }

        // The bus advances only after loadMap has set mapReady.
        if (BusAnimation.active && mapReady) {
            busAnimation.update();
        }
    }

    /**
     * Moves the target to the next nearby actor after the current one in actors order, wrapping to
     * the start. The wrap also checks the current index, so a lone nearby actor is picked again.
     * If no actor is near, target ends null. Without a current target it does nothing.
     */
    public static void selectNextTarget() {
        if (target == null) {
            return;
        }

        // Position of the current target in actors, found through its amount id before the target
        // is cleared.
        int current = Character.indexById(actors, target.amount);
        target = null;

        MovableEntity actor;
        for (int i = current + 1; i < actors.size(); i++) {
            if ((actor = (MovableEntity) actors.elementAt(i)) != GameMidlet.player && Math.abs(actor.mapX - GameMidlet.player.mapX) / tileSize < 2 && Math.abs(actor.mapY - GameMidlet.player.mapY) / tileSize < 2) {
                target = actor;
                if (target instanceof Character) {
                    ParkScreen.selectedPlayer = (Character) actors.elementAt(i);
                }
                break;
            }
        }

        // Second pass from the start up to and including the old position, reached only when
        // nothing after it qualified.
        if (target == null) {
            for (int i = 0; i <= current; i++) {
                if ((actor = (MovableEntity) actors.elementAt(i)) != GameMidlet.player && Math.abs(actor.mapX - GameMidlet.player.mapX) / tileSize < 2 && Math.abs(actor.mapY - GameMidlet.player.mapY) / tileSize < 2) {
                    target = actor;
                    if (target instanceof Character) {
                        ParkScreen.selectedPlayer = (Character) actors.elementAt(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * x and y are map pixels. Returns true when the cell's behaviour code has a case here and
     * false for every other code, including -2 when x lies outside the map. The codes come from
     * loadMap: special map bytes and door tiles write them into tileTypes.
     */
    public final boolean handleTap(int x, int y) {
        switch (getTile(x, y)) {
            // -1 is the type loadMap gives the bus cell, map byte 143.
            case -1:
                busAnimation.start((byte) -1);
                break;
            // Door kinds 0 to 8 and 11 come from setTileKind in loadMap and are passed on as the
            // area to join.
            case 0:
                ParkSender.getInstance().doJoin(0, -1);
                break;
            case 1:
                ParkSender.getInstance().doJoin(1, -1);
                break;
            case 2:
                ParkSender.getInstance().doJoin(2, -1);
                break;
            case 3:
                ParkSender.getInstance().doJoin(3, -1);
                break;
            case 4:
                ParkSender.getInstance().doJoin(4, -1);
                break;
            case 5:
                ParkSender.getInstance().doJoin(5, -1);
                break;
            case 6:
                ParkSender.getInstance().doJoin(6, -1);
                break;
            case 7:
                ParkSender.getInstance().doJoin(7, -1);
                break;
            case 8:
                ParkSender.getInstance().doJoin(8, -1);
                break;
            // Types 9 and 12 come from map bytes 149 and 167, the cells that carry a leave label;
            // both ask for confirmation first.
            case 9:
                GameScreen.showConfirm("B\u1ea1n c\u00f3 mu\u1ed1n tho\u00e1t kh\u00f4ng ?", new LeaveConfirmAction(this));
                break;
            // Type 10 comes from map byte 131.
            case 10:
                GameScreen.showPleaseWait();
                ParkScreen.joinDefaultPark();
                break;
            case 11:
                ParkSender.getInstance().doJoin(11, -1);
                break;
            case 12:
                GameScreen.showConfirm("B\u1ea1n c\u00f3 mu\u1ed1n tho\u00e1t kh\u00f4ng ?", new LeaveConfirmAction(this));
                break;
            // Type 13 comes from map byte 145; the farm visited is the one identified by the
            // player's own amount.
            case 13:
                GameScreen.showPleaseWait();
                FarmScreen.getInstance();
                FarmScreen.visitFarm(GameMidlet.player.amount);
                break;
            // Type 14 comes from map byte 144.
            case 14:
                FarmScreen.getInstance();
                FarmScreen.leaveFarm();
                break;
            // Types 15 to 17 and 20 to 22 enter areas 1 to 3 and 6 to 8; 18 and 19 have no case
            // and return false.
            case 15:
                ParkScreen.enterArea((byte) 1);
                break;
            case 16:
                ParkScreen.enterArea((byte) 2);
                break;
            case 17:
                ParkScreen.enterArea((byte) 3);
                break;
            case 20:
                ParkScreen.enterArea((byte) 6);
                break;
            case 21:
                ParkScreen.enterArea((byte) 7);
                break;
            case 22:
                ParkScreen.enterArea((byte) 8);
                break;
            // Type 24 comes from map byte 132.
            case 24:
                GameScreen.showPleaseWait();
                NetworkSender.getInstance().requestDepositOptions();
                break;
            // 26 covers map bytes 74 to 77, and 27 is 75 or 77 outside map index 10; both open the
            // same shop.
            case 26:
            case 27:
                ShopScreen.getInstance().enterWithState(GameMidlet.player);
                break;
            // Type 28 comes from map byte 153.
            case 28:
                FarmScreen.getInstance().showStorage();
                break;
            // Type 29 comes from map byte 114 and sends the current park id.
            case 29:
                GameScreen.showPleaseWait();
                ParkSender.getInstance().sendByte(ParkScreen.parkId);
                break;
            // On map index 10 the counter cells get 30, 31, 33 and 34 in reading order. Each
            // requests service 3 and stores 0 to 3 in pendingGame to record which counter was
            // tapped.
            case 30:
                GameScreen.showPleaseWait();
                NetworkSender.getInstance().requestService(3);
                ParkScreen.pendingGame = 0;
                break;
            case 31:
                GameScreen.showPleaseWait();
                NetworkSender.getInstance().requestService(3);
                ParkScreen.pendingGame = 1;
                break;
            case 33:
                GameScreen.showPleaseWait();
                NetworkSender.getInstance().requestService(3);
                ParkScreen.pendingGame = 2;
                break;
            case 34:
                GameScreen.showPleaseWait();
                NetworkSender.getInstance().requestService(3);
                ParkScreen.pendingGame = 3;
                break;
            // 36 and 37 come from map bytes 154 and 155 and open the same named category with ids
            // 4 and 5.
            case 36:
                GameScreen.parkScreen.showShopCategory("B\u00e1nh m\u1ef3", 4);
                break;
            case 37:
                GameScreen.parkScreen.showShopCategory("B\u00e1nh m\u1ef3", 5);
                break;
            // Info board cell. entry.type stores the 1-based map id, hence the mapIndex + 1
            // comparison, and the tapped cell is found with the literal 24.
            case 42: {
                FarmMap map = GameScreen.farmMap;
                int tileX = x / 24;
                int tileY = y / 24;
                if (ImageBank.itemInfos != null) {
                    for (int i = 0; i < ImageBank.itemInfos.size(); i++) {
                        InfoBoard info = (InfoBoard) ImageBank.itemInfos.elementAt(i);

                        for (int j = 0; j < info.entries.size(); j++) {
                            Point entry;
                            if ((entry = (Point) info.entries.elementAt(j)).x == tileX && entry.y == tileY && mapIndex + 1 == entry.type) {
                                Vector buttons;
                                (buttons = new Vector()).addElement(new MenuItem("OK", new ItemOkAction(map, info)));
                                buttons.addElement(new MenuItem("\u0110\u00f3ng", new ItemCloseAction(map)));
                                GameScreen.showDialogWithButtons(info.description, buttons);
                                // Returns at the first matching entry. Without a match, the case
                                // falls to the final return true with no dialog shown.
                                return true;
                            }
                        }
                    }
                }
                break;
            }
            // 43, 44 and 45 are the trough and bowl cells loadMap marks when PenAnimal.pigCount,
            // PenAnimal.cowCount and WanderingAnimal.dogCount are positive; they open feed menus
            // 2, 1 and 3.
            case 43:
                FarmScreen.getInstance().showFeedMenu(2);
                break;
            case 44:
                FarmScreen.getInstance().showFeedMenu(1);
                break;
            case 45:
                FarmScreen.getInstance().showFeedMenu(3);
                break;
            // 46 is the map byte 161 cell and 47 the map byte 162 cell, each marked only when its
            // animals exist; they collect with ids 1 and 0.
            case 46:
                FarmScreen.getInstance();
                FarmScreen.collectProduce(1);
                break;
            case 47:
                FarmScreen.getInstance();
                FarmScreen.collectProduce(0);
                break;
            // 49, 52 and 53 come from map bytes 163, 147 and 148.
            case 49:
                FarmScreen.getInstance().showFarmMenu();
                break;
            case 52:
                FarmScreen.getInstance().showFarmShop();
                break;
            case 53:
                FarmScreen.getInstance();
                FarmScreen.openVillageMenu();
                break;
            // Any other code, such as 39, 48, 35 or -2, gets no action here.
            default:
                return false;
        }

        return true;
    }

    /**
     * Draws everything behind the sprites. After the camera translation every coordinate is a map
     * pixel, and the translation is not undone here.
     */
    public final void paint(Graphics g) {
        if (!mapReady) {
            return;
        }
        g.translate(-Camera.viewX, -Camera.viewY);
        // A band as wide as the whole map is filled first, under the sky and the tiles.
        g.setColor(5953517);
        g.fillRect(0, -GameScreen.centerX, tileSize * mapCols, GameScreen.screenHeight);
        // Maps with a backgroundIndex entry other than -1 get a sky colour, the parallax strip,
        // particles and clouds. Index -1, or a mapIndex of 15 or more that the table does not
        // cover, gets a plain fill instead.
        if (mapIndex < backgroundIndex.length && mapIndex >= 0 && backgroundIndex[mapIndex] != -1) {
            // A timeOfDay other than 0 or 1 keeps whatever colour was already set.
            switch (timeOfDay) {
                case 0:
                    g.setColor(6143735);
                    break;
                case 1:
                    g.setColor(21);
                    break;
                default:
                    break;
            }

            g.fillRect(Camera.viewX, Camera.viewY, GameScreen.screenWidth, GameScreen.screenHeight);
            // backgroundIndex[mapIndex] + timeOfDay picks the image; map index 13 at night gives 4
            // + 1 = 5.
            int width = backgroundImages[backgroundIndex[mapIndex] + timeOfDay].getWidth();
            // the background scrolls at a quarter of the camera speed
            int offset = Camera.viewX * 30 / 120;
            // Copies start at column offset / width and run screenWidth / width + 5 columns
            // further. With viewX 400 and a 120-pixel image, offset is 100, and copies start at x
            // 100, 220, 340 and so on, covering the view at 400 onward.
            for (int col = offset / width; col <= offset / width + GameScreen.screenWidth / width + 5; col++) {
                // The strip's top sits at -(94 - tileSize + tileSize / 2), which is -82 with
                // 24-pixel tiles, above row 0.
                g.drawImage(backgroundImages[backgroundIndex[mapIndex] + timeOfDay], offset + col * backgroundImages[backgroundIndex[mapIndex] + timeOfDay].getWidth(), -(94 - tileSize + tileSize / 2), 0);
            }

            if (particles.size() > 0) {
                for (int i = 0; i < particles.size(); i++) {
                    Point particle;
                    // Dots move with the same parallax offset as the strip; dots outside the
                    // horizontal view are skipped.
                    if ((particle = (Point) particles.elementAt(i)).x + offset > Camera.viewX && particle.x + offset < Camera.viewX + GameScreen.screenWidth) {
                        g.setColor(particleColors[particle.type]);
                        g.fillRect(particle.x + offset, particle.y, 1, 1);
                    }
                }
            }

            if (clouds != null) {
                for (int i = 0; i < clouds.length; i++) {
                    // Clouds use their own map positions, without the parallax offset.
                    g.drawImage(CityMapScreen.cloudImages[0], clouds[i].x, clouds[i].y, 0);
                }
            }
        } else {
            g.setColor(1);
            g.fillRect(Camera.viewX, Camera.viewY, GameScreen.screenWidth, GameScreen.screenHeight);
        }

        if (FlowerEffect.instance != null) {
            FlowerEffect.paintFlakes(g);
        }

        // Visible columns run from viewX / tileSize up to one past the right screen edge, clamped
        // to the map; for example, viewX 100 and width 240 give columns 4 to 14. Rows always start
        // at 0, and only the bottom is clipped.
        int endCol;
        if ((endCol = (Camera.viewX + GameScreen.screenWidth) / tileSize + 1) > mapCols) {
            endCol = mapCols;
        }

        int endRow;
        if ((endRow = (Camera.viewY + GameScreen.screenHeight) / tileSize + 1) > mapRows) {
            endRow = mapRows;
        }

        int startCol;
        if ((startCol = Camera.viewX / tileSize) < 0) {
            startCol = 0;
        }

        for (int row = 0; row < endRow; row++) {
            for (int col = startCol; col < endCol; col++) {
                if (tiles[row * mapCols + col] != -1) {
                    // The source is tile n of the vertical strip at y = 24 * n, so tile 7 comes
                    // from y 168. Cells holding -1, including bytes read past the end of the map
                    // file, draw nothing.
                    g.drawRegion(tileImage, 0, 24 * tiles[row * mapCols + col], 24, 24, 0, col * 24, row * 24, 0);
                }
            }
        }
    }

    /**
     * Works in screen space, so the camera translation is cancelled and the clip reset first. Two
     * bars cover the screen from the top and the bottom and leave a gap of 2 * transitionOffset
     * around centerY.
     */
    public final void paintTransition(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        if (transitioning) {
            g.setColor(1);
            g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.centerY - transitionOffset);
            g.fillRect(0, GameScreen.centerY + transitionOffset, GameScreen.screenWidth, GameScreen.centerY - transitionOffset);
            // The gap opens only once loading has finished, so a slow load keeps the screen
            // covered.
            if (mapReady) {
                transitionOffset += 15;
            }

            // With centerY 160 the bars are gone after 11 opening frames, because 15 * 11 = 165
            // reaches centerY.
            if (transitionOffset >= GameScreen.centerY) {
                transitionOffset = 0;
                transitioning = false;
            }
        }
    }

    /**
     * Draws each sprite of actors, mapObjects and overlays once, in one ascending mapY order,
     * followed by flower petals, the target arrow and the bus. Each of the three vectors must
     * already be sorted by mapY; update and loadMap keep them that way.
     */
    public final void paintSprites(Graphics g) {
        if (!mapReady) {
            return;
        }
        actorIndex = 0;
        objectIndex = 0;
        effectIndex = 0;

        // merge the three y-sorted lists so sprites are drawn back to front
        while (actorIndex < actors.size() || objectIndex < mapObjects.size() || effectIndex < overlays.size()) {
            // A list with nothing left keeps the sentinel as its cursor, so the comparison below
            // chooses among the lists that still have sprites.
            actorCursor = sentinel;
            objectCursor = sentinel;
            effectCursor = sentinel;
            if (actorIndex < actors.size()) {
                actorCursor = (MovableEntity) actors.elementAt(actorIndex);
            }

            if (objectIndex < mapObjects.size()) {
                objectCursor = (ItemSprite) mapObjects.elementAt(objectIndex);
            }

            if (effectIndex < overlays.size()) {
                effectCursor = (FilledRect) overlays.elementAt(effectIndex);
            }

            // Only one sprite is drawn per pass. An actor wins only when it is strictly higher
            // than both other heads, and ties between object and overlay go to the overlay. With
            // an actor at 50, an object at 50 and an overlay at 80, the object is drawn first and
            // the actor next, so the actor appears in front.
            if (actorCursor.mapY < objectCursor.mapY && actorCursor.mapY < effectCursor.mapY) {
                actorCursor.draw(g);
                actorIndex++;
            } else if (objectCursor.mapY < effectCursor.mapY) {
                objectCursor.draw(g);
                objectIndex++;
            } else {
                effectCursor.draw(g);
                effectIndex++;
            }
        }

        if (FlowerEffect.instance != null) {
            FlowerEffect.paintPetals(g);
        }

        if (target != null && mapReady) {
            // targetBlink runs 0 to 5, so targetBlink / 2 steps 0, 0, 1, 1, 2, 2 and the arrow
            // bobs by two pixels.
            if (targetBlink >= 6) {
                targetBlink = 0;
            }

            // Anchor 3 is Graphics.HCENTER | Graphics.VCENTER, centring the arrow 45 to 47 pixels
            // above the target's position.
            g.drawImage(ParkScreen.arrowFocusImage, target.mapX, target.mapY - 45 - targetBlink / 2, 3);
            targetBlink++;
        }

        if (BusAnimation.active) {
            busAnimation.render(g);
        }
    }

    /**
     * Rebuilds the night dots for the current mapIndex; loadMap calls it after mapIndex has been
     * updated. It adds fifteen dots at tile-aligned x (k * 24 within the map's columns) with y a
     * multiple of 10 above the map: 98 and up on map index 9, 38 and up elsewhere.
     */
    private static void spawnParticles() {
        particles.removeAllElements();
        // Daytime, or an instance whose initRoll is 0, leaves the list empty.
        if (timeOfDay == 0 || initRoll == 0) {
            return;
        }

        if (mapIndex == 9) {
            for (int i = 0; i < 15; i++) {
                // The third argument is the colour slot, used as an index into the four
                // particleColors.
                particles.addElement(new Point(MathUtil.randomInt(mapCols) * 24, -(98 + MathUtil.randomInt(5) * 10), MathUtil.randomInt(4)));
            }
        } else {
            for (int i = 0; i < 15; i++) {
                particles.addElement(new Point(MathUtil.randomInt(mapCols) * 24, -(38 + MathUtil.randomInt(10) * 10), MathUtil.randomInt(4)));
            }
        }
    }

    /**
     * mapId is 1-based, and the map ends with mapIndex = mapId - 1. Order matters here. The lists
     * are cleared and mapReady is dropped before any cell is read. Cells are decoded in row-major
     * order because the first-occurrence counters depend on it. Objects are then added and sorted,
     * and the player is placed using the old mapIndex before it is overwritten.
     */
    public final void loadMap(int mapId) {
        mapObjects.removeAllElements();
        actors.removeAllElements();
        overlays.removeAllElements();
        if (!(GameScreen.currentScene instanceof SpectatorScreen)) {
            // The player goes in first; update sorts it into place with the others.
            actors.addElement(GameMidlet.player);
        }

        System.gc();
        FlowerEffect.particles.removeAllElements();
        target = null;
        BusAnimation.active = false;
        // mapIndex still names the previous map here. Leaving map index 10, 18 or 19, or loading
        // while the login screen is current, skips the shutters and leaves open dialogs alone.
        if (GameScreen.currentScene != GameScreen.loginScreen && mapIndex != 18 && mapIndex != 10 && mapIndex != 19) {
            transitioning = true;
            GameScreen.closeDialog();
        }

        mapReady = false;
        GameScreen.updatables.removeAllElements();
        spawnPoints.removeAllElements();
        spawnPointsAlt.removeAllElements();
        int hour;
        // Hours 6 to 17 count as day: 17:59 is day, while 18:00 and 05:59 are night.
        if ((hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) < 18 && hour >= 6) {
            timeOfDay = 0;
        } else {
            timeOfDay = 1;
        }

        ResourceArchive.load("/data.av");
        byte[] tileData = ResourceArchive.instance.getBytes("mainTile0.png");

        // at night the palette header of the day tileset is replaced
        if (timeOfDay == 1) {
            byte[] header = ResourceArchive.instance.getRawBytes("mainTile1_header");
            // The header bytes overwrite the start of tileData in place before the image is
            // decoded; the remaining bytes are the day image's.
            System.arraycopy(header, 0, tileData, 0, header.length);
        }

        tileImage = Image.createImage(tileData, 0, tileData.length);
        ResourceArchive.instance = null;
        tileSize = 24;
        mapRows = 8;
        // The row count depends on the new index mapId - 1: 7, 11 or 5 for the listed indexes and
        // 8 otherwise. It must be known before mapCols is derived from the file size.
        switch (mapId - 1) {
            case 9:
            case 14:
                mapRows = 7;
                break;
            case 10:
            case 15:
            case 16:
            case 17:
            case 20:
            case 21:
            case 22:
                mapRows = 11;
                break;
            case 18:
            case 19:
                mapRows = 5;
                break;
            default:
                break;
        }

        // each building sprite and its entrance label is placed only once per map
        int clubPlaced = 0;
        int bankPlaced = 0;
        int shopPlaced = 0;
        int farmShopPlaced = 0;
        int farmGatePlaced = 0;
        int neighbourFarmPlaced = 0;
        int salonPlaced = 0;
        int giftShopPlaced = 0;
        int warehousePlaced = 0;
        int breadStallPlaced = 0;
        int busStopPlaced = 0;
        // Next free slot in FarmScreen.plotOrigins, advanced for each map byte 146 in reading
        // order.
        int plotIndex = 0;
        int entryLabelPlaced = 0;
        // Counters for cells handled by occurrence: the first 134, 143 and 144 cells get labels,
        // 144 also picks its drawn tile from the count, and door kinds 1 to 8 and 11 are counted
        // for the label check after the switch.
        byte exitTileCount = 0;
        int exitLabelPlaced = 0;
        byte busTileCount = 0;
        // Counts map byte 81 cells on map index 10, giving the first four the counter codes.
        byte counterTileCount = 0;
        byte doorTileCount = 0;
        byte door1Count = 0;
        byte door2Count = 0;
        byte door3Count = 0;
        byte door4Count = 0;
        byte door5Count = 0;
        byte door6Count = 0;
        byte door7Count = 0;
        byte door8Count = 0;
        byte spawnTileCount = 0;
        byte door11Count = 0;
        InputStream stream = null;
        try {
            // The file holds one byte per cell, row by row, so the column count is the stream's
            // available byte count divided by mapRows; for example, 240 bytes and 8 rows give 30
            // columns.
            mapCols = (short) ((stream = FarmMap.class.getResourceAsStream(new StringBuffer("/map/map/map").append(mapId).toString())).available() / mapRows);
            tiles = new short[mapRows * mapCols];
            tileTypes = new int[mapRows * mapCols];

            for (int cell = 0; cell < mapRows * mapCols; cell++) {
                // read returns 0 to 255, or -1 once the stream is exhausted; a -1 cell ends up
                // type 48 and draws nothing.
                tiles[cell] = (short) stream.read();
                // Base classification: bytes 79, 100 and 101 give 35, bytes 25 to 28 give 38,
                // bytes below 8 give walkable 39, and anything else gives 48.
                if (tiles[cell] == 79 || tiles[cell] == 100 || tiles[cell] == 101) {
                    tileTypes[cell] = 35;
                } else if (tiles[cell] > 24 && tiles[cell] < 29) {
                    tileTypes[cell] = 38;
                } else if (tiles[cell] < 8) {
                    tileTypes[cell] = 39;
                } else {
                    tileTypes[cell] = 48;
                }

                // These ranges override the base code: 53 to 64 and 127 to 128 become walkable,
                // and 74 to 77 become the shop code 26.
                if (tiles[cell] >= 53 && tiles[cell] <= 64) {
                    tileTypes[cell] = 39;
                }

                if (tiles[cell] >= 74 && tiles[cell] <= 77) {
                    tileTypes[cell] = 26;
                }

                if (tiles[cell] == 127 || tiles[cell] == 128) {
                    tileTypes[cell] = 39;
                }

                // Special bytes now override the code again, and may also change the drawn tile or
                // add sprites, labels and points.
                switch (tiles[cell]) {
                    case -1:
                        tileTypes[cell] = 48;
                        break;
                    case 29:
                    case 30:
                    case 31:
                        // The + 10 - 10 leaves y at the cell's top edge.
                        addSprite(2, cell % mapCols * tileSize, cell / mapCols * tileSize + 10 - 10);
                        break;
                    case 32:
                        addSprite(1, cell % mapCols * tileSize + 7, cell / mapCols * tileSize + 11 - 12);
                        break;
                    case 33:
                        // The tree sprite sits 23 pixels left of the cell and 2 pixels above the
                        // cell's bottom edge.
                        addSprite(0, cell % mapCols * tileSize + 13 - 36, (cell / mapCols + 1) * tileSize - 2);
                        break;
                    // Outside map index 10, bytes 75 and 77 become shop entrance 27. A single
                    // label goes at the first such cell, offset differently for 75 and 77, and
                    // bytes 74 and 76 keep code 26.
                    case 75:
                    case 77:
                        if (mapId - 1 != 10) {
                            tileTypes[cell] = 27;
                            if (entryLabelPlaced == 0) {
                                if (tiles[cell] == 75) {
                                    addLabel("vao", cell % mapCols * tileSize - 12, cell / mapCols * tileSize + 12);
                                } else {
                                    addLabel("vao", cell % mapCols * tileSize + 12, cell / mapCols * tileSize + tileSize + 12);
                                }
                            }

                            entryLabelPlaced = 1;
                        }
                        break;
                    case 81:
                        // On map index 10 the first four 81 cells in reading order get 30, 31, 33
                        // and 34; a fifth or later one keeps its base code 48.
                        if (mapId - 1 == 10) {
                            switch (counterTileCount) {
                                case 0:
                                    tileTypes[cell] = 30;
                                    break;
                                case 1:
                                    tileTypes[cell] = 31;
                                    break;
                                case 2:
                                    tileTypes[cell] = 33;
                                    break;
                                case 3:
                                    tileTypes[cell] = 34;
                                    break;
                                default:
                                    break;
                            }

                            counterTileCount++;
                        }
                        break;
                    // On map index 10 the cell also draws tile 56 instead of 114.
                    case 114:
                        tileTypes[cell] = 29;
                        addSprite(12, cell % mapCols * tileSize, cell / mapCols * tileSize + tileSize - 5);
                        if (mapId - 1 == 10) {
                            tiles[cell] = 56;
                        }
                        break;
                    // The first 118 cell's off-screen point is at x -20, the second at screenWidth
                    // + 20 (260 with a 240-wide screen), and so on alternately.
                    case 118: {
                        tileTypes[cell] = 35;
                        Point spawn = new Point(cell % mapCols * tileSize + 12, cell / mapCols * tileSize + tileSize);
                        spawnPoints.addElement(spawn);
                        Point spawnAlt = new Point(-20, cell / mapCols * tileSize + tileSize);
                        if (spawnTileCount % 2 == 1) {
                            spawnAlt.x = GameScreen.screenWidth + 20;
                        }

                        spawnPointsAlt.addElement(spawnAlt);
                        spawnTileCount++;
                        break;
                    }
                    // The board's point and sprite sit one tile left of the cell plus 8 pixels, at
                    // the cell's top.
                    case 126:
                        FarmScreen.nameBoard = new Point(cell % mapCols * tileSize - tileSize + 8, cell / mapCols * tileSize);
                        addSprite(17, cell % mapCols * tileSize - tileSize + 8, cell / mapCols * tileSize);
                        break;
                    // Bytes 131, 132, 133, 151, 152, 164, 165 and 166 set building codes 10, 24,
                    // 15, 16, 17, 20, 21 and 22, all drawing tile 112.
                    case 131:
                        setTile(cell, (short) 10, 112);
                        break;
                    case 132:
                        setTile(cell, (short) 24, 112);
                        break;
                    case 133:
                        setTile(cell, (short) 15, 112);
                        break;
                    // Door kind 0 labels its first cell two tiles to the right.
                    case 134:
                        setTileKind(cell, (short) 0);
                        if (doorTileCount == 0) {
                            addLabel("vao", cell % mapCols * tileSize + (tileSize << 1), cell / mapCols * tileSize + tileSize / 2);
                        }

                        doorTileCount++;
                        break;
                    // Door kinds 1 to 8 only count here; their label is decided after the switch.
                    case 135:
                        setTileKind(cell, (short) 1);
                        door1Count++;
                        break;
                    case 136:
                        setTileKind(cell, (short) 2);
                        door2Count++;
                        break;
                    case 137:
                        setTileKind(cell, (short) 3);
                        door3Count++;
                        break;
                    case 138:
                        setTileKind(cell, (short) 4);
                        door4Count++;
                        break;
                    case 139:
                        setTileKind(cell, (short) 5);
                        door5Count++;
                        break;
                    case 140:
                        setTileKind(cell, (short) 6);
                        door6Count++;
                        break;
                    case 141:
                        setTileKind(cell, (short) 7);
                        door7Count++;
                        break;
                    case 142:
                        setTileKind(cell, (short) 8);
                        door8Count++;
                        break;
                    // The bus cell gets code -1, the code handleTap sends to the bus. busPosition
                    // is the cell's centre x at the map's bottom edge.
                    case 143:
                        tileTypes[cell] = -1;
                        BusAnimation.busPosition = new Point(cell % mapCols * tileSize + 12, mapRows * 24);
                        // With mapIndex still -1, no earlier map exists, and the bus arrival
                        // animation starts.
                        if (mapIndex == -1) {
                            busAnimation.start((byte) 1);
                        }

                        // The drawn tile under the bus is 8 on map indexes 9, 11 and 12, 129 on
                        // 14, and 7 elsewhere.
                        if (mapId - 1 != 9 && mapId - 1 != 11 && mapId - 1 != 12) {
                            if (mapId - 1 == 14) {
                                tiles[cell] = 129;
                            } else {
                                tiles[cell] = 7;
                            }
                        } else {
                            tiles[cell] = 8;
                        }

                        if (busTileCount == 0) {
                            addLabel("thoat", cell % mapCols * tileSize + (tileSize << 1) + tileSize / 2, cell / mapCols * tileSize + 12);
                        }

                        busTileCount++;
                        break;
                    // The first three 144 cells draw tiles 62, 64 and 63; any later one also draws
                    // 63. Only the first gets the leave label.
                    case 144:
                        if (exitTileCount == 0) {
                            setTile(cell, (short) 14, 62);
                        } else if (exitTileCount == 1) {
                            setTile(cell, (short) 14, 64);
                        } else {
                            setTile(cell, (short) 14, 63);
                        }

                        if (exitTileCount == 0) {
                            addLabel("thoat", cell % mapCols * tileSize + tileSize + 12, cell / mapCols * tileSize + 12);
                        }

                        exitTileCount++;
                        break;
                    case 145:
                        setTile(cell, (short) 13, 5);
                        break;
                    // Records the plot's tile coordinates in reading order; plotIndex must stay
                    // below the length of FarmScreen.plotOrigins.
                    case 146:
                        setTile(cell, (short) 39, 7);
                        FarmScreen.getInstance().plotOrigins[plotIndex] = new Point(cell % mapCols, cell / mapCols, 0);
                        plotIndex++;
                        break;
                    case 147:
                        setTile(cell, (short) 52, 51);
                        break;
                    case 148:
                        setTile(cell, (short) 53, 5);
                        break;
                    // Drawn tile -1 leaves the cell empty in paint. The leave label is shared with
                    // byte 167, so only the first of either gets one.
                    case 149:
                        setTile(cell, (short) 9, -1);
                        if (exitLabelPlaced == 0) {
                            addLabel("thoat", cell % mapCols * tileSize + (tileSize << 1), cell / mapCols * tileSize + 12);
                        }

                        exitLabelPlaced = 1;
                        break;
                    case 151:
                        setTile(cell, (short) 16, 112);
                        break;
                    case 152:
                        setTile(cell, (short) 17, 112);
                        break;
                    case 153:
                        setTile(cell, (short) 28, 6);
                        break;
                    case 154:
                        setTile(cell, (short) 36, 0);
                        addSprite(13, cell % mapCols * tileSize - 10, (cell / mapCols + 1) * tileSize);
                        break;
                    case 155:
                        setTile(cell, (short) 37, 0);
                        break;
                    // On map index 14 the bus stop cell draws tile 64, elsewhere tile 0.
                    case 156:
                        if (mapId - 1 == 14) {
                            setTile(cell, (short) 40, 64);
                            break;
                        }
                        setTile(cell, (short) 40, 0);
                        break;
                    case 157:
                        door11Count++;
                        setTileKind(cell, (short) 11);
                        break;
                    // The cell starts walkable with tile 5. With cows present it becomes code 44,
                    // gets sprite kind -4 (no building image, zero width) and its centre becomes
                    // PenAnimal.cowTrough.
                    case 158:
                        setTile(cell, (short) 39, 5);
                        if (PenAnimal.cowCount > 0) {
                            setTile(cell, (short) 44, 5);
                            addSprite(-4, cell % mapCols * tileSize + tileSize / 2, cell / mapCols * tileSize + tileSize / 2);
                            PenAnimal.cowTrough = new Point(cell % mapCols * tileSize + tileSize / 2, cell / mapCols * tileSize + tileSize / 2);
                        }

                        // The drawn tile is 5 whether or not cows are present.
                        tiles[cell] = 5;
                        break;
                    case 159:
                        setTile(cell, (short) 39, 5);
                        if (PenAnimal.pigCount > 0) {
                            setTile(cell, (short) 43, 5);
                            addSprite(-5, cell % mapCols * tileSize + tileSize / 2, cell / mapCols * tileSize + tileSize / 2);
                            PenAnimal.pigTrough = new Point(cell % mapCols * tileSize + tileSize / 2, cell / mapCols * tileSize + tileSize / 2);
                        }

                        tiles[cell] = 5;
                        break;
                    case 160:
                        setTile(cell, (short) 39, 5);
                        if (WanderingAnimal.dogCount > 0) {
                            setTile(cell, (short) 45, 5);
                            addSprite(-6, cell % mapCols * tileSize + tileSize / 2, cell / mapCols * tileSize + tileSize / 2);
                            WanderingAnimal.bowl = new Point(cell % mapCols * tileSize + tileSize / 2, cell / mapCols * tileSize + tileSize / 2);
                        }
                        break;
                    // Draws tile 127. With cows present, setTileAt changes only the code, to 46,
                    // and the cell's centre becomes PenAnimal.milkBucket.
                    case 161:
                        setTile(cell, (short) 39, 127);
                        if (PenAnimal.cowCount > 0) {
                            setTileAt(cell % mapCols, cell / mapCols, (short) 46);
                            addSprite(-7, cell % mapCols * tileSize + tileSize / 2, cell / mapCols * tileSize + tileSize / 2);
                            PenAnimal.milkBucket = new Point(cell % mapCols * tileSize + tileSize / 2, cell / mapCols * tileSize + tileSize / 2);
                        }
                        break;
                    // With chickens present the cell becomes code 47, and its centre becomes
                    // WanderingCharacter.nestPosition.
                    case 162:
                        setTile(cell, (short) 39, 5);
                        if (WanderingCharacter.chickenCount > 0) {
                            setTileAt(cell % mapCols, cell / mapCols, (short) 47);
                            addSprite(-8, cell % mapCols * tileSize + tileSize / 2, cell / mapCols * tileSize + tileSize / 2);
                            WanderingCharacter.nestPosition = new Point(cell % mapCols * tileSize + tileSize / 2, cell / mapCols * tileSize + tileSize / 2);
                        }
                        break;
                    // Code 49 with tile 5, plus building kind 18 half a tile left of the cell.
                    case 163:
                        setTile(cell, (short) 49, 5);
                        addSprite(18, cell % mapCols * tileSize - tileSize / 2 + 1, cell / mapCols * tileSize + tileSize / 2 + 5);
                        break;
                    case 164:
                        setTile(cell, (short) 20, 112);
                        break;
                    case 165:
                        setTile(cell, (short) 21, 112);
                        break;
                    case 166:
                        setTile(cell, (short) 22, 112);
                        break;
                    case 167:
                        setTile(cell, (short) 12, -1);
                        if (exitLabelPlaced == 0) {
                            addLabel("thoat", cell % mapCols * tileSize + (tileSize << 1), cell / mapCols * tileSize + 12);
                        }

                        exitLabelPlaced = 1;
                        break;
                    default:
                        break;
                }

                // entrance label for a door that appears only once on the map
                if (GameScreen.loginScreen != GameScreen.currentScene) {
                    if ((isTile(cell % mapCols, cell / mapCols, (short) 1) && door1Count == 1)
                            || (isTile(cell % mapCols, cell / mapCols, (short) 2) && door2Count == 1)
                            || (isTile(cell % mapCols, cell / mapCols, (short) 3) && door3Count == 1)
                            || (isTile(cell % mapCols, cell / mapCols, (short) 4) && door4Count == 1)
                            || (isTile(cell % mapCols, cell / mapCols, (short) 5) && door5Count == 1)
                            || (isTile(cell % mapCols, cell / mapCols, (short) 6) && door6Count == 1)
                            || (isTile(cell % mapCols, cell / mapCols, (short) 7) && door7Count == 1)
                            || (isTile(cell % mapCols, cell / mapCols, (short) 8) && door8Count == 1)
                            || (isTile(cell % mapCols, cell / mapCols, (short) 11) && door8Count == 1)
                            || (isTile(cell % mapCols, cell / mapCols, (short) 11) && door11Count == 1)) {
                        // Doors on inner rows get the label inside the cell; doors on the top or
                        // bottom row get it one tile right and half a tile down.
                        if (cell / mapCols != mapRows - 1 && cell / mapCols != 0) {
                            addLabel("vao", cell % mapCols * tileSize + 12, cell / mapCols * tileSize + tileSize / 2 + 12);
                        } else {
                            addLabel("vao", cell % mapCols * tileSize + tileSize, cell / mapCols * tileSize + tileSize / 2);
                        }
                    }
                }

                // Uses the code just written for this cell, so each building's sprite and label
                // anchor at the bottom-left of the first cell of that code in reading order. The
                // else-if chain places at most one building per cell.
                if (isTile(cell % mapCols, cell / mapCols, (short) 10) && clubPlaced == 0) {
                    clubPlaced = 1;
                    addSprite(5, cell % mapCols * tileSize, (cell / mapCols + 1) * tileSize);
                    addLabel("vao", cell % mapCols * tileSize + tileSize, (cell / mapCols + 1) * tileSize + 1);
                } else if (isTile(cell % mapCols, cell / mapCols, (short) 24) && bankPlaced == 0) {
                    addSprite(3, cell % mapCols * tileSize, (cell / mapCols + 1) * tileSize);
                    addLabel("vao", cell % mapCols * tileSize + tileSize + 12, (cell / mapCols + 1) * tileSize + 1);
                    bankPlaced = 1;
                } else if ((isTile(cell % mapCols, cell / mapCols, (short) 15) || isTile(cell % mapCols, cell / mapCols, (short) 20)) && shopPlaced == 0) {
                    addSprite(4, cell % mapCols * tileSize, (cell / mapCols + 1) * tileSize);
                    addLabel("vao", cell % mapCols * tileSize + (tileSize << 1), (cell / mapCols + 1) * tileSize + 1);
                    shopPlaced = 1;
                } else if (isTile(cell % mapCols, cell / mapCols, (short) 52) && farmShopPlaced == 0) {
                    addSprite(7, cell % mapCols * tileSize, (cell / mapCols + 1) * tileSize);
                    addLabel("vao", cell % mapCols * tileSize + (tileSize << 1), (cell / mapCols + 1) * tileSize + 1);
                    // The farm shop also gets a ShopItemSprite of kind 15, one tile right of the
                    // cell at its bottom.
                    ShopItemSprite prop = new ShopItemSprite(15, cell % mapCols * tileSize + tileSize, cell / mapCols * tileSize + tileSize);
                    mapObjects.addElement(prop);
                    farmShopPlaced = 1;
                } else if (isTile(cell % mapCols, cell / mapCols, (short) 13) && farmGatePlaced == 0) {
                    addSprite(6, cell % mapCols * tileSize, (cell / mapCols + 1) * tileSize);
                    addLabel("vao", cell % mapCols * tileSize + (tileSize << 1), (cell / mapCols + 1) * tileSize + 1);
                    farmGatePlaced = 1;
                } else if (isTile(cell % mapCols, cell / mapCols, (short) 53) && neighbourFarmPlaced == 0) {
                    addSprite(10, cell % mapCols * tileSize, (cell / mapCols + 1) * tileSize);
                    addLabel("vao", cell % mapCols * tileSize + tileSize, (cell / mapCols + 1) * tileSize + 1);
                    neighbourFarmPlaced = 1;
                } else if ((isTile(cell % mapCols, cell / mapCols, (short) 16) || isTile(cell % mapCols, cell / mapCols, (short) 21)) && salonPlaced == 0) {
                    addSprite(8, cell % mapCols * tileSize, (cell / mapCols + 1) * tileSize);
                    addLabel("vao", cell % mapCols * tileSize + (tileSize << 1), (cell / mapCols + 1) * tileSize + 1);
                    salonPlaced = 1;
                } else if ((isTile(cell % mapCols, cell / mapCols, (short) 17) || isTile(cell % mapCols, cell / mapCols, (short) 22)) && giftShopPlaced == 0) {
                    addSprite(9, cell % mapCols * tileSize, (cell / mapCols + 1) * tileSize);
                    addLabel("vao", cell % mapCols * tileSize + tileSize, (cell / mapCols + 1) * tileSize + 1);
                    giftShopPlaced = 1;
                } else if (isTile(cell % mapCols, cell / mapCols, (short) 28) && warehousePlaced == 0) {
                    addSprite(11, cell % mapCols * tileSize, (cell / mapCols + 1) * tileSize);
                    addLabel("vao", cell % mapCols * tileSize + (tileSize << 1) - 3, (cell / mapCols + 1) * tileSize + 1);
                    warehousePlaced = 1;
                    // The warehouse entry point is two tiles right of the cell, 10 pixels above
                    // its bottom edge; FarmScreen's warehouseEntry must already exist.
                    FarmScreen.getInstance().warehouseEntry.x = cell % mapCols * tileSize + (tileSize << 1);
                    FarmScreen.getInstance().warehouseEntry.y = (cell / mapCols + 1) * tileSize - 10;
                } else if (isTile(cell % mapCols, cell / mapCols, (short) 37) && breadStallPlaced == 0) {
                    breadStallPlaced = 1;
                    addSprite(14, cell % mapCols * tileSize, (cell / mapCols + 1) * tileSize);
                } else if (isTile(cell % mapCols, cell / mapCols, (short) 40) && busStopPlaced == 0) {
                    busStopPlaced = 1;
                    addSprite(16, cell % mapCols * tileSize, (cell / mapCols + 1) * tileSize);
                }
            }
        } catch (Exception e) {
            // Any exception ends the cell loop. It is printed, and loading continues with objects
            // and placement on whatever cells were filled.
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }

        // loadObjects may block cells and add sprites, so sorting comes after it, as paintSprites
        // needs.
        loadObjects(mapId);
        mapObjects = sortByY(mapObjects);
        // mapIndex is still the previous map. Coming from index 13 when FarmScreen.ownerId differs
        // from the player's amount, the search below looks for code 53 instead of 13.
        if (mapIndex == 13 && FarmScreen.ownerId != GameMidlet.player.amount) {
            mapIndex = 53;
        }

        // place the player at the door matching the previous map
        for (int row = 0; row < mapRows; row++) {
            for (int col = 0; col < mapCols; col++) {
                // A cell whose code equals the previous map index is the door leading back there.
                // While mapIndex is -1 this matches the bus cell, whose code is -1. With no match,
                // the player keeps its old position.
                if (isTile(col, row, (short) mapIndex)) {
                    // The player stands one tile right and below the door, kept at least 1.5 tiles
                    // from each edge. A door at column 5 and row 3 gives 144, 96, and a door at
                    // column 0 gives x 36.
                    if (col < 2) {
                        GameMidlet.player.mapX = 2 * tileSize - tileSize / 2;
                    } else if (col + 2 > mapCols) {
                        GameMidlet.player.mapX = (mapCols - 2) * tileSize + tileSize / 2;
                    } else {
                        GameMidlet.player.mapX = col * tileSize + tileSize;
                    }

                    if (row < 2) {
                        GameMidlet.player.mapY = 2 * tileSize - tileSize / 2;
                    } else if (row + 2 > mapRows) {
                        GameMidlet.player.mapY = (mapRows - 2) * tileSize + tileSize / 2;
                    } else {
                        GameMidlet.player.mapY = row * tileSize + tileSize;
                    }
                    // The break leaves only the column loop, so a match on a later row overrides
                    // an earlier one; the first match in the last matching row wins.
                    break;
                }
            }
        }

        // The camera is set before clouds are created, because createClouds spreads them from the
        // new viewX.
        Camera.update(mapId);
        mapIndex = mapId - 1;
        createClouds();
        if (FlowerEffect.instance != null) {
            FlowerEffect.flakes.removeAllElements();
        }

        // Falling flakes start only at night, and not on the map indexes listed.
        if (timeOfDay != 0 && mapIndex != 10 && mapIndex != 17 && mapIndex != 15 && mapIndex != 16 && mapIndex != 9 && mapIndex != 18 && mapIndex != 19 && mapIndex != 20 && mapIndex != 21 && mapIndex != 22) {
            FlowerEffect.getInstance();
            FlowerEffect.initFlakes();
        }

        spawnParticles();
        // Painting resumes from here; transitionOffset is reset so the shutters open from fully
        // closed.
        mapReady = true;
        transitionOffset = 0;
    }

    /**
     * x and y are map pixels; the width comes from the building image when kind is 0 or more and
     * is 0 for negative kinds.
     */
    private static void addSprite(int kind, int x, int y) {
        int width = 0;
        if (kind >= 0) {
            width = buildingImages[kind].getWidth();
        }

        ItemSprite sprite = new ItemSprite(kind, x, y, width);
        mapObjects.addElement(sprite);
    }

    /**
     * Sets a cell's behaviour code and drawn tile together; index is row * mapCols + col.
     */
    private static void setTile(int index, short type, int tile) {
        tileTypes[index] = type;
        tiles[index] = (short) tile;
    }

    /**
     * Door cells draw tile 51 on the top row and tile 7 on every other row; only the code carries
     * the door kind.
     */
    private static void setTileKind(int index, short type) {
        tileTypes[index] = type;
        if (index / mapCols == 0) {
            tiles[index] = 51;
            return;
        }
        tiles[index] = 7;
    }

    /**
     * Changes the behaviour code only, leaving the drawn tile as it was.
     */
    public static void setTileAt(int col, int row, short type) {
        tileTypes[row * mapCols + col] = type;
    }

    /**
     * col and row are tile coordinates, not pixels, and are not range-checked.
     */
    private static boolean isTile(int col, int row, short type) {
        return tileTypes[row * mapCols + col] == type;
    }

    /**
     * Labels go into mapObjects, so they are sorted and drawn with the other static sprites.
     */
    private static void addLabel(String text, int x, int y) {
        mapObjects.addElement(new HoverMarker(text, x, y));
    }

    /**
     * Adds the objects whose type equals mapId, the 1-based id, and marks the info board cells of
     * this map.
     */
    private static void loadObjects(int mapId) {
        for (int i = 0; i < ImageBank.mapSprites.size(); i++) {
            MapItemSprite item;
            if ((item = (MapItemSprite) ImageBank.mapSprites.elementAt(i)).type == mapId) {
                // The ParkEntry's points are tile offsets from the object's tile position, giving
                // the cells the object covers.
                ParkEntry data = ImageBank.getParkEntry(item.spriteId);

                // tiles covered by the object become blocked
                for (int j = 0; j < data.points.size(); j++) {
                    Point cell = (Point) data.points.elementAt(j);
                    // Covered cells outside the map are skipped; the rest become code 48, which
                    // isWalkable rejects.
                    if (item.mapY + cell.y < mapRows && item.mapY + cell.y >= 0 && item.mapX + cell.x < mapCols && item.mapX + cell.x >= 0) {
                        tileTypes[(item.mapY + cell.y) * mapCols + (item.mapX + cell.x)] = 48;
                    }
                }

                // A new sprite is added at pixel coordinates, tile position * 24, so the entry in
                // ImageBank.mapSprites stays in tile units.
                mapObjects.addElement(new MapItemSprite(item.type, item.mapX * 24, item.mapY * 24, item.variant, item.spriteId));
            }
        }

        if (ImageBank.itemInfos != null) {
            for (int i = 0; i < ImageBank.itemInfos.size(); i++) {
                InfoBoard info = (InfoBoard) ImageBank.itemInfos.elementAt(i);

                for (int j = 0; j < info.entries.size(); j++) {
                    Point entry;
                    if ((entry = (Point) info.entries.elementAt(j)).type == mapId) {
                        // Info board cells get code 42, which handleTap turns into the board
                        // dialog, and a name label at the cell's centre. Entry coordinates are
                        // used without a range check.
                        tileTypes[entry.y * mapCols + entry.x] = 42;
                        addLabel(info.name, entry.x * tileSize + 12, entry.y * tileSize + 12);
                    }
                }
            }
        }
    }

    /**
     * No clouds at night. By day there are four, at viewX plus a multiple of 20 up to about the
     * screen width plus 80, and at y -110 minus a multiple of 10.
     */
    private void createClouds() {
        clouds = null;
        if (timeOfDay == 1) {
            return;
        }

        clouds = new Point[4];
        for (int i = 0; i < clouds.length; i++) {
            int x = Camera.viewX + MathUtil.randomInt(GameScreen.screenWidth / 20 + 5) * 20;
            int y = -110 - MathUtil.randomInt(3) * 10;

            clouds[i] = new Point(x, y);
        }
    }

    /**
     * Exchange sort by ascending mapY, done in place on the given vector, which is also returned.
     * After each swap, first holds the smaller sprite, so position i ends with the minimum of the
     * rest. For [30, 10, 20], the first pass gives [10, 30, 20] and the second gives [10, 20, 30].
     * Equal mapY values may change order.
     */
    public static Vector sortByY(Vector sprites) {
        for (int i = 0; i < sprites.size() - 1; i++) {
            Sprite first = (Sprite) sprites.elementAt(i);

            for (int j = i + 1; j < sprites.size(); j++) {
                Sprite second = (Sprite) sprites.elementAt(j);
                if (first.mapY > second.mapY) {
                    sprites.setElementAt(first, j);
                    sprites.setElementAt(second, i);
                    first = second;
                }
            }
        }

        return sprites;
    }

    /**
     * Integer division truncates toward zero, so -5 and 5 both map to tile 0.
     */
    public static Point toTileCoords(int x, int y) {
        return new Point(x / tileSize, y / tileSize);
    }

    /**
     * Walkable means behaviour code 39 or 51; off-map x gives -2 and is not walkable.
     */
    public static boolean isWalkable(int x, int y) {
        int type = getTile(x, y);
        return type == 39 || type == 51;
    }

    /**
     * Only x is range-checked: x below 0 or above mapCols * tileSize returns -2. Otherwise the
     * code at row y / tileSize, column x / tileSize is returned.
     */
    public static int getTile(int x, int y) {
        Point cell = toTileCoords(x, y);
        if (x >= 0 && x <= mapCols * tileSize) {
            return tileTypes[cell.y * mapCols + cell.x];
        }
        return -2;
    }

    /**
     * Returns the row-major cell index when x is within the map and the index falls inside
     * tileTypes, and -1 otherwise.
     */
    public static int getTileIndex(int x, int y) {
        Point cell = toTileCoords(x, y);
        if (x >= 0 && x <= mapCols * tileSize && cell.y * mapCols + cell.x < tileTypes.length) {
            return cell.y * mapCols + cell.x;
        }
        return -1;
    }
}
