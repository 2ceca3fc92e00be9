/*
 * Checks what the client shows through the text the Game harness returns: a "frame" report of what
 * each renderer drew, a "sounds" list, and the tints reported by "show" and "inv". Each test
 * builds in its own Game.area, drives the game with command strings through run, then matches
 * substrings in the returned text.
 */
package com.rentalio.refraction;

import static com.rentalio.refraction.Game.run;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rentalio.refraction.common.tile.TileBuilder;
import com.rentalio.refraction.init.ModBlocks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class ClientViewTest {

    /**
     * Returns what follows "<what> drew " on the first matching line; adding 6 skips " drew "
     * itself. An empty result means no such line, such as a tile that drew nothing.
     */
    private static String drawn(String frame, String what) {
        for (String line : frame.split("\n")) if (line.startsWith(what + " drew ")) return line.substring(what.length() + 6);
        return "";
    }

    /** Job 38: the renderers draw their tiles and entities as the state is: lit, filled, blueprinted, flying. */
    @Test
    void renderersDraw() {
        Game.Area a = Game.area();
        String[] blocks = {"mirror", "splitter", "disco_ball", "spectrometer", "assembly_table", "builder"};
        // Blocks stand three apart along z, so block i is at z = 3i: the assembly table at 12 and
        // the builder at 15, the positions used below.
        for (int i = 0; i < blocks.length; i++) run("setblock " + a.at(0, 0, 3 * i) + " refraction:" + blocks[i]);
        String before = run("frame");
        run("give minecraft:iron_ingot");
        // The table drew nothing before this use, and the loop below requires it to draw
        // afterwards.
        run("use " + a.at(0, 0, 12) + " up");
        // The blueprint as the editor saves it: one mirror, previewed as a ghost.
        TileBuilder builder = (TileBuilder) a.tile(0, 0, 15);
        // A 16-cube blueprint with one mirror at 0,0,0. The other cells stay null, and the byte
        // and tag grids are left unfilled.
        BlockState[][][] grid = new BlockState[16][16][16];
        grid[0][0][0] = ModBlocks.MIRROR.get().defaultBlockState();
        builder.setGridData(grid, new byte[16][16][16], new CompoundTag[16][16][16]);
        run("give refraction:laser_pen");
        run("give refraction:grenade");
        run("give refraction:photon_cannon");
        run("give refraction:light_cartridge color=#ff00ff00");
        run("setblock " + a.at(0, 1, -8) + " minecraft:stone");
        run("hold 1");
        run("useair");
        run("hold 2");
        run("useair");
        run("hold 0");
        run("useair");
        run("tick 1");
        String frame = run("frame");
        for (int i = 0; i < blocks.length; i++) {
            String at = "refraction:" + blocks[i] + " at " + a.pos(0, 0, 3 * i).toShortString();
            assertFalse(drawn(frame, at).isEmpty(), at + " in\n" + frame);
        }
        assertTrue(drawn(before, "refraction:assembly_table at " + a.pos(0, 0, 12).toShortString()).isEmpty());
        // The builder has to draw differently once it holds the blueprint, so its lines from the
        // two frames must differ.
        assertFalse(drawn(before, "refraction:builder at " + a.pos(0, 0, 15).toShortString())
                .equals(drawn(frame, "refraction:builder at " + a.pos(0, 0, 15).toShortString())), frame);
        // An entity is matched by its id followed by " #", the form the frame gives each drawn
        // entity.
        for (String entity : new String[]{"laser_pointer", "grenade", "plasma"})
            assertTrue(frame.contains("refraction:" + entity + " #"), entity + " in\n" + frame);
    }

    /** Job 39: a fuelled laser and the light bridge it feeds hum while they run, and stop with them. */
    @Test
    void humming() {
        Game.Area a = Game.area();
        run("setblock " + a.at(0, 0, 0) + " refraction:laser[facing=east]");
        run("give minecraft:glowstone_dust");
        run("hopper " + a.at(0, 0, 0) + " up");
        run("setblock " + a.at(2, 0, 0) + " refraction:electron_exciter[facing=up]");
        run("sounds");
        run("tick 3");
        String sounds = run("sounds");
        assertTrue(sounds.contains("refraction:laser_hum at " + a.pos(0, 0, 0).getCenter()), sounds);
        // The bridge hum is expected one block above the exciter, at 2,1,0, which the exciter
        // faces.
        assertTrue(sounds.contains("refraction:bridge_hum at " + a.pos(2, 1, 0).getCenter()), sounds);
        // Powered, the laser stops, and its bridge with it: neither hums any more.
        run("setblock " + a.at(0, 1, 0) + " minecraft:redstone_block");
        run("tick 70");
        sounds = run("sounds");
        // The check is by position, not by sound name, so no sound of any kind may remain at
        // either spot.
        assertFalse(sounds.contains("at " + a.pos(0, 0, 0).getCenter()) || sounds.contains("at " + a.pos(2, 1, 0).getCenter()), sounds);
    }

    /** Job 13: the colour handlers tint a filter block, a filter item and a grenade's colour layer; a mirror has none. */
    @Test
    void tints() {
        Game.Area a = Game.area();
        run("setblock " + a.at(0, 0, 0) + " refraction:filter[type=blue]");
        // The show output ends with the block state and its tint in hex.
        assertTrue(run("show " + a.at(0, 0, 0)).endsWith("[type=blue] tint #0000FF"));
        run("give refraction:filter FilterColor=4");
        run("give refraction:grenade color=#3366CC");
        run("give refraction:mirror");
        String inv = run("inv");
        // One substring pins the filter item's tint, the grenade's colour stored as an int
        // (#3366CC is 3368652) with its matching tint, and a mirror with no tint before its
        // holding note.
        assertTrue(inv.contains("{FilterColor:4} tint #FFAFAF 1=1x refraction:grenade {color:3368652} tint #3366CC 2=1x refraction:mirror (holding"), inv);
    }
}
