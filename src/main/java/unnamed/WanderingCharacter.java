/*
 * Customer subclass that moves around the farm map as a group. The character whose amount equals
 * the static leaderId chooses its own targets. The others aim near the leader, but while seated
 * with feed on the map they head for a random feed item instead. A seated character that stops
 * within 2 pixels of feed removes it, refreshes the feed and reports the feeding.
 */
package unnamed;

public final class WanderingCharacter extends Customer {
    /**
     * Id of the group's leader; it is compared with each character's amount.
     */
    public static int leaderId;
    public static int eggsReady;
    public static int chickenCount;
    public static Point nestPosition;

    static {
        WanderingCharacter.leaderId = 0;
        WanderingCharacter.eggsReady = 0;
        WanderingCharacter.chickenCount = 0;
    }

    public WanderingCharacter() {
    }

    public WanderingCharacter(final int id) {
        super(0, 0, id, (byte) 50);
        // Counts every character built through this constructor.
        ++WanderingCharacter.chickenCount;
        this.target = new Point();
        if (WanderingCharacter.leaderId == id) {
            // randomInt(n) << 2 gives a point on a 4-pixel grid; for example, 10 gives x = 312 +
            // 40 = 352. The leader's start point is also its home and its target.
            final int startX = 312 + (MathUtil.randomInt(126) << 2);
            this.target.x = startX;
            this.homeX = startX;
            this.mapX = startX;
            final int startY = 72 + (MathUtil.randomInt(24) << 2);
            this.target.y = startY;
            this.homeY = startY;
            this.mapY = startY;
            return;
        }
        this.chooseTarget();
        // If the current position is not walkable, a random grid point replaces the chosen target.
        // Either way, the character starts at its target, which becomes its home.
        if (!FarmMap.isWalkable(this.mapX, this.mapY)) {
            this.setTarget(new Point(24 + (MathUtil.randomInt(126) << 2), 48 + (MathUtil.randomInt(24) << 2)));
        }
        this.mapX = this.homeX = this.target.x;
        this.mapY = this.homeY = this.target.y;
    }

    public final void update() {
        super.update();
    }

    public final void computeHeading() {
        super.computeHeading();
        // For the unseated leader, the arrivalRange set by Customer is capped at 150.
        if (!this.seated && WanderingCharacter.leaderId == this.amount && this.arrivalRange > 150) {
            this.arrivalRange = 150;
        }
    }

    public final void chooseTarget() {
        if (!this.seated && WanderingCharacter.leaderId == this.amount) {
            this.pickTarget();
            return;
        }
        Point target = new Point();
        // Seated characters with feed present walk to a random feed item in moveState 2.
        if (this.seated && FarmScreen.feedItems.size() > 0) {
            final FilledRect item = (FilledRect) FarmScreen.feedItems.elementAt(MathUtil.randomInt(FarmScreen.feedItems.size()));
            target.x = item.mapX;
            target.y = item.mapY;
            this.moveState = 2;
            this.setTarget(target);
            return;
        }
        // Followers search the map actors for the leader; if none is found, the base point stays
        // at (0, 0).
        for (int i = 0; i < FarmMap.actors.size(); ++i) {
            final MovableEntity movableEntity;
            if ((movableEntity = (MovableEntity) FarmMap.actors.elementAt(i)) instanceof WanderingCharacter && movableEntity.amount == WanderingCharacter.leaderId) {
                target = new Point(movableEntity.mapX, movableEntity.mapY);
                break;
            }
        }
        if (!FarmMap.isWalkable(this.mapX, this.mapY)) {
            this.pickTarget();
            return;
        }
        // Each axis gets the offset -48 + 4 * r, so r = 12 lands exactly on the leader's point and
        // r = 0 lands 48 pixels before it.
        this.setTarget(new Point(target.x - 48 + (MathUtil.randomInt(24) << 2), target.y - 48 + (MathUtil.randomInt(24) << 2)));
    }

    public final void tickAI() {
        // With no feed, the character is unseated. Otherwise an entering, unseated character
        // becomes seated on this tick.
        if (FarmScreen.feedItems.size() == 0) {
            this.seated = false;
            return;
        }
        if (this.entering && !this.seated) {
            this.seated = true;
            return;
        }
    }

    public final void reset() {
        // Only an entering, seated character with feed on the map can eat. The first feed item
        // within 2 pixels on both axes is removed from the feed list and the map overlays. The
        // character returns to moveState 1, and the farm is told its kind minus 50 and its amount.
        if (this.entering && this.seated && FarmScreen.feedItems.size() > 0) {
            for (int i = 0; i < FarmScreen.feedItems.size(); ++i) {
                final FilledRect item = (FilledRect) FarmScreen.feedItems.elementAt(i);
                if (main.GameScreen.absolute(item.mapX - this.mapX) <= 2 && main.GameScreen.absolute(item.mapY - this.mapY) <= 2) {
                    FarmScreen.feedItems.removeElement(item);
                    FarmMap.overlays.removeElement(item);
                    this.entering = false;
                    this.seated = false;
                    this.moveState = 1;
                    FarmScreen.refreshFeed();
                    FarmScreen.feedAnimal(this.kind - 50, this.amount);
                    // Stops after one item, which also avoids continuing over a vector that has
                    // just shrunk.
                    break;
                }
            }
        }
        // The base reset always runs. waitTicks is set after it, so 100 is the value that holds.
        super.reset();
        this.waitTicks = 100;
    }
}
