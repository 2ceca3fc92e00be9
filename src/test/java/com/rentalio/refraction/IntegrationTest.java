package com.rentalio.refraction;

import static com.rentalio.refraction.Game.run;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class IntegrationTest {

    /** A creative laser firing east, an optional filter after it and a probe of the kind 4 blocks on; what the probe got. */
    private static String probe(String filter, String kind) {
        Game.Area a = Game.area();
        run("setblock " + a.at(0, 0, 0) + " refraction:creative_laser[facing=east]");
        if (filter != null) run("setblock " + a.at(1, 0, 0) + " refraction:filter[type=" + filter + "]");
        run("probe " + a.at(4, 0, 0) + " " + kind);
        run("tick 2");
        String at = a.pos(4, 0, 0).toShortString();
        for (String line : run("probes").split("\n")) if (line.startsWith(at + ":")) return line.substring(at.length() + 2);
        return "";
    }

    /** Job 32: beams feed Mekanism laser receptors, and a Mekanism laser charges the electric laser. */
    @Test
    void mekanismLasers() {
        assertTrue(probe(null, "laser").matches("\\{joules=\\d+}"));
        Game.Area a = Game.area();
        run("setblock " + a.at(0, 0, 0) + " refraction:electric_laser[facing=east]");
        assertTrue(run("laser " + a.at(0, 0, 0) + " west 1000").contains("{energy:2500}"));
    }

    /** Job 33: bonemeal (green) beams feed Botania mana receivers; others do not. */
    @Test
    void botaniaMana() {
        assertTrue(probe("green", "mana").matches("\\{mana=\\d+}"));
        assertTrue(probe(null, "mana").equals("{}"));
    }

    /** Job 34: beams fill Astral Sorcery lumen handlers with the lumen nearest their colour. */
    @Test
    void astralLumen() {
        assertTrue(probe("red", "lumen").matches("\\{lumen Lumen\\[astralsorcery:discidia]=\\d+}"));
    }

    /** Job 35: a beam stops before a chunk another team has claimed. */
    @Test
    void ftbClaimsStopBeams() {
        Game.Area a = Game.area();
        BlockPos target = a.pos(20, 0, 0);
        run("claim " + (target.getX() >> 4) + " " + (target.getZ() >> 4) + " rivals");
        run("setblock " + a.at(0, 0, 0) + " refraction:creative_laser[facing=east]");
        run("probe " + a.at(20, 0, 0) + " energy");
        run("tick 2");
        int border = (target.getX() >> 4) * 16 - a.pos(0, 0, 0).getX();
        assertTrue(run("show " + a.at(border - 1, 0, 0)).contains("beam_light"));
        assertTrue(a.state(border, 0, 0).isAir());
        assertTrue(run("probes").contains(target.toShortString() + ": {}"));
    }

    /** Job 35: a beam's effects stop with it: no fire in the claimed chunk past its end. */
    @Test
    void ftbClaimsStopBeamEffects() {
        Game.Area a = Game.area();
        BlockPos target = a.pos(20, 0, 0);
        run("claim " + (target.getX() >> 4) + " " + (target.getZ() >> 4) + " rivals");
        int border = (target.getX() >> 4) * 16 - a.pos(0, 0, 0).getX();
        run("setblock " + a.at(0, 0, 0) + " refraction:creative_laser[facing=east]");
        run("setblock " + a.at(1, 0, 0) + " refraction:filter[type=red]");
        run("setblock " + a.at(border, -1, 0) + " minecraft:stone");
        run("config beam.beam_effect_trigger_chance 1");
        try {
            run("tick 2");
        } finally {
            run("config beam.beam_effect_trigger_chance 10");
        }
        assertTrue(a.state(border, 0, 0).isAir());
    }

    /** Job 36: beams charge the NeoForge energy storage of other mods' blocks. */
    @Test
    void neoForgeEnergy() {
        assertTrue(probe(null, "energy").matches("\\{energy=\\d+}"));
    }

    /** Job 37: JEI shows the table's recipes with inputs, colour range and strength, its catalyst, and the info pages. */
    @Test
    void jeiCategory() {
        String jei = run("jei");
        assertTrue(jei.contains("category refraction:assembly_table \"Assembly Table\""), jei);
        assertTrue(jei.contains("input at 56,7 1x minecraft:glowstone_dust\n  output at 82,51 2x refraction:reflective_alloy"), jei);
        assertTrue(jei.contains("\"Color #000000 to #FFFFFF\"") && jei.contains("\"Strength 32 to 255\""), jei);
        assertTrue(jei.contains("catalyst 1x refraction:assembly_table for refraction:assembly_table"), jei);
        for (String block : new String[]{"builder", "wormhole", "friction_drill", "projector"})
            assertTrue(jei.contains("info 1x refraction:" + block + ": "), block);
    }
}
