package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import main.GameMidlet;
import main.GameScreen;
import main.Peer;
import main.Play;
import server.Account;
import server.FarmService;

/**
 * Farm play driven by keys, checked both in the game and in the server's FarmService.
 */
public class FarmTest {
    /** From the city map, "Nông trại": the farm service, its data on the first visit, then the village. */
    static void enterVillage() throws Exception {
        Play.waitFor("the city map", () -> GameScreen.currentScene instanceof CityMapScreen && GameScreen.activeDialog == null);
        // Assumes the city map opens on its first entry, so DOWN selects Nông trại.
        Play.key(Play.DOWN);
        Play.key(Play.FIRE);
        Play.waitFor("the village", () -> GameScreen.currentScene instanceof FarmScreen && FarmMap.mapIndex == 14
                && GameScreen.activeDialog == null);
    }

    /** Logs in, enters the village and walks into the farm shop. */
    static void enterFarmShop(String name) throws Exception {
        Play.login(name);
        enterVillage();
        // The farm shop door is above column 7 of row 1; walking up into row 0 enters it.
        walkTo(7, 1);
        walk(Play.UP, 0);
        Play.waitFor("the farm shop", () -> GameScreen.currentScene instanceof ItemShopScreen);
    }

    /** Logs in, enters the village and walks through the farm gate into the own farm. */
    static Account enterOwnFarm(String name) throws Exception {
        Account account = account(name);
        Play.login(name);
        enterVillage();
        // The farm gate is above column 2 of row 1.
        walkTo(2, 1);
        walk(Play.UP, 0);
        // A neighbour's farm is map 13 as well, so the owner id tells the own farm apart.
        Play.waitFor("the own farm", () -> FarmMap.mapIndex == 13 && FarmScreen.ownerId == account.id);
        return account;
    }

    /** The account of this name on the server (made with its character if missing), for a test to set its farm before login. */
    static Account account(String name) throws Exception {
        Play.start();
        Account account = Play.server.findAccount(name);
        if (account == null) {
            account = Play.server.addAccount(name, "pw" + name);
            // Type 1 means the account already has its character, so no creation step comes.
            account.type = 1;
            account.items = new short[] {1, 5, 9, 13, 15}; // worn parts, as the character creator gives
        }
        return account;
    }

    /** The server's plot of the farm, planted with this crop this many minutes ago. */
    static FarmService.Plot grow(Account owner, int plot, int crop, int minutes) {
        FarmService.Plot p = FarmService.farm(owner).plots.elementAt(plot);
        p.crop = crop;
        // Both times are set back by the minutes: for example, 61 gives 3,660,000 ms before now.
        p.planted = p.fertilized = System.currentTimeMillis() - minutes * 60000L;
        p.fertilizer = 100;
        return p;
    }

    /** The server's animal of this kind, born this many minutes ago, last fed and milked/collected then too. */
    static FarmService.Animal animal(Account owner, int kind, int minutes) {
        FarmService.Animal a = new FarmService.Animal();
        a.kind = kind;
        // One time for all four stamps; a test changes single fields afterwards.
        a.born = a.fed = a.collected = a.harmed = System.currentTimeMillis() - minutes * 60000L;
        FarmService.farm(owner).animals.addElement(a);
        return a;
    }

    /** Stands left of the plot (0..5 in the first row of the first block), facing it, and presses FIRE. */
    static void touchPlot(int plot) throws Exception {
        Play.waitFor("the player to be free", () -> FarmScreen.actionType == -1 && GameScreen.activeDialog == null
                && !GameScreen.itemMenu.active);
        // Plot n lies at tile column 3 + n; the player stops in column 2 + n, facing right.
        walkTo(1 + plot, 1);
        walk(Play.RIGHT, 2 + plot);
        Play.waitFor("the plot in front", () -> FarmScreen.selectedTile.x == 3 + plot);
        Play.key(Play.FIRE);
    }

    /**
     * The animal is the target within a tile of the player (it cannot walk out of the two-tile range in a few frames) and
     * no plot is in front of him (FIRE would open the plot's menu, not the animal's).
     */
    static boolean beside(Customer a) {
        Character me = GameMidlet.player;
        // 24 is the tile size in pixels throughout these helpers.
        return FarmMap.target == a && Math.abs(a.mapX - me.mapX) < 24 && Math.abs(a.mapY - me.mapY) < 24
                && FarmScreen.selectedTile.x == -1;
    }

    /** Walks up to the animal until it is beside the player, "Tiếp" when another animal is the target. */
    static void walkToAnimal(int index) throws Exception {
        Customer a = Customer.findByTableId(FarmScreen.animals, index);
        // Tries for up to 30 seconds; another target is skipped with Tiếp (SOFT_RIGHT).
        for (long end = System.currentTimeMillis() + 30000; !beside(a) && System.currentTimeMillis() < end;) {
            if (FarmMap.target != null && FarmMap.target != a) {
                Play.key(Play.SOFT_RIGHT);
            } else {
                // Aims at the animal's tile as it stands now; the loop repeats while the animal
                // moves.
                walkTo(a.mapX / 24, a.mapY / 24);
            }
        }
        assertTrue(beside(a));
    }

    /**
     * Beside the animal, FIRE opens its ring. The animals walk on while it is open, and the item picked goes to the target
     * of the moment of the pick (none once the animal is out of range): so it is picked while the animal is still the
     * target within a tile, else the ring is closed and the player walks up again.
     */
    static void useOnAnimal(int index, String label) throws Exception {
        Customer a = Customer.findByTableId(FarmScreen.animals, index);
        // Up to ten tries, since the animal may walk off while the ring is open.
        for (int i = 0; i < 10; i++) {
            walkToAnimal(index);
            Play.key(Play.FIRE);
            Play.waitFor("a menu", () -> GameScreen.itemMenu.active);
            Vector items = (Vector) Play.field(ItemMenu.class, "items").get(GameScreen.itemMenu);
            for (int j = 0; j < items.size(); j++) {
                if (((MenuItem) items.elementAt(j)).label.equals(label)) {
                    Play.select(label);
                    // Picked only while the animal is still beside the player; otherwise the ring
                    // is closed and the walk is redone.
                    if (beside(a)) {
                        Play.key(Play.FIRE);
                        return;
                    }
                    break;
                }
            }
            // SOFT_RIGHT closes the ring when the label is missing or the animal has moved away.
            Play.key(Play.SOFT_RIGHT);
        }
        throw new AssertionError("no " + label + " beside the animal");
    }

    static Vector plots() throws Exception {
        // A static field, so get takes null.
        return (Vector) Play.field(FarmScreen.class, "plots").get(null);
    }

    static Vector harvest() throws Exception {
        return (Vector) Play.field(FarmScreen.class, "harvest").get(null);
    }

    /** Holds the arrow keys: along the row to the column, then along the column to the row (towards the tile's middle). */
    static void walkTo(int col, int row) throws Exception {
        Character me = GameMidlet.player;
        // The tile's middle is col * 24 + 12; the direction depends on which side of it the player
        // stands.
        walk(col * 24 + 12 < me.mapX ? Play.LEFT : Play.RIGHT, col);
        walk(row * 24 + 12 < me.mapY ? Play.UP : Play.DOWN, row);
    }

    /** Holds one arrow key until the player is well inside the tile column/row goal, stands still, or a map, dialog or menu comes. */
    static void walk(int code, int goal) throws Exception {
        Character me = GameMidlet.player;
        boolean across = code == Play.LEFT || code == Play.RIGHT;
        int map = FarmMap.mapIndex;
        Play.hold(code, true);
        try {
            int last = -1;
            // 800 ms without movement counts as blocked.
            for (long still = System.currentTimeMillis(); System.currentTimeMillis() - still < 800; Thread.sleep(20)) {
                int pos = across ? me.mapX : me.mapY;
                // The goal is reached within 6 pixels of the tile's middle: for column 2 that is x
                // from 55 to 65.
                if (pos / 24 == goal && Math.abs(pos % 24 - 12) < 6 || FarmMap.mapIndex != map || GameScreen.activeDialog != null
                        || GameScreen.itemMenu.active) {
                    break;
                }
                if (pos != last) {
                    last = pos;
                    still = System.currentTimeMillis();
                }
            }
        } finally {
            Play.hold(code, false);
            Thread.sleep(100);
        }
    }

    /**
     * Leaves the farm by walking left from row 4 into the village, then takes Thoát to the city
     * map.
     */
    @Test
    public void entersTheVillageAndTheOwnFarmAndLeaves() throws Exception {
        enterOwnFarm("farmer");
        walkTo(1, 4);
        walk(Play.LEFT, 0);
        Play.waitFor("the village", () -> FarmMap.mapIndex == 14);
        Play.key(Play.SOFT_LEFT);
        Play.choose("Thoát");
        Play.waitFor("the city map", () -> GameScreen.currentScene instanceof CityMapScreen && FarmMap.mapIndex == -1);
    }

    @Test
    public void tillsAPlotAndPlantsASeed() throws Exception {
        Account account = enterOwnFarm("planter");
        touchPlot(0);
        Play.choose("Làm đất");
        // The tile at row 1, column 3 (plot 0) must become 42, and the tool action must end.
        Play.waitFor("the plot to be tilled", () -> FarmMap.tiles[FarmMap.mapCols + 3] == 42 && FarmScreen.actionType == -1);
        Play.key(Play.FIRE);
        // The label shows the 5 seeds in stock; planting one leaves 4.
        Play.choose("Cà rốt(5)");
        Play.waitFor("the seed to be planted", () -> FarmService.farm(account).plots.elementAt(0).crop == 0);
        assertEquals(4, FarmService.count(FarmService.farm(account).stock, 0));
        assertEquals(4, ItemInfo.findById(FarmScreen.getStorage(), 0).limit);
    }

    @Test
    public void watersFertilisesAndSpraysACrop() throws Exception {
        Account account = account("grower");
        // Crop 1, growing for 10 minutes, with pests and weeds to treat.
        FarmService.Plot plot = grow(account, 0, 1, 10);
        plot.fertilizer = 50;
        plot.pests = plot.weeds = true;
        // One each of items 101 to 103, the fertiliser, pesticide and herbicide picked below.
        for (int id = 101; id <= 103; id++) {
            FarmService.farm(account).stock.put(id, 1);
        }
        enterOwnFarm("grower");
        touchPlot(0);
        Play.choose("Tưới nước");
        Play.waitFor("the water", () -> plot.watered != 0);
        touchPlot(0);
        Play.choose("Phân bón(1)");
        // Fertiliser goes from 50 to 70 on the game's plot.
        Play.waitFor("the fertiliser", () -> ((FarmPlot) plots().elementAt(0)).fertilizer == 70);
        touchPlot(0);
        Play.choose("Thuốc trừ sâu(1)");
        Play.waitFor("the pesticide", () -> !plot.pests && !((FarmPlot) plots().elementAt(0)).pests);
        touchPlot(0);
        Play.choose("Thuốc diệt cỏ(1)");
        Play.waitFor("the herbicide", () -> !plot.weeds && !((FarmPlot) plots().elementAt(0)).weeds);
        assertEquals(0, FarmService.count(FarmService.farm(account).stock, 103));
        touchPlot(0);
        Play.choose("Làm đất");
        // Tilling a planted plot asks first; the question is read without being answered.
        assertEquals("Đang có cây trồng, bạn muốn phá không ?", Play.message());
    }

    @Test
    public void harvestsARipeCropIntoTheStock() throws Exception {
        Account account = account("harvester");
        // Crop 0 planted 61 minutes ago is ripe on entry.
        grow(account, 0, 0, 61);
        enterOwnFarm("harvester");
        touchPlot(0);
        Play.waitFor("the harvest", () -> ItemInfo.findById(harvest(), 0) != null);
        // A ripe plot gives 10 of crop 0, both in the game's harvest and in the server's produce.
        assertEquals(10, ItemInfo.findById(harvest(), 0).limit);
        assertEquals(10, FarmService.count(FarmService.farm(account).produce, 0));
        assertEquals(6, ((FarmPlot) plots().elementAt(0)).frame);
    }

    @Test
    public void sellsAllProduceInTheShop() throws Exception {
        Account account = account("seller");
        // Ten of crop 0 and one of crop 2 sell for 65 in all.
        FarmService.farm(account).produce.put(0, 10);
        FarmService.farm(account).produce.put(2, 1);
        enterFarmShop("seller");
        // One LEFT brings the shop index to 2, the entry that sells all produce.
        Play.key(Play.LEFT);
        assertEquals(2, ItemShopScreen.index);
        Play.key(Play.FIRE);
        assertEquals("Bạn có muốn bán hết nông sản không ?", Play.message());
        Play.key(Play.FIRE);
        Play.waitFor("the money", () -> Play.message().equals("Tiền bán nông sản: 65$"));
        // Starts from 1000 farm money: 1000 + 65 = 1065.
        assertEquals(1065, account.farm);
        assertEquals(1065, GameMidlet.player.getFarmMoney());
        assertEquals(0, harvest().size());
    }

    @Test
    public void buysTheNextPlot() throws Exception {
        Account account = enterOwnFarm("landlord");
        // Stands in column 2 of row 2 and faces right, toward the next plot.
        walkTo(2, 2);
        walk(Play.RIGHT, 2);
        Play.key(Play.FIRE);
        Play.waitFor("the price", () -> Play.message().startsWith("Mua ô đất mới"));
        Play.key(Play.FIRE);
        // Six plots at first, seven after buying.
        Play.waitFor("the new plot", () -> plots().size() == 7);
        assertEquals(7, FarmService.farm(account).plots.size());
        // 1000 - 500 = 500 farm money left.
        assertEquals(500, account.farm);
        assertEquals(500, GameMidlet.player.getFarmMoney());
        assertEquals("Bạn đã mở thêm ô đất mới với giá: 500", Play.message());
    }

    @Test
    public void buysSeedsAndItemsWithXuOrLuongButNotWithoutMoney() throws Exception {
        Account account = account("buyer");
        enterFarmShop("buyer");
        Play.key(Play.FIRE);
        // RIGHT raises the amount until two seeds are chosen.
        while (ItemShopScreen.getAmount() != 2) {
            Play.key(Play.RIGHT);
        }
        Play.key(Play.FIRE);
        assertEquals("Bạn muốn mua vật này bằng gì?", Play.message());
        // The first answer pays with farm money: 1000 - 40 = 960.
        Play.key(Play.FIRE);
        // Storage holds the 5 starting seeds plus the 2 just bought.
        Play.waitFor("the seeds", () -> ItemInfo.findById(FarmScreen.getStorage(), 0).limit == 7);
        assertEquals(960, account.farm);
        assertEquals(960, GameMidlet.player.getFarmMoney());
        // Two LEFTs bring the shop index to 1, the items.
        Play.key(Play.LEFT);
        Play.key(Play.LEFT);
        assertEquals(1, ItemShopScreen.index);
        Play.key(Play.FIRE);
        Play.key(Play.FIRE);
        // RIGHT then FIRE picks the second way to pay, in gold, which starts at none.
        Play.key(Play.RIGHT);
        Play.key(Play.FIRE);
        assertEquals("Bạn không đủ tiền", Play.message());
        assertEquals(null, ItemInfo.findById(FarmScreen.getInventory(), 101));
        account.gold = 10;
        GameMidlet.player.setGold(10); // the gold the shops told the game
        Play.key(Play.FIRE);
        Play.key(Play.FIRE);
        Play.key(Play.RIGHT);
        Play.key(Play.FIRE);
        Play.waitFor("the fertiliser", () -> ItemInfo.findById(FarmScreen.getInventory(), 101) != null);
        assertEquals(2, ItemInfo.findById(FarmScreen.getInventory(), 101).limit);
        // Gold goes from 10 to 8, on the server and in the game.
        assertEquals(8, account.gold);
        assertEquals(8, GameMidlet.player.getGold());
    }

    @Test
    public void buysAnAnimalInTheShop() throws Exception {
        Account account = account("breeder");
        enterFarmShop("breeder");
        // Three RIGHTs reach the first animal, a chicken of kind 50.
        for (int i = 0; i < 3; i++) {
            Play.key(Play.RIGHT);
        }
        Play.key(Play.FIRE);
        assertEquals("Bạn muốn mua vật này bằng gì?", Play.message());
        Play.key(Play.FIRE);
        Play.waitFor("the chicken", () -> FarmService.farm(account).animals.size() == 1);
        assertEquals(50, FarmService.farm(account).animals.elementAt(0).kind);
        // 1000 - 200 = 800 farm money after the chicken.
        Play.waitFor("the balance", () -> GameMidlet.player.getFarmMoney() == 800);
        Play.key(Play.SOFT_RIGHT);
        Play.waitFor("the village", () -> GameScreen.currentScene instanceof FarmScreen);
        walkTo(2, 1);
        walk(Play.UP, 0);
        Play.waitFor("the own farm", () -> FarmMap.mapIndex == 13 && FarmScreen.animals.size() == 1);
        // An animal bought in the shop appears once the own farm is entered.
        assertEquals(50, ((Customer) FarmScreen.animals.elementAt(0)).kind);
    }

    @Test
    public void feedsTreatsCollectsFromAndSellsAnimals() throws Exception {
        Account account = account("rancher");
        // The cow is kind 51 and ten minutes old; the hen is kind 50 and 200 minutes old, so its
        // eggs are ready.
        FarmService.Animal cow = animal(account, 51, 10);
        FarmService.Animal hen = animal(account, 50, 200);
        // The cow eats item 108 from the trough; 104 and 105 are used on the hen.
        FarmService.farm(account).stock.put(108, 1);
        FarmService.farm(account).stock.put(104, 1);
        FarmService.farm(account).stock.put(105, 1);
        enterOwnFarm("rancher");
        walkTo(1, 3);
        // The trough is above column 18 of row 2; walking up asks whether to feed.
        walkTo(18, 2);
        walk(Play.UP, 1);
        assertEquals("Bạn muốn cho bò ăn không ?", Play.message());
        Play.key(Play.FIRE);
        assertTrue(Customer.feedPlaced[1]);
        walkTo(20, 5);
        walk(Play.DOWN, 6);
        // The eggs show up in the harvest as item 50, four of them on the server.
        Play.waitFor("the eggs", () -> ItemInfo.findById(harvest(), 50) != null);
        assertEquals(4, FarmService.count(FarmService.farm(account).produce, 50));
        useOnAnimal(1, "Thuốc bổ(1)");
        Play.waitFor("the tonic", () -> Customer.findByTableId(FarmScreen.animals, 1).progress == 30);
        useOnAnimal(1, "Thuốc 2(1)");
        Play.waitFor("the cure", () -> !hen.diarrhoea);
        // The sold hen's server slot becomes null rather than being removed, so the cow keeps
        // index 0.
        useOnAnimal(1, "Bán");
        Play.waitFor("the sale", () -> FarmScreen.animals.size() == 1 && FarmService.farm(account).animals.elementAt(1) == null);
        // 1000 + 200 for the hen = 1200.
        assertEquals(1200, account.farm);
        assertEquals(1200, GameMidlet.player.getFarmMoney());
        // Allows up to a minute for the cow to walk to the trough and eat.
        for (long end = System.currentTimeMillis() + 60000; cow.hungry && System.currentTimeMillis() < end; Thread.sleep(200)) {
            // the hungry cow walks to the full trough and eats
        }
        assertTrue(!cow.hungry && FarmService.count(FarmService.farm(account).stock, 108) == 0);
    }

    /** In the village, the neighbour farms' building lists the other farms. */
    static void openNeighbours() throws Exception {
        walkTo(12, 1);
        walk(Play.UP, 0);
        Play.waitFor("the neighbour list", () -> GameScreen.currentScene instanceof PlayerListScreen);
    }

    /** In the village, the neighbour farms' building lists the other farms; choosing the owner's visits his farm. */
    static void visitNeighbour(Account owner) throws Exception {
        openNeighbours();
        chooseNeighbour(owner);
    }

    /** In the open neighbour list, chooses the owner's farm. */
    static void chooseNeighbour(Account owner) throws Exception {
        // Index 1 of lists holds the farms to choose from.
        Vector list = ((Vector[]) Play.field(PlayerListScreen.class, "lists").get(PlayerListScreen.getInstance()))[1];
        // Steps down until the owner's name; a missing name runs past the end and throws.
        for (int i = 0; !((Character) list.elementAt(i)).name.equals(owner.name); i++) {
            Play.key(Play.DOWN);
        }
        Play.key(Play.FIRE);
    }

    /** A visitor takes a tenth of a ripe crop; once a fifth of it is harvested his game refuses him more. */
    @Test
    public void stealsARipeCropFromANeighbour() throws Exception {
        Account owner = account("neighbour");
        FarmService.Plot plot = grow(owner, 0, 0, 61);
        // harvested goes from 10 to 20 while the thief gets 1 crop; at 20 the game refuses more.
        plot.harvested = 10; // an earlier visitor's share
        Account thief = account("thief");
        Play.login("thief");
        enterVillage();
        visitNeighbour(owner);
        Play.waitFor("the neighbour's farm", () -> FarmMap.mapIndex == 13 && FarmScreen.ownerId == owner.id);
        touchPlot(0);
        Play.waitFor("the stolen crop", () -> ItemInfo.findById(harvest(), 0) != null);
        assertEquals(1, FarmService.count(FarmService.farm(thief).produce, 0));
        assertEquals(20, plot.harvested);
        // Taking something sets VisitGuard.
        assertTrue(VisitGuard.active);
        Play.waitFor("the share harvested on the plot", () -> ((FarmPlot) plots().elementAt(0)).harvested == 20);
        touchPlot(0);
        Play.waitFor("the refusal", () -> Play.message().equals("Đừng tham lam quá."));
        assertEquals(20, plot.harvested);
        // A refusal leaves both the server's share and the stolen amount unchanged.
        assertEquals(1, ItemInfo.findById(harvest(), 0).limit);
    }

    @Test
    public void theDogCatchesTheThief() throws Exception {
        Account owner = account("dogowner");
        grow(owner, 0, 0, 61);
        // A fed dog of kind 53 catches the robber at the plot.
        animal(owner, 53, 5).hungry = false;
        account("robber");
        Play.login("robber");
        enterVillage();
        visitNeighbour(owner);
        Play.waitFor("the neighbour's farm", () -> FarmMap.mapIndex == 13 && FarmScreen.ownerId == owner.id);
        touchPlot(0);
        Play.waitFor("the dog", () -> Play.message().equals("Bạn đã bị bắt trong lúc đang ăn trộm."));
        Play.key(Play.FIRE);
        Play.waitFor("the village", () -> FarmMap.mapIndex == 14);
    }

    /**
     * A farm with a visitor in it refuses others, and takes them again once he has left by "Thoát" and come back to the
     * village, or walked out to the village.
     */
    @Test
    public void aFarmWithSomeoneInItCannotBeVisited() throws Exception {
        Account owner = account("busyowner");
        FarmService.farm(owner);
        // The owner id as four bytes, high byte first, as readInt reads it back.
        byte[] farm = {(byte) (owner.id >> 24), (byte) (owner.id >> 16), (byte) (owner.id >> 8), (byte) owner.id};
        account("leavingvisitor");
        Play.login("leavingvisitor");
        account("othervisitor");
        Peer visitor = Peer.login("othervisitor");
        visitor.send(-1, new byte[] {10});
        // Each -1 is awaited, so the server has handled it before the next step.
        visitor.await(-1);
        enterVillage();
        visitNeighbour(owner);
        Play.waitFor("the neighbour's farm", () -> FarmMap.mapIndex == 13 && FarmScreen.ownerId == owner.id);
        Play.key(Play.SOFT_LEFT);
        Play.choose("Thoát");
        Play.waitFor("the city map", () -> GameScreen.currentScene instanceof CityMapScreen && FarmMap.mapIndex == -1);
        enterVillage();
        // The peer asks about the farm while the game's player is out; the answer starts with the
        // owner id.
        visitor.send(61, farm);
        assertEquals(owner.id, visitor.await(61).data.readInt());
        visitor.send(-1, new byte[] {8}); // the other visitor leaves by "Thoát" too, and comes back
        visitor.await(-1);
        visitor.send(-1, new byte[] {10});
        visitor.await(-1);
        // The game visits again now that no one else is inside.
        visitNeighbour(owner);
        Play.waitFor("the neighbour's farm", () -> FarmMap.mapIndex == 13 && FarmScreen.ownerId == owner.id);
        walkTo(1, 4);
        walk(Play.LEFT, 0);
        Play.waitFor("the village", () -> FarmMap.mapIndex == 14);
        openNeighbours(); // answered after what walking out told the server
        // The peer enters after the game walked out, and before the game chooses the farm.
        visitor.send(61, farm);
        assertEquals(owner.id, visitor.await(61).data.readInt());
        chooseNeighbour(owner);
        // The peer is inside now, so the game's visit is refused and it stays in the village.
        Play.waitFor("the message", () -> Play.message().equals("Nông trại đang có người."));
        assertEquals(14, FarmMap.mapIndex);
        visitor.close();
    }
}
