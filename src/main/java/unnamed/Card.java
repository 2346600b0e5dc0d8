/*
 * Draws one playing card onto a MIDP Graphics surface from a byte id. The id gives the rank (id /
 * 4) and the suit (id % 4). A static block loads the shared images from two resource archives
 * once, so every card uses the same images. Each constructor only derives suit, rank, colour group
 * and a rank-to-layout map. The three draw methods place images relative to posX/posY, and an id
 * of -1 draws a single image instead of a face.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Card
{
    public byte status;
    public byte cardId;
    public int posX;
    public int posY;
    public boolean selected;
    private static Image cardBg;
    private static Image cardBgAlt;
    private static Image cardBgHighlight;
    /**
     * Holds images c0 to c13; the draw code indexes it by layout entries, by suit and suit + 4,
     * and by 12 for the id -1 case.
     */
    private static Image[] rankImages;
    private static Image[][] suitImages;
    /**
     * Maps rank 0-12 to a layouts row and a suitImages column, both 13 long, so an id must be 0-51
     * or -1.
     */
    private int[] rankMap;
    private int suit;
    private int rank; // cardId / 4
    private int colorGroup; // 0 for suits 0-1, 1 for suits 2-3
    /**
     * For each mapped rank, a flat list of (image, dx, dy) triples with offsets from the card's
     * top-left corner; an image of 0 or 4 gets the suit added.
     */
    private static int[][] layouts;
    
    static {
        Card.rankImages = new Image[14];
        Card.suitImages = new Image[2][13];
        ResourceArchive.load("/card.av");
        ResourceArchive.getImage("c14");
        for (int i = 0; i < 14; ++i) {
            Card.rankImages[i] = ResourceArchive.getImage(new StringBuffer().append("c").append(i).toString());
        }
        for (int j = 0; j < 13; ++j) {
            Card.suitImages[0][j] = ResourceArchive.getImage(new StringBuffer().append("f").append(j).toString());
            Card.suitImages[1][j] = ResourceArchive.getImage(new StringBuffer().append("g").append(j).toString());
        }
        // Each archive's images are all fetched between its load call and this reset.
        ResourceArchive.instance = null;
        ResourceArchive.load("/ongame.av");
        Card.cardBg = ResourceArchive.getImage("cardbg");
        Card.cardBgAlt = ResourceArchive.getImage("cardbg1");
        Card.cardBgHighlight = ResourceArchive.getImage("cardbg2");
        ResourceArchive.instance = null;
        // Example: row 0 is (4,6,17), (0,27,14), (0,27,36); for suit 2 its second triple draws
        // image 2 at offset 27,14.
        Card.layouts = new int[][] { { 4, 6, 17, 0, 27, 14, 0, 27, 36 }, { 4, 6, 17, 0, 17, 13, 0, 37, 13 }, { 4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 27, 36 }, { 4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 36, 0, 37, 36 }, { 4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 36, 0, 37, 36, 0, 27, 30 }, { 4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 28, 0, 37, 28 }, { 4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 28, 0, 37, 28, 0, 27, 36 }, { 4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 28, 0, 37, 28, 0, 27, 20 }, { 4, 6, 17, 8, 27, 36 }, { 4, 6, 17, 9, 27, 36 }, { 4, 6, 17, 10, 27, 36 }, { 4, 6, 17, 0, 27, 36 }, { 4, 6, 17, 0, 27, 14 } };
    }
    
    public Card(final byte cardId, final boolean aceLow) {
        this(cardId);
        // The map is rebuilt so ranks 0 and 1 use rows 11 and 12, rank 2 keeps 0 and ranks 3-12
        // use rows 1-10; e.g. id 5 (rank 1) draws with row 12.
        if (aceLow) {
            (this.rankMap = new int[13])[0] = 11;
            this.rankMap[1] = 12;
            this.rankMap[3] = 1;
            this.rankMap[4] = 2;
            this.rankMap[5] = 3;
            this.rankMap[6] = 4;
            this.rankMap[7] = 5;
            this.rankMap[8] = 6;
            this.rankMap[9] = 7;
            this.rankMap[10] = 8;
            this.rankMap[11] = 9;
            this.rankMap[12] = 10;
        }
    }
    
    /**
     * E.g. id 27 gives suit 3, rank 6 and colorGroup 1; rankMap[0] stays 0 from array creation, so
     * the map is the identity.
     */
    public Card(final byte cardId) {
        this.rankMap = new int[13];
        this.cardId = cardId;
        this.status = 0;
        this.suit = this.cardId % 4;
        this.rank = this.cardId / 4;
        this.colorGroup = ((this.suit >= 2) ? 1 : 0);
        this.rankMap[1] = 1;
        this.rankMap[2] = 2;
        this.rankMap[3] = 3;
        this.rankMap[4] = 4;
        this.rankMap[5] = 5;
        this.rankMap[6] = 6;
        this.rankMap[7] = 7;
        this.rankMap[8] = 8;
        this.rankMap[9] = 9;
        this.rankMap[10] = 10;
        this.rankMap[11] = 11;
        this.rankMap[12] = 12;
    }
    
    public final void drawFace(final Graphics graphics) {
        // Returns before suit or rank are used and draws image 12 with its top-left at the card's
        // top-left; anchor 0 is TOP|LEFT.
        if (this.cardId == -1) {
            graphics.drawImage(Card.rankImages[12], this.posX - 27, this.posY - 36, 0);
            return;
        }
        graphics.drawImage(Card.cardBgAlt, this.posX - 27, this.posY - 36, 0);
        // b is advanced three times in the body and once by the loop, so it is 4 after one pass
        // and only the row's first triple (image 4 + suit at 6,17) is drawn.
        for (byte b = 0; b < 2; ++b) {
            int n = Card.layouts[this.rankMap[this.rank]][b++];
            if (n == 0 || n == 4) {
                n += this.suit;
            }
            if (this.suit == 0 && this.rankMap[this.rank] == 11 && n == 0) {
                n = 11;
            }
            final int dx = Card.layouts[this.rankMap[this.rank]][b++];
            final int dy = Card.layouts[this.rankMap[this.rank]][b++];
            // Anchor 3 is HCENTER|VCENTER, so each image is centred on its point.
            graphics.drawImage(Card.rankImages[n], this.posX - 27 + dx, this.posY - 36 + dy, 3);
        }
        graphics.drawImage(Card.suitImages[this.colorGroup][this.rankMap[this.rank]], this.posX - 27 + 5, this.posY - 36 + 7, 3);
    }
    
    /**
     * Draws every triple of the row, and repeats each one whose dy is below 30 reflected through
     * (posX, posY) with Sprite transform 1, a vertical flip. The corner image is also repeated,
     * rotated 180 degrees (transform 3), at the opposite corner.
     */
    public final void drawFaceMirrored(final Graphics graphics) {
        if (this.cardId == -1) {
            graphics.drawImage(Card.rankImages[12], this.posX - 27, this.posY - 36, 0);
            return;
        }
        graphics.drawImage(Card.cardBg, this.posX - 27, this.posY - 36, 0);
        for (int i = 0; i < Card.layouts[this.rankMap[this.rank]].length; ) {
            int n = Card.layouts[this.rankMap[this.rank]][i++];
            if (n == 0 || n == 4) {
                n += this.suit;
            }
            // Only for suit 0 on row 11 does a 0 entry become image 11.
            if (this.suit == 0 && this.rankMap[this.rank] == 11 && n == 0) {
                n = 11;
            }
            final int dx = Card.layouts[this.rankMap[this.rank]][i++];
            final int dy = Card.layouts[this.rankMap[this.rank]][i++];
            graphics.drawImage(Card.rankImages[n], this.posX - 27 + dx, this.posY - 36 + dy, 3);
            // Example, row 0: (0,27,14) is at posX, posY - 22 and again at posX, posY + 22, while
            // (0,27,36) sits at the centre and is drawn once.
            if (dy < 30) {
                graphics.drawRegion(Card.rankImages[n], 0, 0, Card.rankImages[n].getWidth(), Card.rankImages[n].getHeight(), 1, this.posX + 27 - dx, this.posY + 36 - dy, 3);
            }
        }
        graphics.drawImage(Card.suitImages[this.colorGroup][this.rankMap[this.rank]], this.posX - 27 + 5, this.posY - 36 + 7, 3);
        graphics.drawRegion(Card.suitImages[this.colorGroup][this.rankMap[this.rank]], 0, 0, Card.suitImages[this.colorGroup][this.rankMap[this.rank]].getWidth(), Card.suitImages[this.colorGroup][this.rankMap[this.rank]].getHeight(), 3, this.posX + 27 - 5, this.posY + 36 - 7, 3);
    }
    
    /**
     * Draws only the top-left corner on the highlight background: the mapped-rank image at (6,7),
     * then images suit + 4 and suit side by side at y 17.
     */
    public final void drawHighlighted(final Graphics graphics) {
        if (this.cardId == -1) {
            graphics.drawImage(Card.rankImages[12], this.posX - 27, this.posY - 36, 0);
            return;
        }
        graphics.drawImage(Card.cardBgHighlight, this.posX - 27, this.posY - 36, 0);
        graphics.drawImage(Card.suitImages[this.colorGroup][this.rankMap[this.rank]], this.posX - 27 + 6, this.posY - 36 + 7, 3);
        graphics.drawImage(Card.rankImages[this.suit + 4], this.posX - 27 + 6, this.posY - 36 + 17, 3);
        graphics.drawImage(Card.rankImages[this.suit], this.posX - 27 + 17, this.posY - 36 + 17, 3);
    }
}
