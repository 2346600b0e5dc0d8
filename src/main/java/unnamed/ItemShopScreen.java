/*
 * Singleton overlay panel that draws over whichever scene was current when it opened. It shows
 * pages of MenuItem grids, five cells wide, and scrolls a two-row window. setup installs the page
 * titles, the per-page lists and per-page single items; a page whose list is null shows its single
 * item instead of a grid. The centre command follows the item under the cursor. Two modes change
 * what left/right do. amountMode cycles a 0–99 quantity shown with a price. Selection mode, active
 * while selectedIndex is not -1, cycles a list of SpriteFrames into a character's items. Most
 * state is static and shared by every instance.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

public final class ItemShopScreen extends BaseScreen
{
    private static ItemShopScreen instance;

    /**
     * One title per page, indexed by index.
     */
    private static String[] pageTitles;
    private static int pageCount;

    /**
     * 24, set by the constructor.
     */
    private static int cellSize;

    /**
     * 5 on grid pages and 1 on a page whose list is null.
     */
    private static int columns = 5;
    /**
     * Grid rows on the current page: ceil(size / 5), never below 2.
     */
    private static int rows;

    public static int index;

    /**
     * Per-page MenuItem vectors, or null for a page that shows a single item.
     */
    public static Vector[] lists;
    /**
     * Per-page MenuItems, used when the page list is null or the cursor has no item.
     */
    private static Vector sourceItems;

    /**
     * SpriteFrames cycled in selection mode, applied to selectedOwner.
     */
    public static Vector selectedList;
    private static Character selectedOwner;

    /**
     * Flat cell index on the current page: row = cursor / columns, column = cursor % columns.
     */
    public static int cursor = 0;

    public static boolean amountMode = false;

    /**
     * Quantity 0–99 that wraps in both directions.
     */
    private static int amount = 0;

    /**
     * -1 means selection mode is off; open sets it to 0.
     */
    public static int selectedIndex = -1;

    public static Vector messages = new Vector();

    /**
     * Captured by onEnter; it is updated and painted underneath every frame.
     */
    public static BaseScreen parentScreen;

    /**
     * Scroll state passed to GameScreen.stepBounce; only its x is read.
     */
    private Point messageLabel = new Point(0, 1);

    /**
     * 24 × 5 + 11 = 131 wide by 24 × 6 + 10 = 154 high.
     */
    private static int panelWidth;
    private static int panelHeight;

    /**
     * Top-left corner that centres the panel on screen.
     */
    private static int originX;
    private static int originY;

    public static ItemShopScreen getInstance()
    {
        if(instance == null)
            instance = new ItemShopScreen();

        return instance;
    }

    public final void onEnter()
    {
        // The parent must be captured before super.onEnter makes this screen current. offsetX is
        // used as a vertical translation, so the panel starts screenHeight + 50 below its place
        // and slides up.
        parentScreen = GameScreen.currentScene;

        offsetX = GameScreen.screenHeight + 50;

        super.onEnter();
    }

    public ItemShopScreen()
    {
        // Layout depends on GameScreen.centerX and centerY, so the screen size must be known
        // before the first getInstance.
        cellSize = 24;

        panelWidth = cellSize * 5 + 11;
        panelHeight = cellSize * 6 + 10;

        originX = GameScreen.centerX - panelWidth / 2;
        originY = GameScreen.centerY - panelHeight / 2;

        rightCommand = new MenuItem("Đóng", new ClearSelectionAction(this));

        centerCommand = new MenuItem("Chọn", new ItemShopChooseAction(this));
    }

    public static int getAmount()
    {
        return amount;
    }

    public static void enableAmountMode()
    {
        amountMode = true;
    }

    public static boolean isAmountMode()
    {
        return amountMode;
    }

    public static void addMessage(String message)
    {
        messages.addElement(message);
    }

    public static void open(Vector vector, Character character)
    {
        // Enters selection mode at the first item and applies it at once.
        selectedIndex = 0;
        selectedList = vector;
        selectedOwner = character;

        showSelected();
    }

    private static void showSelected()
    {
        // If the owner already holds an entry of the item's category, its value is replaced rather
        // than a second entry being added.
        SpriteFrame item = (SpriteFrame)selectedList.elementAt(selectedIndex);

        ShortHolder holder;

        if((holder = ImageBank.findHolder(item.category, selectedOwner.items)) != null)
        {
            holder.value = item.frameId;
            return;
        }

        (holder = new ShortHolder()).value = item.frameId;

        selectedOwner.items.addElement(holder);
    }

    public final void setup(String[] names, Vector[] vectors, Vector vector)
    {
        index = 0;
        lists = vectors;
        sourceItems = vector;
        pageTitles = names;
        // Page count comes from the vectors array's length. Leaving amount mode here and resetting
        // the cursor and scroll in layoutGrid starts every setup from a clean state.
        pageCount = lists.length;
        amountMode = false;

        layoutGrid();
    }

    public final void layoutGrid()
    {
        cursor = 0;
        targetValue = 0;
        currentValue = 0;

        if(lists[index] != null)
        {
            // Example: 12 items give 2 rows with a remainder, so 3 rows; 3 items give 0 rows plus
            // 1, raised to the minimum of 2.
            rows = lists[index].size() / 5;

            if(lists[index].size() % 5 != 0)
                rows++;

            if(rows < 2)
                rows = 2;
        }

        if(lists[index] == null)
            columns = 1;
        else
            columns = 5;

        // anchorX serves as the largest scroll offset, (rows − 2) × cellSize, since two rows are
        // visible. Three rows give 24.
        if(lists[index] != null)
            anchorX = (rows * cellSize - 2 * cellSize);
        else
            anchorX = 0;

        refreshItem();
    }

    public final void updateLogic()
    {
        // The scene underneath keeps running while the panel is open.
        parentScreen.updateLogic();

        if(offsetX != 0)
            offsetX += -offsetX >> 1;

        if(offsetX == -1)
            offsetX = 0;

        if(lists[index] != null)
        {
            for(int i = 0; i < lists[index].size(); i++)
                ((MenuItem)lists[index].elementAt(i)).update();

            return;
        }
    }

    public final void updateInput()
    {
        if(amountMode)
        {
            if(GameScreen.keyPressedFlags[4])
            {
                GameScreen.keyPressedFlags[4] = false;
                // Amount wraps, so 0 left gives 99 and 99 right gives 0.
                if(--amount < 0)
                    amount = 99;

                refreshItem();
            } else
            if(GameScreen.keyPressedFlags[6])
            {
                GameScreen.keyPressedFlags[6] = false;
                if(++amount > 99)
                    amount = 0;

                refreshItem();
            }
        } else
        if(selectedIndex != -1)
        {
            if(GameScreen.keyPressedFlags[4])
            {
                GameScreen.keyPressedFlags[4] = false;
                // The selection wraps at both ends, and each step applies the new item
                // immediately.
                if(--selectedIndex < 0)
                    selectedIndex = selectedList.size() - 1;

                showSelected();
            } else
            if(GameScreen.keyPressedFlags[6])
            {
                GameScreen.keyPressedFlags[6] = false;
                if(++selectedIndex >= selectedList.size())
                    selectedIndex = 0;

                showSelected();
            }
        } else
        {
            boolean flag = false;

            if(GameScreen.keyPressedFlags[2])
            {
                GameScreen.keyPressedFlags[2] = false;
                // Up moves only when the cursor is below the top row.
                if(lists[index] != null && lists[index].size() > 0 && cursor / columns > 0)
                    cursor -= columns;

                flag = true;
            } else
            if(GameScreen.keyPressedFlags[4])
            {
                GameScreen.keyPressedFlags[4] = false;
                // At column 0, or on a single-column page, left turns to the previous page
                // instead, wrapping to the last. layoutGrid then resets the cursor to 0.
                if(cursor % columns != 0 && columns != 1)
                {
                    cursor--;
                } else
                {
                    if(--index < 0)
                        index = pageCount - 1;

                    layoutGrid();
                }

                refreshItem();
            } else
            if(GameScreen.keyPressedFlags[6])
            {
                GameScreen.keyPressedFlags[6] = false;
                // At column 4, right turns to the next page. Moving right on a partial last row
                // can put the cursor past the list end; refreshItem then falls back to the page's
                // single item.
                if(cursor % columns != 4 && columns != 1)
                {
                    cursor++;
                } else
                {
                    if(++index == pageCount)
                        index = 0;

                    layoutGrid();
                }

                refreshItem();
            } else
            if(GameScreen.keyPressedFlags[8])
            {
                GameScreen.keyPressedFlags[8] = false;
                // Down moves only on grid pages and only when a next row exists.
                if(columns == 5 && cursor / 5 + 1 < rows)
                    cursor += columns;

                flag = true;
            }

            if(flag)
            {
                refreshItem();
                // Scroll target is the cursor's row times cellSize, clamped to [0, anchorX]. With
                // 3 rows, row 2 gives 48, clamped to 24.
                targetValue = cursor / columns * cellSize;
                if(targetValue > anchorX)
                    targetValue = anchorX;

                if(targetValue < 0)
                    targetValue = 0;
            }

            smoothValue();
        }

        super.updateInput();
    }

    private void refreshItem()
    {
        // The centre command is the item under the cursor; failing that, the page's entry in
        // sourceItems. If that entry exists but is null, centerCommand is left unchanged.
        if(lists[index] != null && cursor < lists[index].size())
        {
            centerCommand = (MenuItem)lists[index].elementAt(cursor);
            return;
        }

        if(sourceItems != null && index < sourceItems.size())
        {
            MenuItem item;

            if((item = (MenuItem)sourceItems.elementAt(index)) != null)
            {
                centerCommand = item;
                return;
            }
        } else
        {
            centerCommand = null;
        }
    }

    public final void removeCurrent()
    {
        // The cursor is not moved, so after removing the last item it points past the end and
        // refreshItem falls back.
        lists[index].removeElementAt(cursor);
        refreshItem();
    }

    public final void paint(Graphics g)
    {
        parentScreen.paint(g);
        // The parent's translation and clip are undone so that the panel draws in screen
        // coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        g.translate(0, offsetX);
        PanelRenderer.drawListPanel(g, pageTitles[index], index, pageCount, panelWidth, panelHeight, 60);
        g.translate(originX, originY);
        // Inner margin between the panel frame and the grid.
        g.translate(5, 22);
        if(lists[index] != null)
        {
            // The clip shows exactly two rows, and the grid is shifted up by the current scroll.
            g.setClip(0, 0, columns * cellSize, 2 * cellSize);
            g.translate(0, -currentValue);
            for(int i = 0; i < rows * 5; i++)
                PanelRenderer.drawHighlight(g, cellSize * (i % 5), cellSize * (i / 5), cellSize);

            g.setColor(0x22ff77);
            g.fillRect(cursor % columns * cellSize + 3, 3 + cursor / columns * cellSize, cellSize - 5, cellSize - 5);
            // Only items from the first visible row through 15 items, three rows, are drawn.
            // Example: currentValue 24 draws items 5–19.
            for(int j = (currentValue / cellSize) * 5; j < (currentValue / cellSize) * 5 + 15 && j < lists[index].size(); j++)
                ((MenuItem)lists[index].elementAt(j)).draw(g, cellSize * (j % 5), cellSize * (j / 5));

            g.translate(0, currentValue);
            g.setClip(0, 0, panelWidth - 9, panelHeight);

            if(messages != null && cursor < lists[index].size())
            {
                for(int k = 0; k < messages.size(); k++)
                {
                    int width = Drawer.textFont.stringWidth((String)messages.elementAt(k));
                    int x = 0;

                    // Messages wider than the panel scroll back and forth
                    if(width > panelWidth - 5)
                    {
                        messageLabel = GameScreen.stepBounce(messageLabel, width - (panelWidth - 10));
                        x = messageLabel.x;
                    }

                    // Messages stack 15 pixels apart from y 52. All wide messages share one
                    // messageLabel, so they bounce together.
                    Drawer.textFont.drawString(g, (String)messages.elementAt(k), x + 2, 52 + k * 15, 0);
                }
            }

            if(selectedIndex != -1)
            {
                if(selectedOwner != null)
                {
                    // The preview is drawn in screen coordinates, centred, with the arrows shown
                    // only when there is more than one choice.
                    g.translate(-g.getTranslateX(), -g.getTranslateY());
                    g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                    PanelRenderer.drawFrame(g, GameScreen.centerX - 30, GameScreen.centerY - 50, 60, 100);
                    selectedOwner.drawAt(g, GameScreen.centerX, GameScreen.centerY + 15);
                    if(selectedList.size() > 1)
                        PanelRenderer.drawArrows(g, 1, GameScreen.centerX - 20, GameScreen.centerY, 37);
                }
            }

            if(amountMode)
            {
                int boxX = cursor % columns * cellSize;
                int boxY = (cursor / columns + 1) * cellSize;

                // The 86×50 quantity box is centred under the cursor's cell, which is its left
                // edge minus 43, and pushed back when it would cross a screen edge.
                if(boxX + cellSize / 2 - 43 < 0)
                    boxX = -cellSize / 2 + 43;
                else
                if(boxX + cellSize / 2 - 43 + 86 > GameScreen.screenWidth)
                    boxX = (GameScreen.screenWidth - 86 - cellSize / 2) + 43;

                g.setClip(boxX + cellSize / 2 - 43, boxY, 86, 50);
                PanelRenderer.drawFrame(g, boxX + cellSize / 2 - 43, boxY, 86, 50);
                Drawer.labelFont.drawString(g, "Số lượng", boxX + cellSize / 2, boxY + 4, 2);
                Drawer.valueFont.drawString(g, (new StringBuffer()).append(amount).toString(), boxX + cellSize / 2 + 5, boxY + 17, 2);
                PanelRenderer.drawArrows(g, 1, boxX + cellSize / 2 - 7, boxY + 22, 22);
                // Page 1 prices come from the farm catalog's item cursor + 101; other pages use
                // the character item's coin price. Both are multiplied by amount, so price 5 and
                // amount 3 shows 15.
                if(index == 1)
                {
                    FarmScreen.itemSprite.paintFrame(cursor, boxX - 10, boxY + 25, 0, 3, g);
                    ItemInfo info = FarmCatalog.createItemInfo(cursor + 101);
                    Drawer.labelFont.drawString(g, (new StringBuffer()).append("Giá: ").append(info.amount * amount).append(" xu").toString(), boxX + cellSize / 2 + 5, boxY + 32, 2);
                } else
                {
                    FarmCatalog.characterItems[cursor].drawPart(g, 7, boxX - 10, boxY + 25, 3);

                    Drawer.labelFont.drawString(g, (new StringBuffer()).append(FarmCatalog.characterItems[cursor].coinPrice * amount).append(" xu").toString(), boxX + cellSize / 2 + 5, boxY + 32, 2);
                }
            }
        } else
        {
            // A page with no list draws its single item at the panel origin.
            g.setClip(0, 0, panelWidth - 10, panelHeight);
            ((MenuItem)sourceItems.elementAt(index)).draw(g, 0, 0);
        }

        super.paint(g);
    }

    static void clearSelection(Character character)
    {
        // The argument is not used. Clearing the owner hides the selection preview in paint.
        selectedOwner = null;
    }

    static void activateCurrent(ItemShopScreen screen)
    {
        // Runs the action of the item under the cursor, if any, then refreshes so the centre
        // command matches what the list now holds at cursor.
        if(cursor < lists[index].size())
        {
            ((MenuItem)lists[index].elementAt(cursor)).action.run();
            screen.refreshItem();
        }
    }
}
