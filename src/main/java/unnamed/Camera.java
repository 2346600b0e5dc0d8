/*
 * Keeps a scrolling viewport over the farm map in static fields, derived from the player's map
 * position and the map size in tiles. update must run first for a map because it sets leadOffset
 * and the limits. After that, each follow call first eases the view toward the previous targets
 * through smooth, then recomputes the targets from the player.
 */
package unnamed;

import main.GameMidlet;
import main.GameScreen;

public final class Camera {

    private static Camera instance;
    public static int viewX;
    public static int viewY;
    public static int targetX;
    public static int targetY;
    public static int maxX;
    public static int maxY;
    /**
     * Velocities are in sixteenths of a pixel, and their low four bits carry the fractional step
     * into the next call.
     */
    private int deltaX;
    private int velX;
    private int deltaY;
    private int velY;
    private static int leadOffset;
    public static boolean frozenX = false;

    public static Camera getInstance() {
        if (instance == null) {
            instance = new Camera();
        }
        return instance;
    }

    public static void update(int mapIndex) {
        leadOffset = GameScreen.screenWidth / 10;
        // Center the player while they are away from both edges. With tileSize 24, 30 columns and
        // centerX 120, mapX 300 gives targetX 180, while mapX 600 passes 576 and targets 720 - 240
        // = 480.
        if (GameMidlet.player.mapX > GameScreen.centerX) {
            if (GameMidlet.player.mapX < FarmMap.mapCols * FarmMap.tileSize - GameScreen.centerX - FarmMap.tileSize) {
                targetX = GameMidlet.player.mapX - GameScreen.centerX;
            } else if ((targetX = FarmMap.mapCols * FarmMap.tileSize - GameScreen.screenWidth) < 0) {
                targetX = 0;
            }
        } else {
            targetX = 0;
        }
        // A map narrower than the screen gets a negative target that centers it, for example -20
        // for a 200-pixel map on a 240-pixel screen.
        if (GameScreen.screenWidth > FarmMap.mapCols * FarmMap.tileSize) {
            targetX = -(GameScreen.screenWidth - FarmMap.mapCols * FarmMap.tileSize) / 2;
        }
        if (GameScreen.screenHeight > FarmMap.mapRows * FarmMap.tileSize && (mapIndex - 1 == 15 || mapIndex - 1 == 16 || mapIndex - 1 == 17 || mapIndex - 1 == 10)) {
            targetY = -(GameScreen.screenHeight - FarmMap.mapRows * FarmMap.tileSize) / 2;
        } else {
            targetY = FarmMap.mapRows * FarmMap.tileSize - GameScreen.screenHeight;
        }
        maxX = FarmMap.mapCols * FarmMap.tileSize - GameScreen.screenWidth;
        maxY = FarmMap.mapRows * FarmMap.tileSize - GameScreen.screenHeight;
        // The view starts clamped to 0..maxX, so a negative centering target still starts the view
        // at 0.
        if ((viewX = targetX) < 0) {
            viewX = 0;
        }
        if (viewX > maxX) {
            viewX = maxX;
        }
        if (viewY > maxY) {
            viewY = maxY;
        }
        targetY = maxY;
    }

    public static void snapToTarget() {
        viewX = targetX;
        viewY = targetY;
    }

    public final void smooth() {
        if (!frozenX && viewX != targetX) {
            // Each call moves an eighth of the gap. Gap 5 moves 0 and keeps 10; the next call
            // reaches 20, moves 1 and keeps 4. The shift floors, so gap -5 moves -1 and keeps 6.
            this.deltaX = targetX - viewX << 1;
            this.velX += deltaX;
            viewX += velX >> 4;
            this.velX &= 0xf;
            if (viewX < 0) {
                viewX = 0;
            }
            if (viewX > this.maxX) {
                viewX = this.maxX;
            }
        }
        if (viewY != targetY) {
            deltaY = targetY - viewY << 1;
            this.velY += deltaY;
            viewY += velY >> 4;
            this.velY &= 0xf;
            if (viewY > this.maxY) {
                viewY = this.maxY;
            }
        }
    }

    public final void follow() {
        smooth();
        int newTargetX = 0;
        if (GameMidlet.player.moveState == 0) {
            newTargetX = GameMidlet.player.mapX + leadOffset;
        } else {
            newTargetX = GameMidlet.player.mapX - leadOffset;
        }

        // targetX changes only while the look point is more than half a screen from both edges,
        // and this test uses 24 pixels per column.
        if (newTargetX > GameScreen.centerX && newTargetX < 24 * FarmMap.mapCols - GameScreen.centerX) {
            targetX = newTargetX - GameScreen.centerX;
        }
        if (GameMidlet.player.mapY <= FarmMap.mapRows * FarmMap.tileSize - (GameScreen.centerY - 24)) {
            targetY = GameMidlet.player.mapY - (GameScreen.screenHeight - (GameScreen.centerY - 24));
        }
        // The right-edge snap is the else branch, so it applies only when moveState is not
        // STATE_WAITING.
        if (GameMidlet.player.moveState == MovableEntity.STATE_WAITING) {
            if (GameMidlet.player.mapX < GameScreen.centerX) {
                targetX = 0;
            }
        } else if (GameMidlet.player.mapX > FarmMap.mapCols * FarmMap.tileSize - GameScreen.centerX) {
            targetX = FarmMap.mapCols * FarmMap.tileSize - GameScreen.screenWidth;
        }
        if (FarmMap.mapIndex == 10 || FarmMap.mapIndex == 16 || FarmMap.mapIndex == 17 || FarmMap.mapIndex == 15) {
            if (GameScreen.screenHeight > FarmMap.mapRows * FarmMap.tileSize) {
                targetY = FarmMap.mapRows * FarmMap.tileSize - GameScreen.screenHeight;
            }
            if (GameScreen.screenWidth > FarmMap.mapCols * FarmMap.tileSize) {
                viewX = targetX = -(GameScreen.screenWidth - FarmMap.mapCols * FarmMap.tileSize) / 2;
            }
        }
    }
}
