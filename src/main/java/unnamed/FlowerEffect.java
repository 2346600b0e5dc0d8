/*
 * Screen decoration with two independent layers: a shower of 100 petals that fall, wobble sideways
 * and wrap back above the view a few times, and a fixed set of two-pixel flakes that jitter along
 * random sine and cosine steps and respawn above the top. All state lives in static vectors and
 * arrays shared by the static spawn and paint methods and the singleton's update. spawnPetals or
 * initFlakes must run before anything moves or shows, and update must be called each frame.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

/**
 * Falling petals plus decorative drifting flakes.
 */
public final class FlowerEffect {
    /** Number of drifting flakes. */
    private static int flakeCount = 10;

    public static FlowerEffect instance;

    /** Petal sprite sheet, loaded on first use. */
    private static SpriteSheet sprites;

    /**
     * Petals as FilledRect: mapX/mapY is the position, flag the side drift, and offsetX counts
     * wraps.
     */
    public static Vector particles = new Vector();
    /**
     * Flakes as Point; type is a colour counter advanced on each paint.
     */
    public static Vector flakes = new Vector();


    /**
     * Per-flake sign of horizontal drift, indexed like flakes.
     */
    private static byte[] flakeSpeeds;
    /**
     * Per-flake sign of vertical motion: set to 1 on spawn and flipped to -1 once the flake is
     * above y -50.
     */
    private static byte[] flakeDirs;
    /**
     * Twenty phases, 0 to 342 in steps of 18, from which update picks at random.
     */
    private static int[] phases;

    /**
     * Three flake colours, selected by type / 7.
     */
    private static int[] colors = new int[] {12647938, 10207020, 7636542};

    public static FlowerEffect getInstance() {
        if (instance == null) {
            instance = new FlowerEffect();
        }

        return instance;
    }

    public static void spawnPetals(int origin) {
        // Only one shower at a time: the call is ignored while any petal from an earlier call
        // remains.
        if (particles.size() > 0) {
            return;
        }

        // The sprite sheet is cut from the archive on first use, and the archive is released right
        // after.
        if (sprites == null) {
            ResourceArchive.load("/effect.av");
            sprites = new SpriteSheet(ResourceArchive.getImage("flowerDown"), 7, 4);
            ResourceArchive.release();
        }

        for (int i = 0; i < 100; ++i) {
            // Petals spread over two screen widths starting centerX left of the view, and from
            // about one screen above the view down to its bottom edge.
            int px = Camera.viewX - GameScreen.centerX + MathUtil.randomInt(GameScreen.screenWidth << 1);
            int py = Camera.viewY + GameScreen.screenHeight - MathUtil.randomInt(GameScreen.screenHeight << 1);
            FilledRect petal = new FilledRect(px, py, 1, 1 + MathUtil.randomInt(3));
            // A zero from randomInt becomes -1, so a petal never drifts with flag 0.
            petal.flag = MathUtil.randomInt(2);

            if (petal.flag == 0) {
                petal.flag = -1;
            }

            particles.addElement(petal);
        }
    }

    /**
     * Appends flakeCount flakes near world y 0 with random signs, and rebuilds the phase table.
     */
    public static void initFlakes() {
        flakeSpeeds = new byte[flakeCount];
        flakeDirs = new byte[flakeCount];

        for (int i = 0; i < flakeCount; i++) {
            int px = Camera.viewX + MathUtil.randomInt(GameScreen.screenWidth);
            int py = -MathUtil.randomInt(50);
            // The third argument seeds type with i*2, so flakes start at staggered colour steps.
            Point flake = new Point(px, py, i << 1);
            flakes.addElement(flake);
            flakeSpeeds[i] = (byte) MathUtil.randomInt(2);

            if (flakeSpeeds[i] == 0) {
                flakeSpeeds[i] = -1;
            }

            flakeDirs[i] = 1;
        }

        if (phases == null) {
            phases = new int[20];
        }

        for (int i = 0; i < phases.length; i++) {
            // Phases 0, 18, ..., 342, passed through MathUtil.toAngle when used.
            phases[i] = i * 18;
        }
    }

    /** Drift flakes along a sine path; respawn above the view when they fall off. */
    public final void update() {
        // The loop runs over flakeCount entries, so flakes must hold at least that many, which
        // initFlakes provides.
        if (flakes.size() > 0) {
            for (int i = 0; i < flakeCount; ++i) {
                Point flake = (Point) flakes.elementAt(i);
                // Each step takes a random phase, and the shift right by 10 scales MathUtil's
                // result down by 1024, so the drift is a small jitter rather than a smooth wave.
                flake.x += flakeSpeeds[i] * (MathUtil.cos(MathUtil.toAngle(phases[MathUtil.randomInt(20)])) >> 10);
                // Unary minus binds before the shift, so the negated sine is shifted, and the
                // arithmetic shift rounds toward minus infinity.
                int drop = -MathUtil.sin(MathUtil.toAngle(phases[MathUtil.randomInt(20)])) >> 10;
                flake.y += drop * flakeDirs[i];

                // A flake respawns once it is 20 pixels past either side of the view or 10 below
                // its bottom.
                if (flake.x < Camera.viewX - 20 || flake.x > Camera.viewX + GameScreen.screenWidth + 20 || flake.y > Camera.viewY + GameScreen.screenHeight + 10) {
                    flake.x = Camera.viewX + MathUtil.randomInt(GameScreen.screenWidth);
                    flake.y = -MathUtil.randomInt(50);
                    flakeSpeeds[i] = (byte) MathUtil.randomInt(2);

                    if (flakeSpeeds[i] == 0) {
                        flakeSpeeds[i] = -1;
                    }

                    flakeDirs[i] = 1;
                }

                // A flake above y -50 still moving with direction 1 is reversed, which only
                // changes the sign of its vertical step.
                if (flake.y < -50 && flakeDirs[i] == 1) {
                    flakeDirs[i] = -1;
                }
            }
        }

        if (particles.size() <= 0) {
            return;
        }

        for (int i = 0; i < particles.size(); ++i) {
            FilledRect petal = (FilledRect) particles.elementAt(i);
            // Petals fall 2 pixels per update.
            petal.mapY += 2;

            // 1-in-5: flip side-drift (wobble).
            int wobble = MathUtil.randomInt(5);
            if (wobble == 2) {
                petal.flag = -petal.flag;
            }

            petal.mapX += petal.flag;

            // Fall: past the view wrap back to the top; after five wraps remove it.
            if (petal.mapY > Camera.viewY + GameScreen.screenHeight) {
                // offsetX serves as the wrap counter.
                petal.offsetX++;
                if (petal.offsetX > 5) {
                    particles.removeElement(petal);
                    // Stepping back keeps the element that shifted into slot i from being skipped.
                    --i;
                } else {
                    // Re-enters between 0 and 190 pixels above the view, in steps of 10.
                    petal.mapY = Camera.viewY - MathUtil.randomInt(20) * 10;
                }
            }
        }
    }

    /**
     * Does nothing until spawnPetals has loaded the sprites and filled particles.
     */
    public static void paintPetals(Graphics g) {
        if (particles.size() <= 0) {
            return;
        }

        for (int i = 0; i < particles.size(); ++i) {
            FilledRect petal = (FilledRect) particles.elementAt(i);

            // Only petals strictly inside the view horizontally and below its top are drawn; the
            // bottom edge is not tested, because update wraps petals there.
            if (petal.mapX > Camera.viewX && petal.mapX < Camera.viewX + GameScreen.screenWidth && petal.mapY > Camera.viewY) {
                // Frame 0 for petals drifting left (flag -1), and frame 1 otherwise.
                sprites.paintFrameAt(petal.flag == -1 ? 0 : 1, petal.mapX, petal.mapY, 0, g);
            }
        }
    }

    public static void paintFlakes(Graphics g) {
        if (flakes.size() <= 0) {
            return;
        }

        for (int i = 0; i < flakeCount; ++i) {
            Point flake = (Point) flakes.elementAt(i);
            // The counter runs 0 to 20 and wraps, so types 0-6 use the first colour, 7-13 the
            // second, and 14-20 the third.
            ++flake.type;

            if (flake.type > 20) {
                flake.type = 0;
            }

            g.setColor(colors[flake.type / 7]);
            g.fillRect(flake.x, flake.y, 2, 1);
        }
    }
}
