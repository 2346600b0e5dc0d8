/*
 * Singleton screen that shows a 20×20-tile city map with four selectable areas, drifting clouds
 * and bobbing arrows. onEnter sends a player whose gender is 0 to the character creator instead.
 * Otherwise it reads the tile bytes from the "/map/citiMap" resource, records the pixel position
 * of each tile byte 49 as a city, resets the camera and seeds seven clouds. updateLogic steers the
 * camera toward the selected city and moves the clouds, updateInput maps key flags to city
 * indices, and paint draws the visible tiles, labels, arrows and clouds. All images are loaded by
 * the static initializer from two archives before any instance exists.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;
import main.GameScreen;

public final class CityMapScreen extends BaseScreen
{
    /**
     * Created on first use by getInstance and reused on every later call.
     */
    private static CityMapScreen instance;

    /**
     * 16×16 tile frames; a tile's byte value is its frame index.
     */
    private static SpriteSheet cityImage;

    /**
     * 13×11 arrow frames, drawn around the selected city.
     */
    public static SpriteSheet arrowImage;

    /**
     * 40×40 frames, one per city index, drawn over the selected city only.
     */
    private static SpriteSheet selectedImage;

    private static Image smallIcon;

    private static Image popupImage;

    /**
     * Two cloud images, indexed by a cloud Point's type field.
     */
    public static Image[] cloudImages;

    /**
     * Static, so it keeps its clouds between visits; onEnter empties and refills it. Each Point
     * holds map-pixel x and y, and a type that picks the image and adds to the drift speed.
     */
    private static Vector clouds = new Vector();

    /**
     * Size in tiles, set to 20 by onEnter; with 16-pixel tiles the map is 320×320 pixels.
     */
    private int mapWidth;
    private int mapHeight;


    /**
     * Sizes cityPositions. The map resource must hold exactly four tiles of value 49: a fifth
     * would index past that array, and fewer leave null entries that updateLogic and paint
     * dereference.
     */
    private int cityCount = 4;
    /**
     * Row-major tile bytes, indexed row * mapWidth + col.
     */
    private byte mapData[];

    /**
     * Index 0–3 into cityPositions and cityNames; activateChoice reads it to pick the area to
     * join.
     */
    public int selectedCity = 0;

    /**
     * Pixel top-left of each city tile, filled in the order the tiles occur row by row. Names are
     * matched by index, so the resource's scan order must match the order of cityNames.
     */
    private Point cityPositions[] = new Point[cityCount];

    private String cityNames[] = {
        "Khu giải trí", "Công viên", "Khu cao cấp", "Nông trại"
    };

    /**
     * Built in the constructor; onEnter installs them as the centre and right soft commands.
     */
    private MenuItem chooseCommand;
    private MenuItem exitCommand;

    public static CityMapScreen getInstance()
    {
        if(instance == null)
            instance = new CityMapScreen();

        return instance;
    }

    public final void onEnter()
    {
        // While AppFlags.busy is set, a gender-0 player gets no change at all. Otherwise the map
        // is skipped in favour of the character creator.
        if(GameMidlet.player.gender == 0)
        {
            if(AppFlags.busy)
                return;

            CharacterCreator.getInstance().onEnter();
            GameScreen.closeDialog();
            return;
        }

        GameScreen.itemMenu.active = false;
        GameMidlet.player.setMoveState((byte)0);

        MusicPlayer.stopMusic();
        MusicPlayer.playResource(MusicPlayer.introResource);

        // 20×20 tiles, giving a 320×320-pixel map.
        this.mapWidth = 20;
        this.mapHeight = 20;

        this.mapData = new byte[this.mapWidth * this.mapHeight];

        int counter = 0;

        // One byte per tile, read row by row with no separators.
        InputStream inputstream = CityMapScreen.class.getResourceAsStream("/map/citiMap");

        try
        {
            for(int i = 0; i < this.mapHeight; i++)
            {
                for(int j = 0; j < this.mapWidth; j++)
                {
                    // Example: the byte at row 3, column 5 lands at index 65 and, if it is 49,
                    // becomes a city at pixel (80, 48).
                    this.mapData[i * this.mapWidth + j] = (byte)inputstream.read();

                    // Tile value '1' marks a city position
                    if(this.mapData[i * this.mapWidth + j] == 49)
                    {
                        // Tile indices shift left by 4 to become pixels, so column 5 gives x 80.
                        this.cityPositions[counter] = new Point();
                        this.cityPositions[counter].x = j << 4;
                        this.cityPositions[counter].y = i << 4;
                        counter++;
                    }
                }

            }
            inputstream.close();

        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }

        Camera.viewX = 0;
        Camera.viewY = 0;
        Camera.targetX = 0;
        Camera.targetY = 0;
        // Scroll limits are the map's pixel size minus the screen size; a 240-wide screen gives
        // maxX 80. Both limits use mapWidth, which equals mapHeight here.
        Camera.maxX = (this.mapWidth << 4) - GameScreen.screenWidth;
        Camera.maxY = (this.mapWidth << 4) - GameScreen.screenHeight;
        Camera.frozenX = false;

        GameMidlet.player.resetActionState(0);

        FarmMap.mapIndex = -1;

        // The static vector still holds clouds from an earlier visit, so it is emptied before
        // reseeding.
        clouds.removeAllElements();

        // Cloud i starts at x = 32·i + 50, so x runs 50, 82, …, 242. Its y is a random multiple of
        // 32 plus 20, and its type is random.
        for(int i = 0; i < 7; i++)
            clouds.addElement(new Point(i * (mapWidth << 4) / 10 + 50, MathUtil.randomInt(10) * ((mapWidth << 4) / 10) + 20, MathUtil.randomInt(2)));

        // Commands are set before super.onEnter runs.
        centerCommand = chooseCommand;
        rightCommand = exitCommand;

        if(!AppFlags.busy)
            GameScreen.closeDialog();

        super.onEnter();

        // When notices are unread, the chat screen opens on its last tab, over the current scene.
        if(NoticeScreen.getInstance().unread > 0)
        {
            ChatScreen.getInstance().selected = ChatScreen.getInstance().tabs.size() - 1;
            ChatScreen.getInstance().show(GameScreen.currentScene);
        }

        BusAnimation.active = false;
    }


    /**
     * Counts 0–7 and is advanced by each paint; arrows are offset by animFrame / 2, so they bob
     * 0–3 pixels.
     */
    private int animFrame = 0;

    public CityMapScreen()
    {
        // Both actions receive this screen.
        chooseCommand = new MenuItem("Chọn", new AreaEntryAction(this));

        exitCommand = new MenuItem("Thoát", new CityExitPromptAction(this));
    }

    public final void activateChoice()
    {
        // Index 0 joins area 9, index 1 joins 11 and index 2 joins 12, each with -1. Index 3 sends
        // nothing.
        switch(selectedCity)
        {
        case 0:
            ParkSender.getInstance().doJoin(9, -1);
            break;

        case 1:
            ParkSender.getInstance().doJoin(11, -1);
            break;

        case 2:
            ParkSender.getInstance().doJoin(12, -1);
            break;
        }
    }

    public final void updateLogic()
    {
        Camera.getInstance().follow();

        // The target centres the selected city on screen and is then clamped to [0, 320 − screen
        // size]. Example: city x 48, centerX 120 on a 240-wide screen gives -72, which is clamped
        // to 0.
        Camera.targetX = cityPositions[selectedCity].x - GameScreen.centerX;
        Camera.targetY = cityPositions[selectedCity].y - GameScreen.centerY;

        if(Camera.targetX < 0)
            Camera.targetX = 0;

        if(Camera.targetX + GameScreen.screenWidth > mapWidth << 4)
            Camera.targetX = (mapWidth << 4) - GameScreen.screenWidth;

        if(Camera.targetY < 0)
            Camera.targetY = 0;

        if(Camera.targetY + GameScreen.screenHeight > mapHeight << 4)
            Camera.targetY = (mapHeight << 4) - GameScreen.screenHeight;

        // On screens wider than the 320-pixel map, the view is pinned at a negative offset that
        // centres the map, overriding follow(). A 400-wide screen gives viewX -40.
        if(GameScreen.screenWidth > 320)
            Camera.viewX = -(GameScreen.screenWidth - 320) / 2;

        if(GameScreen.screenHeight > 320)
            Camera.viewY = -(GameScreen.screenHeight - 320) / 2;

        for(int i = 0; i < clouds.size(); i++)
        {
            Point point;

            (point = (Point)clouds.elementAt(i)).x -= point.type + (GameScreen.frameCounter % 5 == 1 ? 1 : 0);

            // A cloud past x -50 respawns right of the map at 320 plus a random multiple of 50,
            // with a new row and type.
            if(point.x < -50)
            {
                point.x = (mapWidth << 4) + MathUtil.randomInt(4) * 50;
                point.y = MathUtil.randomInt(10) * ((mapWidth << 4) / 10) + 10;
                point.type = MathUtil.randomInt(2);
            }
        }
    }

    public final void updateInput()
    {
        super.updateInput();

        // Only one key is handled per call, and each handled flag is cleared so that one press
        // moves once. Flag 8 always selects 3. Flag 2 moves from 3 to 0 and does nothing
        // otherwise. Flag 6 moves from 1 to 0 and otherwise to 2. Flag 4 moves from 2 to 0 and
        // otherwise to 1.
        if(GameScreen.keyPressedFlags[8])
        {
            GameScreen.keyPressedFlags[8] = false;
            selectedCity = 3;
            return;
        }
        if(GameScreen.keyPressedFlags[2])
        {
            GameScreen.keyPressedFlags[2] = false;

            if(selectedCity == 3)
            {
                selectedCity = 0;
                return;
            }
        } else
        if(GameScreen.keyPressedFlags[6])
        {
            GameScreen.keyPressedFlags[6] = false;
            if(selectedCity == 1)
            {
                selectedCity = 0;
                return;
            } else
            {
                selectedCity = 2;
                return;
            }
        } else
        if(GameScreen.keyPressedFlags[4])
        {
            GameScreen.keyPressedFlags[4] = false;
            if(selectedCity == 2)
            {
                selectedCity = 0;
                return;
            }
            else
            {
                selectedCity = 1;
            }
        }
    }

    public final void paint(Graphics g)
    {
        g.setColor(1);
        g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);

        int i;
        // The last visible row and column are exclusive bounds, clamped to the map. Example: viewY
        // 0 with a 320-high screen gives 21, which is clamped to 20. The first row and column are
        // clamped at 0.
        if((i = (Camera.viewY + GameScreen.screenHeight) / 16 + 1) > this.mapHeight)
            i = this.mapHeight;

        int j;
        if((j = (Camera.viewX + GameScreen.screenWidth) / 16 + 1) > this.mapWidth)
            j = this.mapWidth;

        int k;
        if((k = Camera.viewY / 16) < 0)
            k = 0;

        int l;
        if((l = Camera.viewX / 16) < 0)
            l = 0;

        // After this translation, map pixel coordinates draw directly.
        g.translate(-Camera.viewX, -Camera.viewY);

        for(int row = k; row < i; row++)
        {
            for(int col = l; col < j; col++)
                cityImage.paintFrameAt(this.mapData[row * this.mapWidth + col], col << 4, row << 4, 0, g);

        }

        for(int city = 0; city < this.cityCount; city++)
        {
            int labelX = this.cityPositions[city].x;
            int labelY;
            // Labels are clamped to stay inside the view: at least 50 below its top, 20 above its
            // bottom, 30 from the left and 20 from the right. Icons still draw at the city's real
            // position.
            if((labelY = this.cityPositions[city].y) < Camera.viewY + 50)
                labelY = Camera.viewY + 50;

            if(labelY > (Camera.viewY + GameScreen.screenHeight) - 20)
                labelY = (Camera.viewY + GameScreen.screenHeight) - 20;

            if(labelX < Camera.viewX + 30)
                labelX = Camera.viewX + 30;

            if(labelX > (Camera.viewX + GameScreen.screenWidth) - 20)
                labelX = (Camera.viewX + GameScreen.screenWidth) - 20;

            // Anchor 33 is HCENTER|BOTTOM. The selected city's label is raised to 60 pixels above
            // the city, to clear the popup image and its 40×40 frame.
            if(city != this.selectedCity)
            {
                Drawer.valueFont.drawString(g, this.cityNames[city], labelX + 10, labelY - 25, 2);
                g.drawImage(smallIcon, this.cityPositions[city].x + 8, this.cityPositions[city].y + 10, 33);
            } else
            {
                Drawer.valueFont.drawString(g, this.cityNames[city], labelX + 10, labelY - 60, 2);
                g.drawImage(popupImage, this.cityPositions[city].x + 8, this.cityPositions[city].y + 15, 33);
                selectedImage.paintFrame(city, this.cityPositions[city].x + 8, this.cityPositions[city].y + 5, 0, 33, g);
            }
        }

        // Wraps the bob counter back to 0 after 7.
        if(animFrame >= 8)
            animFrame = 0;

        // Cities 0 and 3 get three arrows, while cities 1 and 2 get two.
        if(selectedCity == 0)
        {
            arrowImage.paintFrameAt(0, (cityPositions[0].x - 30 + animFrame / 2), cityPositions[0].y, 4, g);
            arrowImage.paintFrameAt(0, cityPositions[0].x, (cityPositions[0].y + 30 + animFrame / 2), 1, g);
            arrowImage.paintFrameAt(0, (cityPositions[0].x + 30 + animFrame / 2), cityPositions[0].y, 7, g);
        } else
            if(selectedCity == 1)
            {
                arrowImage.paintFrameAt(0, (cityPositions[1].x + 30 + animFrame / 2), cityPositions[1].y, 7, g);
                arrowImage.paintFrameAt(0, cityPositions[1].x, (cityPositions[1].y + 30 + animFrame / 2), 1, g);
            } else
                if(selectedCity == 2)
                {
                    arrowImage.paintFrameAt(0, (cityPositions[2].x - 30 + animFrame / 2), cityPositions[2].y, 4, g);
                    arrowImage.paintFrameAt(0, cityPositions[2].x, (cityPositions[2].y + 30 + animFrame / 2), 1, g);
                } else
                    if(selectedCity == 3)
                    {
                        arrowImage.paintFrameAt(0, (cityPositions[3].x - 30 + animFrame / 2), cityPositions[3].y, 4, g);
                        arrowImage.paintFrameAt(0, cityPositions[3].x, (cityPositions[3].y - 30 + animFrame / 2), 0, g);
                        arrowImage.paintFrameAt(0, (cityPositions[3].x + 30 + animFrame / 2), cityPositions[3].y, 7, g);
                    }

        animFrame++;
        for(int cloud = 0; cloud < clouds.size(); cloud++)
        {
            Point point;
            // A cloud is drawn only if it lies within 30 pixels horizontally or 20 pixels
            // vertically of the view. Anchor 3 centres the image on the point.
            if((point = (Point)clouds.elementAt(cloud)).x > Camera.viewX - 30 && point.x < (Camera.viewX + 30 + GameScreen.screenWidth) && point.y > Camera.viewY - 20 && point.y < (Camera.viewY + 20 + GameScreen.screenHeight))
                g.drawImage(cloudImages[point.type], point.x, point.y, 3);
        }

        // The farm map's transition is painted over the city map. super.paint runs last, so the
        // base screen's drawing lands on top.
        GameScreen.farmMap.paintTransition(g);

        super.paint(g);
    }

    protected final void confirmExit()
    {
        // Exit goes through a yes/no prompt that runs ExitAction.
        GameScreen.showConfirm("Bạn có muốn thoát không ?", new ExitAction(this));
    }

    static
    {
        // Each archive is released by nulling ResourceArchive.instance before the next one is
        // loaded. All images must be taken while their archive is loaded.
        ResourceArchive.load("/main.av");

        cityImage = new SpriteSheet(ResourceArchive.getImage("citiMap"), 16, 16);

        arrowImage = new SpriteSheet(ResourceArchive.getImage("arrowup"), 13, 11);

        ResourceArchive.instance = null;

        ResourceArchive.load("/effect.av");

        (cloudImages = new Image[2])[0] = ResourceArchive.getImage("smallClound");
        cloudImages[1] = ResourceArchive.getImage("mediumClound");

        selectedImage = new SpriteSheet(ResourceArchive.getImage("khuIMG"), 40, 40);

        smallIcon = ResourceArchive.getImage("small_icon");
        popupImage = ResourceArchive.getImage("khuPopup");

        ResourceArchive.instance = null;
    }
}
