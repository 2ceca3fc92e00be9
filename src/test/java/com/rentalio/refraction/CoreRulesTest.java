/*
 * Checks the beam rules the mod's jobs depend on, using the one game that all tests share. The
 * tests that build worlds place blocks and change config through Game.run in a fresh Game.area
 * corner, then tick and read block states or spectrometers. Other tests call Beam, BlockTracker,
 * EffectTracker, the assembly recipe codec and DimWithPos directly. Every config value a test
 * lowers or raises is set back in a finally block, so a failed assertion does not leave the shared
 * host changed for later tests.
 */
package com.rentalio.refraction;

import static com.rentalio.refraction.Game.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.rentalio.refraction.api.DimWithPos;
import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.api.beam.BlockTracker;
import com.rentalio.refraction.api.beam.Effect;
import com.rentalio.refraction.api.beam.EffectTracker;
import com.rentalio.refraction.common.block.BlockBeamLight;
import com.rentalio.refraction.common.tile.TileMirror;
import com.rentalio.refraction.init.ModBlocks;
import com.rentalio.refraction.init.recipies.ModRecipes;

import java.awt.Color;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The rules the beam jobs rest on. */
class CoreRulesTest {

    /** Each mirror is one bounce; a beam past the bounce limit is not fired. */
    @Test
    void bounceLimit() {
        Game.Area area = Game.area();
        run("setblock " + area.at(0, 0, 0) + " refraction:creative_laser[facing=south]");
        // A staircase of mirrors: south, west, south, west.
        int[][] mirrors = {{0, 3}, {-3, 3}, {-3, 6}};
        // The three mirrors give three bounces before the spectrometer at (-6, 0, 6), one more
        // than the limit of 2 set below.
        for (int[] m : mirrors) {
            run("setblock " + area.at(m[0], 0, m[1]) + " refraction:mirror");
            ((TileMirror) area.tile(m[0], 0, m[1])).rotate(0, 45);
        }
        run("setblock " + area.at(-6, 0, 6) + " refraction:spectrometer");
        // With a limit of 2, the beam leaving the third mirror is past the limit, so no light
        // reaches the meter and its alpha stays 0.
        run("config beam.beam_bounce_limit 2");
        try {
            run("tick 3");
            assertEquals(0, area.meter(-6, 0, 6).alpha);
        } finally {
            // Set back in finally, because the host outlives this test.
            run("config beam.beam_bounce_limit 50");
        }
        // Under the higher limit, two more ticks let the full creative beam reach the meter,
        // giving alpha 255.
        run("tick 2");
        assertEquals(255, area.meter(-6, 0, 6).alpha);
    }

    /** The slab test keeps the cells a beam's ray crosses, not those beside it, nor its source or the cell hit. */
    @Test
    void blockTrackerKeepsCrossedCells() {
        // The level comes from the booted host, so nothing needs to be placed for this test.
        Level level = Game.host().level;
        Beam beam = new Beam(level, new Vec3(0.5, 0.5, 0.5), new Vec3(1, 1, 0), EffectTracker.getEffect(Color.RED));
        // finalLoc and trace are set by hand, which fixes the ray's end at the centre of cell (3,
        // 3, 0).
        beam.finalLoc = new Vec3(3.5, 3.5, 0.5);
        beam.trace = new BlockHitResult(beam.finalLoc, net.minecraft.core.Direction.DOWN, new BlockPos(3, 3, 0), false);
        BlockTracker tracker = new BlockTracker(level);
        tracker.addBeam(beam);
        // The keys of locations are the cells kept. Where the ray meets a corner, the x-side
        // neighbours (1,0,0) and (2,1,0) are required, and their y-side twins (0,1,0) and (1,2,0)
        // are not checked either way.
        Set<BlockPos> cells = tracker.locations.keySet();
        // The diagonal runs through the shared corners of the cells beside it.
        for (BlockPos crossed : new BlockPos[]{new BlockPos(1, 1, 0), new BlockPos(2, 2, 0), new BlockPos(1, 0, 0), new BlockPos(2, 1, 0)})
            assertTrue(cells.contains(crossed), crossed.toShortString());
        // (0,0,0) is the source cell and (3,3,0) the cell hit. (0,2,0), (2,0,0) and (3,1,0) lie
        // away from the diagonal, and (1,1,1) is a z layer the ray at z 0.5 never enters.
        for (BlockPos off : new BlockPos[]{new BlockPos(0, 0, 0), new BlockPos(3, 3, 0), new BlockPos(0, 2, 0), new BlockPos(2, 0, 0), new BlockPos(3, 1, 0), new BlockPos(1, 1, 1)})
            assertFalse(cells.contains(off), off.toShortString());
    }

    /** Beam light follows strength: none under 32, at least 4, 15 at full strength. */
    @Test
    void beamLightLevels() {
        Game.Area area = Game.area();
        run("setblock " + area.at(0, 0, 0) + " refraction:laser[facing=south]");
        // The plain laser is fed glowstone dust by a hopper from above. Its light three cells
        // south is expected at level 4, the floor the doc comment names.
        run("give minecraft:glowstone_dust");
        run("hopper " + area.at(0, 0, 0) + " up");
        run("setblock " + area.at(10, 0, 0) + " refraction:creative_laser[facing=south]");
        // Time 6000 is midday. The magnifier at y 4 is expected to leave (20, 2, 0) as air, which
        // is the no-light case of the test.
        run("setblock " + area.at(20, 4, 0) + " refraction:magnifier");
        run("time 6000");
        run("tick 2");
        assertEquals(4, area.state(0, 0, 3).getValue(BlockBeamLight.LEVEL));
        assertEquals(15, area.state(10, 0, 3).getValue(BlockBeamLight.LEVEL));
        assertTrue(area.state(20, 2, 0).isAir());
        // The level-4 state must belong to the mod's beam light block and not to some other block.
        assertTrue(area.state(0, 0, 3).is(ModBlocks.BEAM_LIGHT.get()));
    }

    /** Effects run only past both rolls, never on beam-immune blocks, and never from a beam of no strength. */
    @Test
    void effectRolls() {
        Game.Area area = Game.area();
        Level level = Game.host().level;
        run("setblock " + area.at(0, 0, 0) + " refraction:creative_laser");
        // An AtomicInteger gives the anonymous Effect a mutable counter it can capture.
        AtomicInteger runs = new AtomicInteger();
        Effect counter = new Effect() {
            @Override
            public void run(Level world, BlockPos pos) {
                runs.incrementAndGet();
            }
        };
        // This is an air cell two blocks south of the laser.
        Vec3 air = Vec3.atLowerCornerOf(area.pos(0, 0, 2));
        run("config beam.beam_effect_trigger_chance 1");
        try {
            counter.setColor(new Color(255, 0, 0, 255));
            EffectTracker.addEffect(level, air, counter);
            // The laser's own cell is beam-immune, so of the two effects queued here only the one
            // at the air cell runs, and the count becomes 1.
            EffectTracker.addEffect(level, Vec3.atLowerCornerOf(area.pos(0, 0, 0)), counter);
            EffectTracker.runEffects(level);
            assertEquals(1, runs.get());

            // Alpha 0 is a beam of no strength, so this queued effect must not run and the count
            // stays 1.
            counter.setColor(new Color(255, 0, 0, 0));
            EffectTracker.addEffect(level, air, counter);
            EffectTracker.runEffects(level);
            assertEquals(1, runs.get());

            counter.setColor(new Color(255, 0, 0, 255));
            // With the trigger chance and the red fail chance both at 1000, the test expects all
            // twenty queued effects to fail their rolls, so the count stays 1.
            run("config beam.beam_effect_trigger_chance 1000");
            run("config fail_chances.extra_fail_chance_red 1000");
            for (int i = 0; i < 20; i++) EffectTracker.addEffect(level, air, counter);
            EffectTracker.runEffects(level);
            assertEquals(1, runs.get());
        } finally {
            // These are set back in finally so the shared host keeps its usual rolls.
            run("config beam.beam_effect_trigger_chance 10");
            run("config fail_chances.extra_fail_chance_red 1");
        }
    }

    /** The assembly recipe reader refuses what it cannot make a recipe of, saying why. */
    @Test
    void recipeReaderRejections() {
        // Booting the host first ensures the serializer is registered before get() is called.
        Game.host();
        // The five inputs are: no ingredients, a count of 0, a min_color of three parts, a
        // max_color part of 300, and an air result.
        String[] bad = {
                "{\"ingredients\": [], \"result\": {\"id\": \"minecraft:iron_ingot\"}}",
                "{\"ingredients\": [{\"item\": \"minecraft:iron_ingot\", \"count\": 0}], \"result\": {\"id\": \"minecraft:iron_ingot\"}}",
                "{\"ingredients\": [{\"item\": \"minecraft:iron_ingot\"}], \"result\": {\"id\": \"minecraft:iron_ingot\"}, \"min_color\": [1, 2, 3]}",
                "{\"ingredients\": [{\"item\": \"minecraft:iron_ingot\"}], \"result\": {\"id\": \"minecraft:iron_ingot\"}, \"max_color\": [0, 0, 0, 300]}",
                "{\"ingredients\": [{\"item\": \"minecraft:iron_ingot\"}], \"result\": {\"id\": \"minecraft:air\"}}"};
        for (String json : bad) {
            // codec().codec() turns the serializer's map codec into a plain Codec. A refused input
            // gives a DataResult whose result() is empty.
            var result = ModRecipes.ASSEMBLY_SERIALIZER.get().codec().codec().parse(JsonOps.INSTANCE, JsonParser.parseString(json));
            assertTrue(result.result().isEmpty(), json);
        }
        var good = ModRecipes.ASSEMBLY_SERIALIZER.get().codec().codec().parse(JsonOps.INSTANCE, JsonParser.parseString(
                "{\"ingredients\": [{\"item\": \"minecraft:iron_ingot\", \"count\": 3}], \"result\": {\"id\": \"minecraft:iron_ingot\"}}"));
        // One ingredient with count 3 yields a getRecipe() list of size 3.
        assertEquals(3, good.getOrThrow().getRecipe().size());
    }

    /** A position in a dimension reads back from its text; text without ';' is refused. */
    @Test
    void dimWithPosRoundTrip() {
        // A negative x and a z of three million check the sign and a large value in the text form.
        DimWithPos pos = new DimWithPos(Level.OVERWORLD, new BlockPos(-12, 70, 3_000_000));
        assertEquals(pos, DimWithPos.fromString(pos.toString()));
        // Text with no ';' separator must throw a RuntimeException.
        assertThrows(RuntimeException.class, () -> DimWithPos.fromString("minecraft:overworld"));
    }
}
