/*
 * Each test builds one light source in a fresh Game.Area through console commands to the shared
 * Game host, then runs ticks and reads a spectrometer placed in the beam's path for its colour and
 * strength (alpha). The steps run in order because each check depends on the ticks run before it.
 * Config values changed mid-test are set back in a finally block so later tests see the same
 * settings.
 */
package com.rentalio.refraction;

import static com.rentalio.refraction.Game.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rentalio.refraction.common.tile.TileCreativeLaser;
import com.rentalio.refraction.common.tile.TileElectricLaser;
import com.rentalio.refraction.common.tile.TileLaser;

import java.awt.Color;


import org.junit.jupiter.api.Test;

class SourcesTest {


    /** Job 3: placed by the player it faces them, fires white every tick, stops while powered. */
    @Test
    void creativeLaser() {
        Game.Area area = Game.area();
        run("give refraction:creative_laser");
        // The laser sits at dz 5 and the spectrometer at dz 1, so a north-facing laser fires
        // straight at it along negative z.
        run("place " + area.at(0, 0, 5) + " up");
        assertEquals("north", area.state(0, 0, 5).getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.FACING).getName());
        assertEquals(Game.host().player.getUUID(), ((TileCreativeLaser) area.tile(0, 0, 5)).getBeamOwner());
        run("setblock " + area.at(0, 0, 1) + " refraction:spectrometer");
        run("tick 2");
        assertEquals(Color.WHITE, area.meter(0, 0, 1).currentColor);
        assertEquals(255, area.meter(0, 0, 1).alpha);

        // This redstone block touches the laser's east side; an alpha of 0 three ticks later shows
        // that a powered laser stops firing.
        run("setblock " + area.at(1, 0, 5) + " minecraft:redstone_block");
        run("tick 3");
        assertEquals(0, area.meter(0, 0, 1).alpha);
    }

    /** Job 4: glowstone by hand and by hopper, nothing else; burns it; comparator; drops it. */
    @Test
    void glowstoneLaser() {
        Game.Area area = Game.area();
        run("setblock " + area.at(0, 0, 0) + " refraction:laser[facing=south]");
        run("setblock " + area.at(0, 0, 4) + " refraction:spectrometer");
        run("give minecraft:iron_ingot");
        // A hopper carrying an iron ingot must move nothing, so the output starts with "inserted
        // 0".
        assertTrue(run("hopper " + area.at(0, 0, 0) + " up").startsWith("inserted 0"));
        // Clearing the inventory leaves the glowstone given next as the only stack offered by hand
        // and by hopper.
        Game.host().player.getInventory().clearContent();
        run("give minecraft:glowstone_dust 40");
        run("use " + area.at(0, 0, 0) + " up");
        run("hopper " + area.at(0, 0, 0) + " up");
        TileLaser laser = (TileLaser) area.tile(0, 0, 0);
        // Hand and hopper together must leave all 40 dust in slot 0.
        assertEquals(40, laser.inventory.getStackInSlot(0).getCount());
        assertTrue(run("show " + area.at(0, 0, 0)).contains("comparator 9"));

        // With a delay of 2, fuel expires within the next four ticks, so the count drops below 40;
        // the finally block puts back 500.
        run("config sources.glowstone_fuel_expire_delay 2");
        try {
            run("tick 4");
            // A fuelled glowstone laser reads 64, against 255 for the creative laser.
            assertEquals(64, area.meter(0, 0, 4).alpha);
            assertTrue(laser.inventory.getStackInSlot(0).getCount() < 40);
        } finally {
            run("config sources.glowstone_fuel_expire_delay 500");
        }
        run("setblock " + area.at(0, 0, 0) + " minecraft:air");
        // Removing the laser must drop its leftover dust as an item entity.
        assertTrue(run("entities").contains("minecraft:glowstone_dust"));
    }

    /** Job 5: energy comes in through the capability, is spent each firing tick, runs out. */
    @Test
    void electricLaser() {
        Game.Area area = Game.area();
        run("setblock " + area.at(0, 0, 0) + " refraction:electric_laser[facing=south]");
        run("setblock " + area.at(0, 0, 4) + " refraction:spectrometer");
        run("tick 2");
        // Without stored energy the laser gives no beam.
        assertEquals(0, area.meter(0, 0, 4).alpha);

        run("energy " + area.at(0, 0, 0) + " up 120");
        run("tick 2");
        assertEquals(64, area.meter(0, 0, 4).alpha);
        // 120 went in and 20 remain, so these two ticks spent 100; three more ticks use the rest
        // and the beam stops.
        assertEquals(20, ((TileElectricLaser) area.tile(0, 0, 0)).energy.getEnergyStored());
        run("tick 3");
        assertEquals(0, area.meter(0, 0, 4).alpha);
    }

    /** Job 6: by day under open sky the magnifier sends a weak beam down; not at night, nor under a block right above it. */
    @Test
    void magnifier() {
        Game.Area area = Game.area();
        run("setblock " + area.at(0, 4, 0) + " refraction:magnifier");
        run("setblock " + area.at(0, 0, 0) + " refraction:spectrometer");
        run("time 14000");
        run("tick 2");
        // Time 14000 is night, so the magnifier four blocks up gives nothing.
        assertEquals(0, area.meter(0, 0, 0).alpha);
        run("time 6000");
        run("tick 2");
        assertEquals(16, area.meter(0, 0, 0).alpha);
        // Stone directly above the magnifier blocks the sky, and the reading goes back from 16 to
        // 0.
        run("setblock " + area.at(0, 5, 0) + " minecraft:stone");
        run("tick 2");
        assertEquals(0, area.meter(0, 0, 0).alpha);
    }
}
