package com.rentalio.refraction;

import static com.rentalio.refraction.Game.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rentalio.refraction.common.block.BlockBeamLight;
import com.rentalio.refraction.common.block.BlockFilter;
import com.rentalio.refraction.common.block.BlockInvisibleRedstone;
import com.rentalio.refraction.common.tile.TileMirror;
import com.rentalio.refraction.common.tile.TileSpectrometer;
import com.rentalio.refraction.init.ModBlocks;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class OpticsTest {


    /** The height of the first beam light of a tint, in the column dz blocks along. */
    private static int heightOf(Game.Area area, int dz, BlockBeamLight.Tint tint) {
        for (int dy = 0; dy < 20; dy++) {
            BlockState state = area.state(0, dy, dz);
            if (state.is(ModBlocks.BEAM_LIGHT.get()) && state.getValue(BlockBeamLight.COLOR) == tint) return dy;
        }
        return -1;
    }

    /** Job 10: the screwdriver turns the mirror by its mode's step; the mirror reflects; the overlay shows both. */
    @Test
    void mirrorTurnedByScrewdriver() {
        Game.Area area = Game.area();
        run("setblock " + area.at(0, 0, 0) + " refraction:creative_laser[facing=south]");
        run("setblock " + area.at(0, 0, 4) + " refraction:mirror");
        run("setblock " + area.at(-4, 0, 4) + " refraction:spectrometer");
        run("give refraction:screw_driver");
        run("useair");
        run("useair");
        run("useair");
        run("use " + area.at(0, 0, 4) + " up");
        run("use " + area.at(0, 0, 4) + " north");
        run("sneak on");
        run("use " + area.at(0, 0, 4) + " north");
        run("sneak off");
        TileMirror mirror = (TileMirror) area.tile(0, 0, 4);
        assertEquals(45, mirror.getRotY());
        assertEquals(0, mirror.getRotX());
        run("tick 2");
        assertEquals(255, area.meter(-4, 0, 4).alpha);

        run("move " + (area.origin().getX() + 0.5) + " " + (area.origin().getY() - 1) + " " + (area.origin().getZ() + 7.5));
        run("look 180 0");
        String frame = run("frame");
        assertTrue(frame.contains("\"45°\""), frame);
        assertTrue(frame.contains("\"0.0, 45.0\""), frame);
    }

    /** Job 11: the splitter passes half the beam on and reflects the other half. */
    @Test
    void splitterPassesAndReflects() {
        Game.Area area = Game.area();
        run("setblock " + area.at(0, 0, 0) + " refraction:creative_laser[facing=south]");
        run("setblock " + area.at(0, 0, 4) + " refraction:splitter");
        ((TileMirror) area.tile(0, 0, 4)).rotate(0, 45);
        run("setblock " + area.at(-4, 0, 4) + " refraction:spectrometer");
        run("setblock " + area.at(0, 0, 8) + " refraction:spectrometer");
        run("tick 2");
        assertEquals(127, area.meter(-4, 0, 4).alpha);
        assertEquals(127, area.meter(0, 0, 8).alpha);
    }

    /** Job 12: the prism sends red, green and blue out at the angles their indices give. */
    @Test
    void prismSplitsByIndexOfRefraction() {
        Game.Area area = Game.area();
        run("setblock " + area.at(0, 0, 0) + " refraction:creative_laser[facing=south]");
        run("setblock " + area.at(0, 0, 3) + " refraction:prism");
        run("tick 2");
        int red = heightOf(area, 20, BlockBeamLight.Tint.RED);
        int green = heightOf(area, 20, BlockBeamLight.Tint.GREEN);
        int blue = heightOf(area, 20, BlockBeamLight.Tint.BLUE);
        assertTrue(0 < red && red < green && green < blue, red + " " + green + " " + blue);

        run("config optics.red_ior 1.0");
        try {
            run("tick 12");
            // An index equal to air's leaves red going straight on.
            assertEquals(0, heightOf(area, 20, BlockBeamLight.Tint.RED));
        } finally {
            run("config optics.red_ior 0.6");
        }
    }

    /** Job 12: a lens bends a beam that passes off its middle. */
    @Test
    void lensBendsOffCentreBeams() {
        Game.Area area = Game.area();
        run("setblock " + area.at(0, 0, 0) + " refraction:creative_laser[facing=south]");
        run("setblock " + area.at(0, 0, 4) + " refraction:mirror");
        ((TileMirror) area.tile(0, 0, 4)).rotate(0, 15);
        // The reflected beam leaves at 30 degrees and meets this spectrometer 12 blocks on.
        run("setblock " + area.at(-6, 0, -6) + " refraction:spectrometer");
        run("tick 2");
        assertEquals(255, area.meter(-6, 0, -6).alpha);

        run("setblock " + area.at(-1, 0, 2) + " refraction:lens");
        run("config optics.glass_ior 2.0");
        try {
            run("tick 2");
            assertEquals(0, area.meter(-6, 0, -6).alpha);
        } finally {
            run("config optics.glass_ior 1.2");
        }
    }

    /** Job 13: a filter placed from its item has the item's type, is tinted by it, passes only its colour. */
    @Test
    void filterPlacedFromItemPassesItsColour() {
        Game.Area area = Game.area();
        run("give refraction:filter FilterColor=" + BlockFilter.EnumFilterType.BLUE.ordinal());
        run("place " + area.at(0, 0, 3) + " up");
        BlockState filter = area.state(0, 0, 3);
        assertEquals(BlockFilter.EnumFilterType.BLUE, filter.getValue(BlockFilter.TYPE));
        assertEquals(0xFF0000FF, Minecraft.getInstance().getBlockColors().getColor(filter, null, area.pos(0, 0, 3), 0));

        run("setblock " + area.at(0, 0, 0) + " refraction:creative_laser[facing=south]");
        run("setblock " + area.at(0, 0, 6) + " refraction:spectrometer");
        run("tick 2");
        assertEquals(Color.BLUE, area.meter(0, 0, 6).currentColor);

        run("setblock " + area.at(0, 0, 1) + " refraction:filter[type=red]");
        run("tick 2");
        assertEquals(0, area.meter(0, 0, 6).alpha);
    }

    /** Job 14: the spectrometer shows the colour and strength of the beam on its face. */
    @Test
    void spectrometerShowsColourAndStrength() {
        Game.Area area = Game.area();
        run("setblock " + area.at(0, 0, 0) + " refraction:laser[facing=south]");
        run("give minecraft:glowstone_dust");
        run("hopper " + area.at(0, 0, 0) + " up");
        run("setblock " + area.at(0, 0, 1) + " refraction:filter[type=yellow]");
        run("setblock " + area.at(0, 0, 4) + " refraction:spectrometer[facing=north]");
        run("tick 2");
        assertEquals(Color.YELLOW, area.meter(0, 0, 4).currentColor);
        assertEquals(64, area.meter(0, 0, 4).alpha);
        assertTrue(run("frame").contains("refraction:spectrometer at " + area.pos(0, 0, 4).toShortString() + " drew"));
    }

    /** Job 14: echoes that reach the spectrometer in one tick, from one point and way, all count. */
    @Test
    void spectrometerCountsEchoesOfOneTick() {
        Game.Area area = Game.area();
        run("setblock " + area.at(0, 0, 0) + " refraction:creative_laser[facing=south]");
        run("setblock " + area.at(0, 0, 3) + " refraction:splitter");
        run("setblock " + area.at(0, 0, 6) + " refraction:splitter");
        run("setblock " + area.at(0, 0, 9) + " refraction:spectrometer");
        run("tick 3");
        // 63 passes both splitters; its echoes between them add 15 and 3.
        assertEquals(81, area.meter(0, 0, 9).alpha);
    }

    /** Job 15: the chamber merges beams; the sensor gives redstone while lit; the disco ball scatters unlit beams. */
    @Test
    void chamberSensorAndDiscoBall() {
        Game.Area area = Game.area();
        run("setblock " + area.at(0, 0, 0) + " refraction:creative_laser[facing=south]");
        run("setblock " + area.at(0, 0, 1) + " refraction:filter[type=red]");
        run("setblock " + area.at(4, 0, 4) + " refraction:creative_laser[facing=west]");
        run("setblock " + area.at(3, 0, 4) + " refraction:filter[type=blue]");
        run("setblock " + area.at(0, 0, 4) + " refraction:reflection_chamber");
        run("setblock " + area.at(0, 0, 8) + " refraction:sensor");
        run("tick 3");
        // The merged beam carries both colours on, and the sensor lights its other sides.
        assertEquals(BlockBeamLight.Tint.MAGENTA, area.state(0, 0, 6).getValue(BlockBeamLight.COLOR));
        assertTrue(area.state(0, 0, 9).is(ModBlocks.INVISIBLE_REDSTONE.get()));
        assertEquals(15, area.state(0, 0, 9).getValue(BlockInvisibleRedstone.POWER));
        run("setblock " + area.at(0, 0, 4) + " minecraft:stone");
        run("tick 12");
        assertTrue(area.state(0, 0, 9).isAir());

        // The disco ball on the floor, lit and powered, sends its beams up round it: they reach the
        // spectrometers ringed round it, and light no blocks on the way.
        run("setblock " + area.at(20, 0, 0) + " refraction:creative_laser[facing=south]");
        run("setblock " + area.at(20, 0, 4) + " refraction:disco_ball");
        for (int dy = 1; dy <= 2; dy++)
            for (int dx = -2; dx <= 2; dx++)
                for (int dz = 2; dz <= 6; dz++)
                    if (Math.abs(dx) == 2 || Math.abs(dz - 4) == 2) run("setblock " + area.at(20 + dx, dy, dz) + " refraction:spectrometer");
        run("tick 2");
        assertEquals(0, lit(area));
        run("setblock " + area.at(20, -1, 4) + " minecraft:redstone_block");
        run("tick 2");
        assertTrue(lit(area) >= 4);
        for (BlockPos near : BlockPos.betweenClosed(area.pos(19, 1, 3), area.pos(21, 2, 5)))
            assertFalse(Game.host().level.getBlockState(near).is(ModBlocks.BEAM_LIGHT.get()), near.toShortString());
    }

    /** How many spectrometers round the disco ball its beams reach. */
    private static int lit(Game.Area area) {
        int lit = 0;
        for (BlockPos pos : BlockPos.betweenClosed(area.pos(18, 1, 2), area.pos(22, 2, 6)))
            if (Game.host().level.getBlockEntity(pos) instanceof TileSpectrometer meter && meter.alpha > 0) lit++;
        return lit;
    }

    /** Job 16: a beam runs along fibres out of the translocator; a dispersing one pushes an AXYZ block. */
    @Test
    void fibreTranslocatorAndAxyz() {
        Game.Area area = Game.area();
        run("setblock " + area.at(0, 0, 4) + " refraction:optic_fiber[facing=north_south]");
        run("setblock " + area.at(0, 0, 5) + " refraction:optic_fiber[facing=north_east]");
        run("setblock " + area.at(1, 0, 5) + " refraction:translocator[facing=east]");
        run("setblock " + area.at(5, 0, 5) + " refraction:spectrometer");
        run("setblock " + area.at(0, 0, 0) + " refraction:creative_laser[facing=south]");
        run("tick 2");
        assertEquals(255, area.meter(5, 0, 5).alpha);

        run("setblock " + area.at(5, 0, 5) + " minecraft:air");
        run("setblock " + area.at(0, 0, 0) + " minecraft:air");
        run("tick 15");
        run("setblock " + area.at(0, 0, 0) + " refraction:creative_laser[facing=south]");
        run("setblock " + area.at(2, 0, 5) + " refraction:axyz");
        run("setblock " + area.at(0, 0, 1) + " refraction:filter[type=purple]");
        run("tick 1");
        assertTrue(area.state(2, 0, 5).isAir());
        assertTrue(area.state(3, 0, 5).is(ModBlocks.AXYZ.get()));
    }

    /** Job 16: fibres placed by hand, bent behind a translocator on an AXYZ, join it and carry a beam out through it. */
    @Test
    void fibresPlacedByHandJoinTheTranslocator() {
        Game.Area area = Game.area();
        run("setblock " + area.at(2, 0, 0) + " refraction:axyz");
        run("setblock " + area.at(6, 0, 0) + " refraction:spectrometer");
        run("give refraction:translocator");
        run("give refraction:optic_fiber 2");
        run("place " + area.at(2, 0, 0) + " west");
        run("hold 1");
        run("place " + area.at(0, 0, -1) + " north");
        run("place " + area.at(0, 0, 0) + " up");
        run("setblock " + area.at(0, 0, -4) + " refraction:creative_laser[facing=south]");
        run("tick 2");
        assertTrue(run("show " + area.at(1, 0, 0)).contains("connected=true"));
        assertEquals(255, area.meter(6, 0, 0).alpha);
    }
}
