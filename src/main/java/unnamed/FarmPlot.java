/*
 * Farm plot sprite that draws its planted crop and, when the plot lies under the selected tile, an
 * info panel with a fertilizer bar, a countdown or harvest percent, and weed and pest markers. The
 * screen position comes from gridX and gridY. Growth state comes from ageSeconds and ageMinutes,
 * which this class reads but never changes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

public final class FarmPlot extends ItemSprite {
    public byte fertilizer;
    public int cropId;
    public boolean pests;
    public int frame;
    public int gridX;
    public int gridY;
    public byte harvested;
    public boolean needsWater;
    public long ageSeconds;
    public short ageMinutes;
    public boolean weeds;
	public byte tile;

    public FarmPlot() {
        this.type = 100;
    }

    public final void draw(Graphics g) {
        int x = (gridX * FarmMap.tileSize) + 12;
        // cropId -1 means nothing is planted, so nothing is drawn.
        if (cropId != -1) {
            // Skips crops more than 10 pixels outside the horizontal camera view; there is no
            // vertical check.
            if (x < (Camera.viewX - 10) || x > ((Camera.viewX + GameScreen.screenWidth) + 10)) {
                return;
            }
            int y = (gridY * FarmMap.tileSize) + 18;
            CropType crop = FarmCatalog.getCharacterItem(cropId);
            crop.drawPart(g, frame, x, y, 33);
            // Markers and panel show only while the age lies between 0 and grow plus keep hours in
            // minutes (e.g. 2+1 hours gives 180) and harvested is not 100.
            int lastMinute = (crop.growHours * 60) + (crop.keepHours * 60);
            if (ageMinutes <= lastMinute && harvested != 100 && ageMinutes >= 0) {
                if (weeds) {
                    g.drawImage(FarmScreen.pestImages[1], x + 5, y - 2, 3);
                }
                if (pests) {
                    g.drawImage(FarmScreen.pestImages[0], x - 7, y, 3);
                }
                int tileX = FarmScreen.selectedTile.x;
                int tileY = FarmScreen.selectedTile.y;
                // Turning the drawn pixel position back into tile indices tells whether this plot
                // is the selected one.
                if (x / FarmMap.tileSize == tileX && y / FarmMap.tileSize == tileY) {
                    crop.drawPart(g, 7, (tileX * 24) - 3, (tileY * 24) - 40, 33);
                    Drawer.textFont.drawString(g, crop.label, (tileX * 24) + 5, (tileY * 24) - 49, 0);
                    // progress bar: dark background, green fill, outline
                    g.setColor(1);
                    g.fillRect((tileX * 24) - 4, (tileY * 24) - 39, 31, 6);
                    g.setColor(65280);
                    // The fill width is fertilizer*30/100 pixels, so 50 gives 15 of the 30.
                    g.fillRect((tileX * 24) - 3, (tileY * 24) - 38, fertilizer * 30 / 100, 4);
                    g.setColor(6473557);
                    g.drawRect((tileX * 24) - 4, (tileY * 24) - 39, 31, 5);
                    long secondsLeft = (crop.growHours * 60 * 60) - ageSeconds;
                    long minutesLeft = (crop.growHours * 60) - ageMinutes;
                    if (secondsLeft < 0) {
                        secondsLeft = 0;
                    }
                    // Splits the remaining seconds without zero padding, e.g. growHours 2 and
                    // ageSeconds 3725 leave 3475, shown as 0:57:55.
                    long hours = secondsLeft / 60 / 60;
                    long minutes = (secondsLeft / 60) % 60;
                    String timeString = new StringBuffer().append(hours).append(":").append(minutes).append(":").append(secondsLeft - (((hours * 60) * 60) + (minutes * 60))).toString();
                    // Once the grow time in minutes has passed, the harvested percent replaces the
                    // countdown.
                    if (minutesLeft <= 0) {
                        String harvestText = new StringBuffer("Đã thu hoạch: ").append(harvested).append("%").toString();
                        Drawer.highlightFont.drawString(g, harvestText, (tileX * 24) + 10, (tileY * 24) - 35, 2);
                    } else {
                        Drawer.textFont.drawString(g, timeString, (tileX * 24) + 10, (tileY * 24) - 32, 2);
					}
                    // With both weeds and pests, the weed icon moves 6 right and the pest icon 6
                    // left so they sit side by side.
                    int statusOffset = 0;
                    if (weeds) {
                        statusOffset = 1;
                        FarmScreen.pestSprite.paintFrameAt(1, (tileX * 24) + 5 + (pests ? 6 : 0), (tileY * 24) - 22, 0, g);
                    }
                    if (pests) {
                        FarmScreen.pestSprite.paintFrameAt(0, ((tileX * 24) + 4) - (statusOffset * 6), (tileY * 24) - 22, 0, g);
                    }
                }
            }
        }
    }
}
