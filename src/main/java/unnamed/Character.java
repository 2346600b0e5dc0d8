/*
 * Models one person on the farm or park map. It keeps their money, gold, rank and clothing layers,
 * draws them as stacked sprite frames, and advances their animation and movement once per tick.
 * For the local player, handleKeys turns held direction keys into pending offsets. Other
 * characters walk toward a home point fed from moveQueue, where (-1, -1) entries switch pose
 * instead of moving. tick then applies the pending offsets, the jump arc and the seat offset, and
 * runs paired interactions between a source and a target, which are looked up by their amount in
 * FarmMap.actors.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.GameScreen;

public final class Character extends MovableEntity {

   public int actionId;
   public int gold = 0;
   public byte farmLevel;
   public byte farmProgress;
   public int emotion;
   /**
    * Shared sheet of 9x9 frames for the small icon painted beside a character's name. The static
    * block below loads it once from the effect archive and releases the archive afterwards.
    */
   static SpriteSheet effects;
   private int money;
   public int experience;
   public byte rank;
   /**
    * Vertical draw offset of the jump arc, negative while above the ground. tick drives it from
    * direction.
    */
   public int jumpOffset;
   /**
    * Counts ticks of the temporary-emotion cycle in tick; zero means no cycle is running.
    */
   private int blinkTicks = 0;
   /**
    * Emotion shown during the non-neutral half of each blink cycle, captured when the cycle
    * starts.
    */
   private int savedEmotion;
   public byte progress;
   /**
    * amount of the target of the pending interaction; set to -1 once the interaction has fired.
    */
   public int toId;
   /**
    * Point entries consumed one per arrival in tick. A point gives the next home position and its
    * type gives the facing, while (-1, -1) carries a move state instead.
    */
   public Vector moveQueue;
   /**
    * Extra vertical draw offset while sitting (-6, -9 or -10 depending on the seat tile), reset to
    * 0 whenever moveState is 0.
    */
   public int seatOffset;
   public int param;
   public byte mode;
   /**
    * amount of the character that started the pending interaction; only that character fires the
    * effect in tick.
    */
   public int fromId;
   public boolean hidden;
   public String moneyText;
   public String shortName;
   /**
    * Frame of effects drawn before the name, or -1 for none.
    */
   public byte icon = -1;
   static {
      ResourceArchive.load("/effect.av"); // load effect sprites
      effects = new SpriteSheet(ResourceArchive.getImage("dauhoathi"), 9, 9);
      ResourceArchive.release();
   }
   public boolean visible;
   public byte flag;
   /**
    * Sprite layers held as ShortHolder frame ids and drawn in list order, so later entries cover
    * earlier ones.
    */
   public Vector items;
   public byte gender;
   public int actionState;
   /**
    * Ticks a horizontal key has been held; horizontal movement starts only once this exceeds 2.
    */
   private int walkTicks;
   public int farmMoney;

   /**
    * Eleven rows of ten sprite frame numbers, indexed by [moveState][frame]. Row 0 switches from
    * frame 0 to 1 halfway through the ten-tick cycle, and row 1 switches from 0 to 2. Rows 2 to 10
    * each hold one frame, 3 to 11.
    */
   private static byte[][] frameTable;

   /**
    * Starts with neutral emotion 4, an empty move queue and a random frame, so characters created
    * together start at different points of the animation cycle.
    */
   public Character() {
      this.hidden = false;
      this.moneyText = "";
      this.actionState = 0;
      this.walkTicks = 0;
      this.emotion = 4;
      this.farmMoney = -1;
      this.moveQueue = new Vector();
      this.frame = MathUtil.randomInt(9);
   }

   public final int getMoney() {
      return this.money;
   }

   /**
    * Caches the formatted text in moneyText each time the value changes.
    */
   public final void setMoney(final int money) {
      this.money = money;
      this.moneyText = GameScreen.formatMoney(this.money);
   }

   public final int getGold() {
      return this.gold;
   }

   public final void setGold(final int n) {
      this.gold = n;
   }

   public final int getFarmMoney() {
      return this.farmMoney;
   }

   public final void setFarmMoney(final int farmMoney) {
      this.farmMoney = farmMoney;
   }

   /**
    * Skips hidden characters and those whose x lies more than 15 px outside the visible screen
    * width. The shadow is centred just above the feet, shifted 2 px right when facing left
    * (STATE_WAITING) and 2 px left otherwise.
    */
   public final void draw(final Graphics g) {
      if (this.mapX + 15 >= Camera.viewX && this.mapX - 15 <= Camera.viewX
            + GameScreen.screenWidth && !this.hidden) {
         g.drawImage(ParkScreen.shadowImage, this.mapX
               + (this.defaultState == MovableEntity.STATE_WAITING ? 2 : -2), this.mapY - 1, 3);
         for (int i = 0; i < this.items.size(); i++) {
            final SpriteFrame node = ImageBank.getFrame(((ShortHolder) this.items
                  .elementAt(i)).value);
            // On map 13 only farm-layer frames and category 52 are drawn; other maps draw every
            // layer.
            if (FarmMap.mapIndex != 13 || ImageBank.isFarmLayer(node.category)
                  || node.category == 52) {
               node.drawFrame(g, this.count, this.mapX, this.mapY
                     + this.jumpOffset + this.seatOffset, this.defaultState);
            }
         }
         // The name shows for everyone when the first setting is 0, otherwise only for the current
         // target, and never on map 13.
         if ((SettingsScreen.getInstance().values[0] == 0 || this == FarmMap.target)
               && FarmMap.mapIndex != 13) {
            int nameWidth = Drawer.font.stringWidth(this.name);
            // With an icon the name shifts right. For a 40 px name, nameWidth becomes 31, so the
            // icon sits at mapX - 20 and the text starts at mapX - 15.
            if (this.icon != -1) {
               Character.effects.paintFrame(this.icon, this.mapX - nameWidth / 2,
                     this.mapY - 39 + this.jumpOffset + this.seatOffset, 0, 3, g);
               nameWidth -= 9;
            }
            Drawer.font.drawString(g, this.name, this.mapX - nameWidth / 2,
                  this.mapY - 42 + this.jumpOffset + this.seatOffset, 0);
         }
      }
   }

   /**
    * Draws only the shadow and the sprite layers at a given point, with no culling, map filter or
    * name. It uses the same facing, jump and seat offsets as draw.
    */
   public final void drawAt(final Graphics g, final int x, final int y) {
      g.drawImage(ParkScreen.shadowImage, x
            + (this.defaultState == MovableEntity.STATE_WAITING ? 2 : -2), y - 1, 3);
      for (int i = 0; i < this.items.size(); i++) {
         ImageBank
               .getFrame(((ShortHolder) this.items.elementAt(i)).value)
               .drawFrame(g, this.count, x, y + this.jumpOffset + this.seatOffset, this.defaultState);
      }
   }

   /**
    * Reaching level r costs r * 100 points. For 250 points: 250 - 100 = 150 reaches rank 2, and
    * 150 - 200 is negative, so rank is 2 and progress is 150 * 100 / 200 = 75 percent of the way
    * to rank 3.
    */
   public final void setExperience(int experience) {
      this.experience = experience;
      int n = 0;
      int rank = 1;
      // subtract 100 * level for each level reached; the remainder gives the progress
      while (true) {
         n = experience - rank * 100;
         if (n < 0) {
            break;
         }
         ++rank;
         experience = n;
      }
      this.rank = (byte) rank;
      this.progress = (byte) (experience * 100 / (rank * 100));
   }

   /**
    * Creates the layer list on first use. draw, drawAt and sortItems read items without a null
    * check, so they expect at least one addItem beforehand.
    */
   public final void addItem(final ShortHolder shortHolder) {
      if (this.items == null) {
         this.items = new Vector();
      }
      this.items.addElement(shortHolder);
   }

   /**
    * Names over seven characters are cut to six plus "..", so a ten-letter name becomes eight
    * characters. Names of seven or fewer are kept whole.
    */
   public final void setName(final String name) {
      this.name = name;
      if (name.length() > 7) {
         this.shortName = new StringBuffer(name.substring(0, 6)).append("..")
               .toString();
      } else {
         this.shortName = name;
      }
   }

   /**
    * Also rewrites the layer that ImageBank.findHolder returns for key 40, so the drawn frame
    * follows the emotion. Without such a layer, only the field changes.
    */
   public final void setEmotion(final int emotion) {
      this.emotion = emotion;
      final ShortHolder item = ImageBank.findHolder(40,
            this.items);
      if (item != null) {
         item.value = (short) this.emotion;
      }
   }

   public final void update() {
      this.tick();
   }

   /**
    * Negative rows fall back to row 0, as tick does for a negative moveState.
    */
   public final void setAnimationRow(final int n) {
      if (n < 0) {
         this.count = Character.frameTable[0][this.frame];
         return;
      }
      this.count = Character.frameTable[n][this.frame];
   }

   /**
    * Home is set to the same point, so tick sees no distance to cover and does not walk the
    * character back.
    */
   public final void setX(final int posX) {
      this.mapX = posX;
      this.homeX = posX;
   }

   public final void setY(final int posY) {
      this.mapY = posY;
      this.homeY = posY;
   }

   /**
    * Advances the animation, runs the emotion blink, steers toward home or consumes the move
    * queue, fires a pending interaction, then applies pending offsets and the jump arc. Pending
    * offsets are zeroed at the end, so whatever handleKeys or the steering set is applied exactly
    * once.
    */
   public final void tick() {
      int tileType;
      Point point;
      Character character;
      int tileIndex;
      ++this.frame;
      if (this.frame >= 10) {
         this.frame = 0;
      }
      if (this.moveState < 0) {
         this.count = Character.frameTable[0][this.frame];
      } else {
         this.count = Character.frameTable[this.moveState][this.frame];
      }
      // Emotions 11, 7 and 9 start a cycle that alternates with neutral 4: ticks 1-5 show the
      // saved emotion, 6-9 show 4, 10-15 the saved one again, and so on. Tick 36 is the first past
      // 30 in a neutral phase, so the counter resets and the emotion stays 4, which also keeps the
      // cycle from restarting.
      if ((this.blinkTicks != 0) || (this.emotion == 11)
            || (this.emotion == 7) || (this.emotion == 9)) {
         if (this.blinkTicks == 0) {
            this.savedEmotion = this.emotion;
         }
         ++this.blinkTicks;
         if (this.blinkTicks % 10 > 5) {
            if (this.blinkTicks > 30) {
               this.blinkTicks = 0;
            }
            this.setEmotion(4);
         } else {
            this.setEmotion(this.savedEmotion);
         }
      }
      // Non-player characters always steer here. The player steers here only while an action is
      // running; otherwise handleKeys moves it.
      if (this != GameMidlet.player || FarmScreen.actionType != -1
            || this.actionState != 0) {
         // Within one step of home the axis snaps to it; otherwise the next full step would
         // overshoot and the character would bounce around the target.
         if (Math.abs(this.mapX - this.homeX) < this.stepSize) {
            this.homeX = this.mapX;
            this.pendingDx = 0;
         }
         if (Math.abs(this.mapY - this.homeY) < this.stepSize) {
            this.homeY = this.mapY;
            this.pendingDy = 0;
         }
         if ((this.homeX != this.mapX)
               || (this.homeY != this.mapY)) {
            // Facing follows horizontal direction: moving left sets STATE_WAITING and moving right
            // sets 0. tryHarvest stands a seated character up before it walks off.
            if (this.mapX != this.homeX) {
               if (this.mapX > this.homeX) {
                  this.pendingDx = -this.stepSize;
                  this.defaultState = MovableEntity.STATE_WAITING;
               } else {
                  this.pendingDx = this.stepSize;
                  this.defaultState = 0;
               }
               this.tryHarvest();
            }
            if (this.mapY != this.homeY) {
               if (this.mapY > this.homeY) {
                  this.pendingDy = -this.stepSize;
               } else {
                  this.pendingDy = this.stepSize;
               }
               this.tryHarvest();
            }
            this.moveState = 1;
         } else {
            // At home, an empty queue turns walking (1) into idle (0); otherwise the head point
            // becomes the next target.
            if (this.moveQueue.size() == 0) {
               if (this.moveState == 1) {
                  this.moveState = 0;
               }
            } else {
               point = (Point) this.moveQueue.elementAt(0);
               this.homeX = point.x;
               this.homeY = point.y;
               // a (-1, -1) entry carries a state change instead of a target position
               if ((this.homeX == -1) && (this.homeY == -1)) {
                  this.homeX = this.mapX;
                  this.homeY = this.mapY;
                  this.moveState = (byte) point.type;
                  // Sitting checks the tile 18 px above the feet. Type 35 seats deeper (-9), and
                  // types 38, 35 or an already marked 50 become 50 while occupied; tryHarvest
                  // undoes this.
                  if (this.moveState == 2) {
                     this.seatOffset = -6;
                     if ((tileIndex = FarmMap.getTileIndex(this.mapX,
                           this.mapY - 18)) != -1) {
                        if ((tileType = FarmMap.tileTypes[tileIndex]) == 35) {
                           this.seatOffset = -9;
                        }
                        if ((tileType == 38) || (tileType == 35) || (tileType == 50)) {
                           FarmMap.tileTypes[tileIndex] = 50;
                        }
                     }
                  }
               } else {
                  this.defaultState = (byte) point.type;
               }
               this.moveQueue.removeElementAt(0);
            }
            // Both sides of an interaction carry actionState; a target whose source is no longer
            // in FarmMap.actors drops it.
            if (this.actionState != 0) {
               if ((this.amount == this.toId)
                     && (findById(FarmMap.actors, this.fromId) == null)) {
                  this.actionState = 0;
               } else {
                  // When this is the player and also the target, it turns to face the source,
                  // taking the opposite of the source's facing.
                  if ((GameMidlet.player.amount == this.amount)
                        && (this.toId == GameMidlet.player.amount)) {
                     this.defaultState = (findById(FarmMap.actors,
                           this.fromId).defaultState == 0) ? MovableEntity.STATE_WAITING
                           : 0;
                  }
                  // Only the source fires the effect, and it clears actionId, fromId and toId
                  // afterwards.
                  if (this.amount == this.fromId) {
                     if ((character = findById(FarmMap.actors,
                           this.toId)) == null) {
                        this.actionState = 0;
                     } else {
                        switch (this.actionState) {
                           // Effects spawn halfway between the two characters: with x values 100
                           // and 60, 100 - (100 - 60) / 2 = 80.
                           case -2 : {
                              FarmMap.mapObjects
                                    .addElement(new HitEffect(
                                          this,
                                          character,
                                          this.mapX
                                                - (this.mapX - character.mapX)
                                                / 2,
                                          this.mapY
                                                - (this.mapY - character.mapY)
                                                / 2));
                              break;
                           }
                           // -3 starts the falling petals and ends the action for both sides.
                           case -3 : {
                              FlowerEffect.getInstance();
                              FlowerEffect.spawnPetals(100);
                              this.actionState = 0;
                              character.actionState = 0;
                              break;
                           }
                           // 9 hands an item to the target through ParkScreen.receiveItem. The
                           // player plays action 9 when it is the giver; when this character is
                           // the player's recorded fromId and the player is in state 8, it plays 8
                           // and leaves that state.
                           case 9 : {
                              if (this == GameMidlet.player) {
                                 ParkScreen.playAction((byte) 9);
                              } else if (GameMidlet.player.actionState == 8
                                    && this.amount == GameMidlet.player.fromId) {
                                 ParkScreen.playAction((byte) 8);
                                 GameMidlet.player.actionState = 0;
                              }
                              ParkScreen.receiveItem(character);
                              this.actionState = 0;
                              character.actionState = 0;
                              break;
                           }
                           case 11 : {
                              FarmMap.mapObjects
                                    .addElement(new HeartEffect(
                                          this,
                                          character,
                                          0,
                                          this.mapX
                                                - (this.mapX - character.mapX)
                                                / 2,
                                          this.mapY
                                                - (this.mapY - character.mapY)
                                                / 2));
                              break;
                           }
                        }
                        this.actionId = -1;
                        this.fromId = -1;
                        this.toId = -1;
                     }
                  }
               }
            }
         }
      }
      // Jump physics: direction grows by 1 per tick in state 10 until it reaches speed, or until
      // the offset passes 28 px. With speed 6 the offset runs -6, -11, -15, -18, -20, -21, -21,
      // -20, -18, -15, -11, -6, then resets to 0.
      this.mapX += this.pendingDx;
      this.mapY += this.pendingDy;
      this.jumpOffset += this.direction;
      if (moveState == 10)
         direction += 1;
      if (Math.abs(direction) >= speed || Math.abs(jumpOffset) > 28){
         moveState = 0;
         direction = 0;
         jumpOffset = 0;
      }
      // Any return to state 0, whether standing up or ending a jump, clears the seat offset.
      if (moveState == 0) {
         this.seatOffset = 0;
      }
      this.pendingDx = 0;
      this.pendingDy = 0;
   }

   /**
    * Player-only keyboard handling: flags 2 and 8 move up and down, and 4 and 6 move left and
    * right. Nothing runs while moveState is -1, an action is under way or a farm action is chosen.
    */
   public final void handleKeys() {
      if (this != GameMidlet.player) {
         return;
      }

      if (this.moveState == -1 || this.actionState != 0 || FarmScreen.actionType != -1) {
         return;
      }

      this.pendingDx = 0;
      this.pendingDy = 0;
      if (GameScreen.keyDownFlags[2]) {
         int dy = -(this.stepSize - 1);
         int dx = this.pendingDx;
         // Pressing up against a tile of type 38 or 40 sits down in place. Type 35 sits deeper and
         // snaps y to 18 px below the top of that tile row. Each sit reports the position through
         // moveTo.
         if (this.actionState == 0
               && (this.moveState == 0 || this.moveState == 1)) {
            Point point = FarmMap.toTileCoords(this.mapX + dx, this.mapY + dy);
            int tileType;
            if (((tileType = FarmMap.tileTypes[point.y * FarmMap.mapCols + point.x]) == 38)
                  || (tileType == 40)) {
               this.moveState = 2;
               this.seatOffset = -6;
               GameScreen.parkScreen.moveTo(this.mapX, this.mapY, this.defaultState);
               ParkScreen.playAction((byte) 2);
            }
            if (tileType == 35) {
               this.moveState = 2;
               this.seatOffset = -10;
               GameScreen.parkScreen.moveTo(this.mapX, point.y * FarmMap.tileSize + 18, this.defaultState);
               ParkScreen.playAction((byte) 2);
            }
         }
         // canMoveBy returns true when the map blocks the step, so the move happens on false. The
         // vertical step is one pixel short of stepSize.
         if (!this.canMoveBy(0, -(this.stepSize - 1))) {
            this.moveAndSlide(this.pendingDx, -(this.stepSize - 1));
         }
      }
      if (GameScreen.keyDownFlags[8]) {
         this.tryHarvest();
         if (!this.canMoveBy(0, this.stepSize - 1)) {
            this.moveAndSlide(this.pendingDx, this.stepSize - 1);
         }
      }
      if (GameScreen.keyDownFlags[4]) {
         // If already facing left, walkTicks starts at 3 and the character moves at once. Turning
         // from right spends three ticks (walkTicks 0, 1, 2) only turning.
         if (this.walkTicks == 0 && this.defaultState == MovableEntity.STATE_WAITING) {
            this.walkTicks = 3;
         }
         this.defaultState = MovableEntity.STATE_WAITING;
         if (this.walkTicks > 2) {
            // The probe reaches 5 px past the step, but the character moves only stepSize.
            if (!this.canMoveBy(-(this.stepSize + 5), 0)) {
               this.moveAndSlide(-this.stepSize, this.pendingDy);
            }
         }
         ++this.walkTicks;
      } else if (GameScreen.keyDownFlags[6]) {
         if (this.walkTicks == 0 && this.defaultState == 0) {
            this.walkTicks = 3;
         }
         this.defaultState = 0;
         if (this.walkTicks > 2) {
            if (!this.canMoveBy(this.stepSize + 5, 0)) {
               this.moveAndSlide(this.stepSize, this.pendingDy);
            }
         }
         ++this.walkTicks;
      } else {
         this.walkTicks = 0;
      }
      if ((GameScreen.keyReleasedFlags[2])
            || (GameScreen.keyReleasedFlags[4])
            || (GameScreen.keyReleasedFlags[6])
            || (GameScreen.keyReleasedFlags[8])) {
         // With service 9, releasing a direction reports the position, except releasing up while
         // seated, which the sit has already reported.
         if ((GameMidlet.serviceId == 9)
               && (this.moveState != 2 || !GameScreen.keyReleasedFlags[2])) {
            GameScreen.parkScreen.moveTo(this.mapX, this.mapY, this.defaultState);
         }
         GameScreen.keyReleasedFlags[8] = false;
         GameScreen.keyReleasedFlags[6] = false;
         GameScreen.keyReleasedFlags[4] = false;
         GameScreen.keyReleasedFlags[2] = false;

         GameScreen.clearReleasedFlags();
      }
      // A walking character that got no movement this tick drops back to idle.
      if ((this.pendingDx == 0) && (this.pendingDy == 0)
            && (this.moveState == 1)) {
         this.moveState = 0;
      }
      GameScreen.keyPressedFlags[8] = false;
      GameScreen.keyPressedFlags[6] = false;
      GameScreen.keyPressedFlags[4] = false;
      GameScreen.keyPressedFlags[2] = false;
   }

   /**
    * Jumping (10) and sitting (2) ignore actions, and action 10 always jumps. For other characters
    * the action is queued as a (-1, -1) state change, so it runs after queued moves; the player's
    * own character switches at once.
    */
   public final void applyAction(final byte action) {
      if ((this.moveState == 10) || (this.moveState == 2)) {
         return;
      }
      this.moveState = 0;
      if (action == 10) {
         this.jump();
         return;
      }
      if (this.amount != GameMidlet.player.amount) {
         this.moveQueue.addElement(new Point(-1, -1, action));
         return;
      }
      this.moveState = action;
   }

   /**
    * Stands a seated character up: state and seat offset reset, and a tile marked 50 returns to 35
    * if its base tile is 80, or to 38 otherwise. It does nothing unless sitting, and also when the
    * tile 18 px above is off the map.
    */
   private void tryHarvest() {
      if (this.moveState != 2) {
         return;
      }
      final int tileIndex = FarmMap.getTileIndex(this.mapX, this.mapY - 18);
      if (tileIndex == -1) {
         return;
      }
      this.moveState = 0;
      this.seatOffset = 0;
      if (FarmMap.tileTypes[tileIndex] == 50) {
         if (FarmMap.tiles[tileIndex] == 80) {
            FarmMap.tileTypes[tileIndex] = 35;
            return;
         }
         FarmMap.tileTypes[tileIndex] = 38;
      }
   }

   /**
    * Returns false without probing while moveState is -1 or a dialog is open. Otherwise it asks
    * FarmMap.handleTap about the target point and stops walking when that reports true.
    */
   private boolean canMoveBy(final int dx, final int dy) {
      if ((this.moveState == -1) || (GameScreen.activeDialog != null)) {
         return false;
      }
      final boolean blocked;
      if ((blocked = GameScreen.farmMap.handleTap(this.mapX + dx, this.mapY
            + dy)) && (this.moveState == 1)) {
         this.moveState = 0;
      }
      return blocked;
   }

   /**
    * If tryMove returns true while standing or walking, sets a sideways pending step when both the
    * target and the current position have a type 39 tile 24 px to that side. Returns tryMove's
    * result.
    */
   private boolean moveAndSlide(final int dx, final int dy) {
      if (this.tryMove(dx, dy)) {
         // slide along tiles of type 39 when the move was blocked
         if ((this.moveState == 0) || (this.moveState == 1)) {
            if (dx != 0) {
               if ((FarmMap.getTile(this.mapX + dx, this.mapY - 24) == 39)
                     && (FarmMap.getTile(this.mapX, this.mapY - 24) == 39)) {
                  this.pendingDy = -this.stepSize;
               } else if ((FarmMap.getTile(this.mapX + dx, this.mapY + 24) == 39)
                     && (FarmMap.getTile(this.mapX, this.mapY + 24) == 39)) {
                  this.pendingDy = this.stepSize;
               }
            } else if (dy != 0) {
               if ((FarmMap.getTile(this.mapX - 24, this.mapY + dy) == 39)
                     && (FarmMap.getTile(this.mapX - 24, this.mapY) == 39)) {
                  this.pendingDx = -this.stepSize;
               } else if ((FarmMap.getTile(this.mapX + 24, this.mapY + dy) == 39)
                     && (FarmMap.getTile(this.mapX + 24, this.mapY) == 39)) {
                  this.pendingDx = this.stepSize;
               }
            }
         }
         return true;
      }
      return false;
   }

   /**
    * Only standing or walking characters jump. direction starts at -speed, so the offset first
    * rises (negative y).
    */
   public final void jump() {
      if ((this.moveState == 0) || (this.moveState == 1)) {
         this.moveState = 10;
         this.direction = (byte) -this.speed;
      }
   }

   /**
    * Exchange sort by ascending ImageBank category, so lower categories are painted first,
    * underneath. It swaps the values inside the holders, so the list entries and holder objects
    * stay in place while their frames move.
    */
   public final void sortItems() {
      for (int i = 0; i < this.items.size() - 1; ++i) {
         final ShortHolder node = (ShortHolder) this.items.elementAt(i);
         int n = i + 1;
         while (n < this.items.size()) {
            final ShortHolder later = (ShortHolder) this.items.elementAt(n);
            if (ImageBank.getFrame(node.value).category > ImageBank
                  .getFrame(later.value).category) {
               final short value = node.value;
               node.value = later.value;
               later.value = value;
            }
            ++n;
         }
      }
   }

   public final void setMoveState(final byte moveState) {
      this.moveState = moveState;
   }

   /**
    * The argument is ignored.
    */
   public final void resetActionState(final int n) {
      this.actionState = 0;
   }

   /**
    * Linear search on amount, returning the first match or null; every entry is cast to Character.
    */
   public static Character findById(final Vector vector, final int id) {
      for (int i = 0; i < vector.size(); ++i) {
         final Character node;
         if ((node = (Character) vector.elementAt(i)).amount == id) {
            return node;
         }
      }
      return null;
   }

   /**
    * Same search over any list of MovableEntity, returning the position or -1.
    */
   public static int indexById(final Vector vector, final int id) {
      for (int i = 0; i < vector.size(); ++i) {
         if (((MovableEntity) vector.elementAt(i)).amount == id) {
            return i;
         }
      }
      return -1;
   }

   static {
      (Character.frameTable = new byte[11][])[0] = new byte[]{0, 0, 0,
            0, 0, 1, 1, 1, 1, 1
      };
      Character.frameTable[1] = new byte[]{0, 0, 0, 0, 0, 2, 2, 2, 2, 2
      };
      Character.frameTable[2] = new byte[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3
      };
      Character.frameTable[3] = new byte[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4
      };
      Character.frameTable[4] = new byte[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5
      };
      Character.frameTable[5] = new byte[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6
      };
      Character.frameTable[6] = new byte[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7
      };
      Character.frameTable[7] = new byte[]{8, 8, 8, 8, 8, 8, 8, 8, 8, 8
      };
      Character.frameTable[8] = new byte[]{9, 9, 9, 9, 9, 9, 9, 9, 9, 9
      };
      Character.frameTable[9] = new byte[]{10, 10, 10, 10, 10, 10, 10, 10, 10, 10
      };
      Character.frameTable[10] = new byte[]{11, 11, 11, 11, 11, 11, 11, 11, 11, 11
      };
   }
}
