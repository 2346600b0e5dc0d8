package unnamed;

public final class WanderingCharacter extends Customer {
    public static int spawnCount;
    public static int moveCount;
    public static int instanceCount;
    public static Point target2;

    static {
        WanderingCharacter.spawnCount = 0;
        WanderingCharacter.moveCount = 0;
        WanderingCharacter.instanceCount = 0;
    }

    public WanderingCharacter() {
    }

    public WanderingCharacter(final int id) {
        super(0, 0, id, (byte) 50);
        ++WanderingCharacter.instanceCount;
        this.target = new Point();
        if (WanderingCharacter.spawnCount == id) {
            final Point target = this.target;
            final int startX = 312 + (MathUtil.random(126) << 2);
            target.x = startX;
            this.originX = startX;
            this.x = startX;
            final Point target2 = this.target;
            final int startY = 72 + (MathUtil.random(24) << 2);
            target2.y = startY;
            this.originY = startY;
            this.y = startY;
            return;
        }
        this.chooseTarget();
        if (!FarmMap.isWalkable(this.x, this.y)) {
            this.setTarget(new Point(24 + (MathUtil.random(126) << 2), 48 + (MathUtil.random(24) << 2)));
        }
        this.x = this.originX = this.target.x;
        this.y = this.originY = this.target.y;
    }

    public final void update() {
        super.update();
    }

    public final void computeHeading() {
        super.computeHeading();
        if (!this.seated && WanderingCharacter.spawnCount == this.id && this.arrivalRange > 150) {
            this.arrivalRange = 150;
        }
    }

    public final void chooseTarget() {
        if (!this.seated && WanderingCharacter.spawnCount == this.id) {
            this.pickTarget();
            return;
        }
        Point target = new Point();
        if (this.seated && FarmScreen.feedItems.size() > 0) {
            final MapObject item = (FeedItem) FarmScreen.feedItems.elementAt(MathUtil.random(FarmScreen.feedItems.size()));
            target.x = item.x;
            target.y = item.y;
            this.mode = 2;
            this.setTarget(target);
            return;
        }
        for (int i = 0; i < FarmMap.actors.size(); ++i) {
            final MovableEntity movableEntity;
            if ((movableEntity = (MovableEntity) FarmMap.actors.elementAt(i)) instanceof WanderingCharacter && movableEntity.id == WanderingCharacter.spawnCount) {
                target = new Point(movableEntity.x, movableEntity.y);
                break;
            }
        }
        if (!FarmMap.isWalkable(this.x, this.y)) {
            this.pickTarget();
            return;
        }
        this.setTarget(new Point(target.x - 48 + (MathUtil.random(24) << 2), target.y - 48 + (MathUtil.random(24) << 2)));
    }

    public final void tickAI() {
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
        if (this.entering && this.seated && FarmScreen.feedItems.size() > 0) {
            for (int i = 0; i < FarmScreen.feedItems.size(); ++i) {
                final MapObject item = (FeedItem) FarmScreen.feedItems.elementAt(i);
                if (MathUtil.abs(item.x - this.x) <= 2 && MathUtil.abs(item.y - this.y) <= 2) {
                    FarmScreen.feedItems.removeElement(item);
                    FarmMap.overlays.removeElement(item);
                    this.entering = false;
                    this.seated = false;
                    this.mode = 1;
                    FarmScreen.refreshFeed();
                    FarmScreen.feedAnimal(this.typeCode - 50, this.id);
                    break;
                }
            }
        }
        super.reset();
        this.waitTicks = 100;
    }
}
