package com.rentalio.refraction;

import static com.rentalio.refraction.Game.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rentalio.refraction.api.IPrecision;
import com.rentalio.refraction.init.ModBlocks;

import net.minecraft.world.entity.decoration.Painting;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class MachinesTest {

    private static void set(Game.Area a, int dx, int dy, int dz, String block) {
        run("setblock " + a.at(dx, dy, dz) + " " + block);
    }

    /** Job 17: an attract beam lays a light bridge, a burning one a dark bridge; both go with the beam. */
    @Test
    void exciterLaysBridges() {
        Game.Area a = Game.area();
        set(a, 0, 0, 0, "refraction:creative_laser[facing=east]");
        set(a, 1, 0, 0, "refraction:filter[type=red]");
        set(a, 2, 0, 0, "refraction:electron_exciter[facing=up]");
        run("tick 2");
        assertEquals(ModBlocks.DARK_BRIDGE.get(), a.state(2, 3, 0).getBlock());
        set(a, 1, 0, 0, "refraction:filter[type=yellow]");
        run("tick 2");
        assertEquals(ModBlocks.LIGHT_BRIDGE.get(), a.state(2, 3, 0).getBlock());
        set(a, 0, 0, 0, "minecraft:air");
        run("tick 8");
        assertTrue(a.state(2, 1, 0).isAir() && a.state(2, 3, 0).isAir());
    }

    /** Job 18: two wormholes lit in one colour are joined; the player walking into one leaves by the other. */
    @Test
    void wormholesCarryEntities() {
        Game.Area a = Game.area();
        for (int z : new int[]{0, 6}) {
            set(a, 0, 0, z, "refraction:creative_laser[facing=east]");
            set(a, 2, 0, z, "refraction:wormhole");
        }
        run("tick 2");
        run("move " + (a.pos(2, 0, 0).getX() + 0.5) + " 64 0.5");
        run("tick 1");
        assertEquals(a.pos(2, 0, 5), Game.host().player.blockPosition());
    }

    /** Job 18: a wormhole whose light turns red leaves the white pair, so walking into the other one goes nowhere near it. */
    @Test
    void recolouredWormholeLeavesOldColour() {
        Game.Area a = Game.area();
        for (int z : new int[]{0, 6}) {
            set(a, 0, 0, z, "refraction:creative_laser[facing=east]");
            set(a, 2, 0, z, "refraction:wormhole");
        }
        run("tick 2");
        set(a, 1, 0, 6, "refraction:filter[type=red]");
        run("tick 2");
        run("move " + (a.pos(2, 0, 0).getX() + 0.5) + " 64 0.5");
        // Long enough to outlast a cooldown left on the player by an earlier trip.
        run("tick 12");
        assertFalse(a.pos(2, 0, 5).equals(Game.host().player.blockPosition()));
    }

    /** Job 19: the projector sends the beam's colour on along its face, and that beam burns nobody. */
    @Test
    void projectorResendsHarmlessly() {
        Game.Area a = Game.area();
        set(a, 0, 0, 0, "refraction:creative_laser[facing=east]");
        set(a, 1, 0, 0, "refraction:filter[type=red]");
        set(a, 2, 0, 0, "refraction:projector[facing=up]");
        set(a, 2, 6, 0, "refraction:spectrometer");
        run("move " + (a.pos(2, 0, 0).getX() + 0.5) + " 66 0.5");
        Game.host().player.clearFire();
        run("tick 2");
        assertEquals(0xFFFF0000, a.meter(2, 6, 0).currentColor.getRGB());
        assertFalse(Game.host().player.isOnFire());
    }

    /** Job 20: the friction drill breaks the block below it only while a beam heats it. */
    @Test
    void frictionDrillBreaksBlockBelow() {
        Game.Area a = Game.area();
        set(a, 2, 0, 0, "refraction:friction_drill");
        set(a, 2, -2, 0, "minecraft:stone");
        run("tick 3");
        assertEquals(Blocks.STONE, a.state(2, -2, 0).getBlock());
        set(a, 0, 0, 0, "refraction:creative_laser[facing=east]");
        run("tick 3");
        assertTrue(a.state(2, -2, 0).isAir());
    }

    /** Job 21: items go in by hand or hopper, a beam crafts the data recipe with particles, the result comes out below. */
    @Test
    void assemblyTableCrafts() {
        Game.Area a = Game.area();
        run("give minecraft:iron_ingot 2");
        run("give minecraft:glowstone_dust");
        run("give refraction:assembly_table");
        run("hold 2");
        run("place " + a.at(2, 0, 0) + " up");
        run("hold 0");
        run("use " + a.at(2, 0, 0) + " up");
        run("use " + a.at(2, 0, 0) + " up");
        run("hold 1");
        run("hopper " + a.at(2, 0, 0) + " north");
        set(a, 0, 0, 0, "refraction:creative_laser[facing=east]");
        run("tick 150");
        assertTrue(run("particles").contains("end_rod at (" + (a.pos(2, 0, 0).getX() + 0.5) + ", 65.0, 0.5)"));
        assertTrue(run("hopper " + a.at(2, 0, 0) + " down out").contains("nothing"));
        run("tick 60");
        assertEquals("took 2x refraction:reflective_alloy", run("hopper " + a.at(2, 0, 0) + " down out"));
        // Breaking the table drops what it holds.
        run("give minecraft:iron_ingot");
        run("hold 1");
        run("use " + a.at(2, 0, 0) + " up");
        set(a, 2, 0, 0, "minecraft:air");
        assertTrue(run("entities").contains("item 1x minecraft:iron_ingot"));
    }

    /**
     * Job 22: sneak-use opens the blueprint editor, a painted cell is saved to the builder, plain
     * use opens its inventory, and a pink beam on its face builds the blueprint from its stock.
     */
    @Test
    void builderBuildsBlueprint() {
        Game.Area a = stockedBuilder("refraction:mirror 5");
        run("sneak on");
        run("use " + a.at(0, 0, 0) + " up");
        assertTrue(run("screen").contains("\"Builder — Layer 1 / 16\""));
        // The editor's 427x240 layout: the bottom-left cell of the current layer, then "Save & close".
        run("click 133 170");
        assertEquals("screen closed", run("click 380 194"));
        // The save kept a backup, and the client heard of it through the tile's sync.
        assertEquals(1, ((com.rentalio.refraction.common.tile.TileBuilder) a.tile(0, 0, 0)).clientBackupCount);
        run("sneak off");
        run("use " + a.at(0, 0, 0) + " up");
        assertTrue(run("screen").startsWith("BuilderInventoryScreen"));
        run("close");
        buildWithPinkBeam(a);
        assertEquals(ModBlocks.MIRROR.get(), a.state(8, 0, 1).getBlock());
        assertTrue(run("show " + a.at(0, 0, 0)).contains("{id:\"refraction:mirror\",count:4}"));
    }

    /** Job 22: a painting in the blueprint is hung once against its wall, and the rest of the stock stays. */
    @Test
    void builderHangsPaintingOnce() {
        Game.Area a = stockedBuilder("minecraft:painting 5");
        set(a, 8, 0, 2, "minecraft:stone");
        run("sneak on");
        run("use " + a.at(0, 0, 0) + " up");
        run("click 133 170");
        run("click 380 194");
        buildWithPinkBeam(a);
        assertEquals(1, Game.host().level.getEntitiesOfClass(Painting.class, new AABB(a.pos(8, 0, 1))).size());
        assertTrue(run("show " + a.at(0, 0, 0)).contains("{id:\"minecraft:painting\",count:4}"));
    }

    /** A builder at the area's corner stocked by hopper, the player beside it. */
    private static Game.Area stockedBuilder(String stock) {
        Game.Area a = Game.area();
        run("give refraction:builder");
        run("give " + stock);
        run("place " + a.at(0, 0, 0) + " up");
        run("hold 1");
        run("hopper " + a.at(0, 0, 0) + " up");
        run("move " + (a.pos(2, 0, 0).getX() + 0.5) + " 64 0.5");
        return a;
    }

    /** A pink beam on the builder's face builds its blueprint from its stock. */
    private static void buildWithPinkBeam(Game.Area a) {
        set(a, 0, 0, -3, "refraction:creative_laser[facing=south]");
        set(a, 0, 0, -2, "refraction:filter[type=pink]");
        run("tick 12");
    }

    /**
     * Opens the editor, whose first drawn screen it returns, adds a pool with "+R" and ctrl-clicks the
     * palette's first block into it.
     */
    private static String editorWithPool(Game.Area a) {
        run("sneak on");
        run("use " + a.at(0, 0, 0) + " up");
        String screen = run("screen");
        run("click 54 190");
        run("key 341 down");
        run("click 363 90");
        run("key 341 up");
        return screen;
    }

    /** Opens the editor, paints its bottom-left cell, and clicks that cell again with left shift held. */
    private static void shiftClickPaintedCell(Game.Area a) {
        run("sneak on");
        run("use " + a.at(0, 0, 0) + " up");
        run("click 133 170");
        run("key 340 down");
        run("click 133 170");
        run("key 340 up");
    }

    /** Job 22: the builder's inventory screen shows the tile's stock, and a stack clicked into it goes into the tile. */
    @Test
    void builderInventoryIsTheTiles() {
        Game.Area a = stockedBuilder("refraction:mirror 5");
        run("give refraction:filter 3");
        run("use " + a.at(0, 0, 0) + " up");
        String screen = run("screen");
        assertTrue(screen.contains("item 133,55 149,71 refraction:mirror") && screen.contains("\"Builder\""), screen);
        assertEquals(1, screen.split("#c0101010", -1).length - 1, "one backdrop: " + screen);
        run("click 134 180");
        run("click 152 56");
        run("close");
        assertTrue(run("show " + a.at(0, 0, 0)).contains("{id:\"refraction:filter\",count:3}"));
        assertFalse(run("inv").contains("filter"));
    }

    /** Job 22: a backup restored in the editor is what closing the editor saves. */
    @Test
    void restoredBackupSurvivesClose() {
        Game.Area a = stockedBuilder("refraction:mirror");
        run("sneak on");
        run("use " + a.at(0, 0, 0) + " up");
        run("click 133 170");
        run("click 380 194");
        run("use " + a.at(0, 0, 0) + " up");
        // Backup 1 is the empty grid the save replaced.
        run("click 270 185");
        run("tick 1");
        run("key 256");
        assertTrue(run("show " + a.at(0, 0, 0)).contains("grid_saver:[]"));
    }

    /** Job 22: with shift held, a click on an item-frame cell opens the picker of its item. */
    @Test
    void shiftClickFrameCellPicksItem() {
        Game.Area a = stockedBuilder("minecraft:item_frame");
        shiftClickPaintedCell(a);
        assertTrue(run("screen").contains("\"Framed item (from builder stock)\""));
        run("close");
    }

    /** Job 22: the editor draws its backdrop once, first; with ctrl held, a click on a palette block joins the selected pool, and the save keeps it. */
    @Test
    void ctrlClickPaletteJoinsPool() {
        Game.Area a = stockedBuilder("refraction:mirror");
        String screen = editorWithPool(a);
        // The editor's frame draws the full-screen backdrop once, under everything else.
        assertTrue(screen.startsWith("GuiBuilder 427x240:\nfill 0,0 427,240 #c0101010\n")
                && screen.indexOf("#c0101010") == screen.lastIndexOf("#c0101010"), screen);
        run("click 380 194");
        assertTrue(run("show " + a.at(0, 0, 0)).contains("blocks:[{block:\"refraction:mirror\"}]"));
    }

    /** Job 22: a stocked oak sign painted into the grid and given text in the sign editor (shift-click) is built with that text. */
    @Test
    void builderBuildsSignWithText() {
        Game.Area a = stockedBuilder("minecraft:oak_sign");
        shiftClickPaintedCell(a);
        run("type Hello");
        run("key 257");
        assertEquals("screen closed", run("click 380 194"));
        run("sneak off");
        buildWithPinkBeam(a);
        String sign = run("show " + a.at(8, 0, 1));
        assertTrue(sign.contains("minecraft:oak_sign") && sign.contains("front_text:{messages:[") && sign.contains("Hello"), sign);
    }

    /** Job 22: a value chosen in the editor's Props menu is saved with the painted cell and built. */
    @Test
    void builderBuildsPropsChoice() {
        Game.Area a = stockedBuilder("refraction:filter 5");
        run("sneak on");
        run("use " + a.at(0, 0, 0) + " up");
        // Props (the screen is drawn so the menu is laid out), its "type" row once, Close, a cell, "Save & close".
        run("click 40 183");
        run("screen");
        for (String at : new String[]{"200 120", "250 128", "133 170", "380 194"}) run("click " + at);
        buildWithPinkBeam(a);
        assertTrue(run("show " + a.at(8, 0, 1)).contains("refraction:filter}[type=green]"));
    }

    /** Job 22: deleting a pool (right-click on its chip) also frees the top half of a door painted from it. */
    @Test
    void deletedPoolFreesDoorTop() {
        Game.Area a = stockedBuilder("minecraft:oak_door");
        editorWithPool(a);
        // A cell from the pool, then a right click on the pool chip "R1".
        run("click 133 170");
        run("screen");
        run("click 54 190 1");
        // On layer 2 the cell the door's top held takes a door again.
        run("wheel 133 170 1");
        run("click 133 170");
        run("click 380 194");
        assertTrue(run("show " + a.at(0, 0, 0)).contains("{block:\"minecraft:oak_door\",layer:1,x:0,y:0,half:1"));
    }

    /** Job 22: a click on a painted door steps it to powered, and a drag over it then leaves it so. */
    @Test
    void dragKeepsSteppedCell() {
        Game.Area a = stockedBuilder("minecraft:oak_door");
        run("sneak on");
        run("use " + a.at(0, 0, 0) + " up");
        run("click 133 170");
        run("click 133 170");
        run("drag 134 170 1 0");
        run("click 380 194");
        assertTrue(run("show " + a.at(0, 0, 0)).contains("Properties:{half:\"lower\",powered:\"true\"}"));
    }

    /** Job 23: a dispenser turns the mirror it faces; a screwdriver crafted alone turns it the other way. */
    @Test
    void screwdriverInDispenser() {
        Game.Area a = Game.area();
        set(a, 0, 0, 0, "minecraft:dispenser[facing=east]");
        set(a, 1, 0, 0, "refraction:mirror");
        IPrecision mirror = (IPrecision) ModBlocks.MIRROR.get();
        run("give refraction:screw_driver");
        run("dispense " + a.at(0, 0, 0));
        assertEquals(1f, mirror.getRotX(Game.host().level, a.pos(1, 0, 0)));
        run("give refraction:screw_driver");
        assertTrue(run("craft 0").contains("{invertX:1b}"));
        run("dispense " + a.at(0, 0, 0));
        assertEquals(0f, mirror.getRotX(Game.host().level, a.pos(1, 0, 0)));
    }

    /** Job 24: invisible redstone powers its neighbours at its level and removes itself when it expires. */
    @Test
    void invisibleRedstoneExpires() {
        Game.Area a = Game.area();
        set(a, 0, 0, 0, "refraction:invisible_redstone[power=9]");
        assertEquals(9, Game.host().level.getBestNeighborSignal(a.pos(1, 0, 0)));
        run("tick 7");
        assertTrue(a.state(0, 0, 0).isAir());
        assertEquals(0, Game.host().level.getBestNeighborSignal(a.pos(1, 0, 0)));
    }
}
