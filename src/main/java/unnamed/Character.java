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
   static SpriteSheet effects;
   private int money;
   public int experience;
   public byte rank;
   public int jumpOffset;
   private int blinkTicks = 0;
   private int savedEmotion;
   public byte progress;
   public int toId;
   public Vector moveQueue;
   public int seatOffset;
   public int param;
   public byte mode;
   public int fromId;
   public boolean hidden;
   public String moneyText;
   public String shortName;
   public byte icon = -1;
   static {
      ResourceArchive.load("/effect.av"); // load effect sprites
      effects = new SpriteSheet(ResourceArchive.getImage("dauhoathi"), 9, 9);
      ResourceArchive.release();
   }
   public boolean visible;
   public byte flag;
   public Vector items;
   public byte gender;
   public int actionState;
   private int walkTicks;
   public int farmMoney;

   private static byte[][] frameTable;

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

   public final void draw(final Graphics g) {
      if (this.limitX + 15 >= Camera.viewX && this.limitX - 15 <= Camera.viewX
            + GameScreen.screenWidth && !this.hidden) {
         g.drawImage(ParkScreen.shadowImage, this.limitX
               + (this.defaultState == MovableEntity.STATE_WAITING ? 2 : -2), this.limitY - 1, 3);
         for (int i = 0; i < this.items.size(); i++) {
            final SpriteFrame node = ImageBank.getFrame(((ShortHolder) this.items
                  .elementAt(i)).value);
            if (FarmMap.mapIndex != 13 || ImageBank.hasFlag(node.flagA)
                  || node.flagA == 52) {
               node.drawFrame(g, this.count, this.limitX, this.limitY
                     + this.jumpOffset + this.seatOffset, this.defaultState);
            }
         }
         if ((SettingsScreen.getInstance().values[0] == 0 || this == FarmMap.target)
               && FarmMap.mapIndex != 13) {
            int n2 = Drawer.font.stringWidth(this.name);
            if (this.icon != -1) {
               Character.effects.paintFrame(this.icon, this.limitX - n2 / 2,
                     this.limitY - 39 + this.jumpOffset + this.seatOffset, 0, 3, g);
               n2 -= 9;
            }
            Drawer.font.drawString(g, this.name, this.limitX - n2 / 2,
                  this.limitY - 42 + this.jumpOffset + this.seatOffset, 0);
         }
      }
   }

   public final void drawAt(final Graphics g, final int n, final int n2) {
      g.drawImage(ParkScreen.shadowImage, n
            + (this.defaultState == MovableEntity.STATE_WAITING ? 2 : -2), n2 - 1, 3);
      for (int i = 0; i < this.items.size(); i++) {
         ((SpriteFrame) ImageBank
               .getFrame(((ShortHolder) this.items.elementAt(i)).value))
               .drawFrame(g, this.count, n, n2 + this.jumpOffset + this.seatOffset, this.defaultState);
      }
   }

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

   public final void addItem(final ShortHolder shortHolder) {
      if (this.items == null) {
         this.items = new Vector();
      }
      this.items.addElement(shortHolder);
   }

   public final void setName(final String name) {
      this.name = name;
      if (name.length() > 7) {
         this.shortName = new StringBuffer(name.substring(0, 6)).append("..")
               .toString();
      } else {
         this.shortName = name;
      }
   }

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

   public final void setAnimationRow(final int n) {
      if (n < 0) {
         this.count = Character.frameTable[0][this.frame];
         return;
      }
      this.count = Character.frameTable[n][this.frame];
   }

   public final void setX(final int posX) {
      this.limitX = posX;
      this.homeX = posX;
   }

   public final void setY(final int posY) {
      this.limitY = posY;
      this.homeY = posY;
   }

   public final void tick() {
      Character gameMidlet;
      int tileType;
      Point point;
      Character character;
      Character character2;
      int n2;
      ++this.frame;
      if (this.frame >= 10) {
         this.frame = 0;
      }
      if (this.moveState < 0) {
         this.count = Character.frameTable[0][this.frame];
      } else {
         this.count = Character.frameTable[this.moveState][this.frame];
      }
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
      gameMidlet = this;
      if (this != GameMidlet.recordStore || FarmScreen.actionType != -1
            || gameMidlet.actionState != 0) {
         if (Math.abs(gameMidlet.limitX - gameMidlet.homeX) < gameMidlet.stepSize) {
            gameMidlet.homeX = gameMidlet.limitX;
            gameMidlet.pendingDx = 0;
         }
         if (Math.abs(gameMidlet.limitY - gameMidlet.homeY) < gameMidlet.stepSize) {
            gameMidlet.homeY = gameMidlet.limitY;
            gameMidlet.pendingDy = 0;
         }
         if ((gameMidlet.homeX != gameMidlet.limitX)
               || (gameMidlet.homeY != gameMidlet.limitY)) {
            if (gameMidlet.limitX != gameMidlet.homeX) {
               if (gameMidlet.limitX > gameMidlet.homeX) {
                  gameMidlet.pendingDx = -gameMidlet.stepSize;
                  gameMidlet.defaultState = MovableEntity.STATE_WAITING;
               } else {
                  gameMidlet.pendingDx = gameMidlet.stepSize;
                  gameMidlet.defaultState = 0;
               }
               gameMidlet.tryHarvest();
            }
            if (gameMidlet.limitY != gameMidlet.homeY) {
               if (gameMidlet.limitY > gameMidlet.homeY) {
                  gameMidlet.pendingDy = -gameMidlet.stepSize;
               } else {
                  gameMidlet.pendingDy = gameMidlet.stepSize;
               }
               gameMidlet.tryHarvest();
            }
            gameMidlet.moveState = 1;
         } else {
            if (gameMidlet.moveQueue.size() == 0) {
               if (gameMidlet.moveState == 1) {
                  gameMidlet.moveState = 0;
               }
            } else {
               point = (Point) gameMidlet.moveQueue.elementAt(0);
               gameMidlet.homeX = point.x;
               gameMidlet.homeY = point.y;
               // a (-1, -1) entry carries a state change instead of a target position
               if ((gameMidlet.homeX == -1) && (gameMidlet.homeY == -1)) {
                  gameMidlet.homeX = gameMidlet.limitX;
                  gameMidlet.homeY = gameMidlet.limitY;
                  gameMidlet.moveState = (byte) point.type;
                  character2 = gameMidlet;
                  if (gameMidlet.moveState == 2) {
                     character2.seatOffset = -6;
                     if ((n2 = FarmMap.getTileIndex(character2.limitX,
                           character2.limitY - 18)) != -1) {
                        if ((tileType = FarmMap.tileTypes[n2]) == 35) {
                           character2.seatOffset = -9;
                        }
                        if ((tileType == 38) || (tileType == 35) || (tileType == 50)) {
                           FarmMap.tileTypes[n2] = 50;
                        }
                     }
                  }
               } else {
                  gameMidlet.defaultState = (byte) point.type;
               }
               gameMidlet.moveQueue.removeElementAt(0);
            }
            character2 = gameMidlet;
            if (gameMidlet.actionState != 0) {
               if ((character2.amount == character2.toId)
                     && (findById(FarmMap.actors, character2.fromId) == null)) {
                  character2.actionState = 0;
               } else {
                  if ((GameMidlet.recordStore.amount == character2.amount)
                        && (character2.toId == GameMidlet.recordStore.amount)) {
                     character2.defaultState = (findById(FarmMap.actors,
                           character2.fromId).defaultState == 0) ? MovableEntity.STATE_WAITING
                           : (byte) 0;
                  }
                  if (character2.amount == character2.fromId) {
                     if ((character = findById(FarmMap.actors,
                           character2.toId)) == null) {
                        character2.actionState = 0;
                     } else {
                        switch (character2.actionState) {
                           case -2 : {
                              FarmMap.mapObjects
                                    .addElement(new HitEffect(
                                          character2,
                                          character,
                                          character2.limitX
                                                - (character2.limitX - character.limitX)
                                                / 2,
                                          character2.limitY
                                                - (character2.limitY - character.limitY)
                                                / 2));
                              break;
                           }
                           case -3 : {
                              FlowerEffect.getInstance();
                              FlowerEffect.spawnPetals(100);
                              character2.actionState = 0;
                              character.actionState = 0;
                              break;
                           }
                           case 9 : {
                              if (character2 == GameMidlet.recordStore) {
                                 ParkScreen.playAction((byte) 9);
                              } else if (GameMidlet.recordStore.actionState == 8
                                    && character2.amount == GameMidlet.recordStore.fromId) {
                                 ParkScreen.playAction((byte) 8);
                                 GameMidlet.recordStore.actionState = 0;
                              }
                              ParkScreen.receiveItem(character);
                              character2.actionState = 0;
                              character.actionState = 0;
                              break;
                           }
                           case 11 : {
                              FarmMap.mapObjects
                                    .addElement(new HeartEffect(
                                          character2,
                                          character,
                                          0,
                                          character2.limitX
                                                - (character2.limitX - character.limitX)
                                                / 2,
                                          character2.limitY
                                                - (character2.limitY - character.limitY)
                                                / 2));
                              break;
                           }
                        }
                        character2.actionId = -1;
                        character2.fromId = -1;
                        character2.toId = -1;
                     }
                  }
               }
            }
         }
      }
      this.limitX += this.pendingDx;
      this.limitY += this.pendingDy;
      this.jumpOffset += this.direction;
      if (moveState == 10)
         direction += 1;
      if (Math.abs(direction) >= speed || Math.abs(jumpOffset) > 28){
         moveState = 0;
         direction = 0;
         jumpOffset = 0;
      }
      if (moveState == 0) {
         this.seatOffset = 0;
      }
      this.pendingDx = 0;
      this.pendingDy = 0;
   }

   public final void handleKeys() {
      int n = 0;
      int n2 = 0;
      if (this != GameMidlet.recordStore) {
         return;
      }

      if (this.moveState == -1 || this.actionState != 0 || FarmScreen.actionType != -1) {
         return;
      }

      this.pendingDx = 0;
      this.pendingDy = 0;
      if (GameScreen.keyDownFlags[2]) {
         n2 = -(this.stepSize - 1);
         n = this.pendingDx;
         int n3 = n2;
         int n4 = n;
         Character gameMidlet2 = this;
         if (gameMidlet2.actionState == 0
               && (gameMidlet2.moveState == 0 || gameMidlet2.moveState == 1)) {
            Point point = FarmMap.toTileCoords(gameMidlet2.limitX + n4, gameMidlet2.limitY + n3);
            int n6;
            if (((n6 = FarmMap.tileTypes[point.y * FarmMap.mapCols + point.x]) == 38)
                  || (n6 == 40)) {
               gameMidlet2.moveState = 2;
               gameMidlet2.seatOffset = -6;
               GameScreen.assetManager.moveTo(gameMidlet2.limitX, gameMidlet2.limitY, gameMidlet2.defaultState);
               ParkScreen.playAction((byte) 2);
            }
            if (n6 == 35) {
               gameMidlet2.moveState = 2;
               gameMidlet2.seatOffset = -10;
               GameScreen.assetManager.moveTo(gameMidlet2.limitX, point.y * FarmMap.tileSize + 18, gameMidlet2.defaultState);
               ParkScreen.playAction((byte) 2);
            }
         }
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
         if (this.walkTicks == 0 && this.defaultState == MovableEntity.STATE_WAITING) {
            this.walkTicks = 3;
         }
         this.defaultState = MovableEntity.STATE_WAITING;
         if (this.walkTicks > 2) {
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
         if ((GameMidlet.retryCount == 9)
               && (this.moveState != 2 || !GameScreen.keyReleasedFlags[2])) {
            GameScreen.assetManager.moveTo(this.limitX, this.limitY, this.defaultState);
         }
         final boolean[] keyReleasedFlags = GameScreen.keyReleasedFlags;
         final boolean[] keyReleasedFlags2 = GameScreen.keyReleasedFlags;
         final boolean[] keyReleasedFlags3 = GameScreen.keyReleasedFlags;
         GameScreen.keyReleasedFlags[8] = false;
         keyReleasedFlags3[6] = false;
         keyReleasedFlags2[4] = false;
         keyReleasedFlags[2] = false;

         GameScreen.clearReleasedFlags();
      }
      if ((this.pendingDx == 0) && (this.pendingDy == 0)
            && (this.moveState == 1)) {
         this.moveState = 0;
      }
      final boolean[] keyPressedFlags = GameScreen.keyPressedFlags;
      final boolean[] keyPressedFlags2 = GameScreen.keyPressedFlags;
      final boolean[] keyPressedFlags3 = GameScreen.keyPressedFlags;
      GameScreen.keyPressedFlags[8] = false;
      keyPressedFlags3[6] = false;
      keyPressedFlags2[4] = false;
      keyPressedFlags[2] = false;
   }

   public final void applyAction(final byte b) {
      if ((this.moveState == 10) || (this.moveState == 2)) {
         return;
      }
      this.moveState = 0;
      if (b == 10) {
         this.jump();
         return;
      }
      if (this.amount != GameMidlet.recordStore.amount) {
         this.moveQueue.addElement(new Point(-1, -1, b));
         return;
      }
      this.moveState = b;
   }

   private void tryHarvest() {
      if (this.moveState != 2) {
         return;
      }
      final int tileIndex = FarmMap.getTileIndex(this.limitX, this.limitY - 18);
      if (tileIndex == -1) {
         return;
      }
      this.moveState = 0;
      this.seatOffset = 0;
      final int n;
      if ((n = FarmMap.tileTypes[tileIndex]) == 50) {
         if (FarmMap.tiles[tileIndex] == 80) {
            FarmMap.tileTypes[tileIndex] = 35;
            return;
         }
         FarmMap.tileTypes[tileIndex] = 38;
      }
   }

   private boolean canMoveBy(final int n, final int n2) {
      if ((this.moveState == -1) || (GameScreen.activeDialog != null)) {
         return false;
      }
      final boolean b;
      if ((b = GameScreen.gameData.handleTap(this.limitX + n, this.limitY
            + n2)) && (this.moveState == 1)) {
         this.moveState = 0;
      }
      return b;
   }

   private boolean moveAndSlide(final int n, final int n2) {
      if (this.tryMove(n, n2)) {
         // slide along tiles of type 39 when the move was blocked
         if ((this.moveState == 0) || (this.moveState == 1)) {
            if (n != 0) {
               if ((FarmMap.getTile(this.limitX + n, this.limitY - 24) == 39)
                     && (FarmMap.getTile(this.limitX, this.limitY - 24) == 39)) {
                  this.pendingDy = -this.stepSize;
               } else if ((FarmMap.getTile(this.limitX + n, this.limitY + 24) == 39)
                     && (FarmMap.getTile(this.limitX, this.limitY + 24) == 39)) {
                  this.pendingDy = this.stepSize;
               }
            } else if (n2 != 0) {
               if ((FarmMap.getTile(this.limitX - 24, this.limitY + n2) == 39)
                     && (FarmMap.getTile(this.limitX - 24, this.limitY) == 39)) {
                  this.pendingDx = -this.stepSize;
               } else if ((FarmMap.getTile(this.limitX + 24, this.limitY + n2) == 39)
                     && (FarmMap.getTile(this.limitX + 24, this.limitY) == 39)) {
                  this.pendingDx = this.stepSize;
               }
            }
         }
         return true;
      }
      return false;
   }

   public final void jump() {
      if ((this.moveState == 0) || (this.moveState == 1)) {
         this.moveState = 10;
         this.direction = (byte) -this.speed;
      }
   }

   public final void sortItems() {
      for (int i = 0; i < this.items.size() - 1; ++i) {
         final ShortHolder node = (ShortHolder) this.items.elementAt(i);
         int n = i + 1;
         while (n < this.items.size()) {
            final ShortHolder node2 = (ShortHolder) this.items.elementAt(n);
            if (ImageBank.getFrame(node.value).flagA > ImageBank
                  .getFrame(node2.value).flagA) {
               final short value = node.value;
               node.value = node2.value;
               node2.value = value;
            }
            ++n;
         }
      }
   }

   public final void setMoveState(final byte moveState) {
      this.moveState = moveState;
   }

   public final void resetActionState(final int n) {
      this.actionState = 0;
   }

   public static Character findById(final Vector vector, final int n) {
      for (int i = 0; i < vector.size(); ++i) {
         final Character node;
         if ((node = (Character) vector.elementAt(i)).amount == n) {
            return node;
         }
      }
      return null;
   }

   public static int indexById(final Vector vector, final int n) {
      for (int i = 0; i < vector.size(); ++i) {
         if (((MovableEntity) vector.elementAt(i)).amount == n) {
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
