/*
 * Base for moving sprites: tryMove checks one step against the farm map and stores it in pendingDx
 * and pendingDy. It returns true when the move is refused and false when it is accepted.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MovableEntity extends Sprite {
    public int amount;
    public String name;
    public int homeX;
    public int homeY;
    public int count;
    public byte movingDir;
    public int pendingDx;
    public int pendingDy;
    public byte direction;
    public int stepSize;
    public byte moveState;
    public static byte STATE_WAITING = 2;
    public static byte STATE_IDLE = 0;
    public byte defaultState;
    public byte speed;
    public int frame;

	public MovableEntity() {
		this.name = "";  
		this.speed = 7;
		this.pendingDx = 0;
		this.pendingDy = 0;
		this.stepSize = 4; 
		this.moveState = 0;
		this.defaultState = MovableEntity.STATE_WAITING;
	}

    public void draw(Graphics g) {
    }

    public final boolean tryMove(int moveX, int moveY) {
        // State -1 freezes the entity, so any request just clears the pending step.
        if (moveState == -1) {
            this.pendingDx = 0;
            this.pendingDy = 0;
            return true;
        }
        // Every state except 10 and 2 drops to 0 first, so only those two states reach the refusal
        // below.
        if (moveState != 10 && moveState != 2) {
            moveState = 0;
        }
        if (moveState != 0 && moveState != 1) {
            this.pendingDx = 0;
            this.pendingDy = 0;
            return true;
        }
        moveState = 1;
        int checkX = this.mapX;
        int checkY = this.mapY;
        // Customers test from homeX and homeY rather than the map position, e.g. home (3,5) with
        // move (1,0) checks (4,5).
        if (this instanceof Customer) {
            checkX = this.homeX;
            checkY = this.homeY;
        }
        if (FarmMap.isWalkable(checkX + moveX, checkY + moveY)) {
            this.pendingDx = moveX;
            this.pendingDy = moveY;
            return false;
        }
        this.pendingDx = 0;
        this.pendingDy = 0;
        return true;
    }
}
