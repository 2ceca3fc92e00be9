package com.rentalio.refraction;

import static com.rentalio.refraction.Game.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rentalio.refraction.common.block.BlockBeamLight;
import com.rentalio.refraction.init.ModBlocks;
import com.rentalio.refraction.init.ModItems;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class BeamTest {

    /** Job 7: a beam stops at the first block, lights the air it crosses until it stops. */
    @Test
    void beamStopsAndLightsItsPath() {
        Game.Area area = Game.area();
        run("setblock " + area.at(0, 0, 0) + " refraction:creative_laser[facing=south]");
        run("setblock " + area.at(0, 0, 4) + " refraction:filter[type=red]");
        run("setblock " + area.at(0, 0, 8) + " minecraft:stone");
        run("setblock " + area.at(0, 0, 10) + " refraction:spectrometer");
        run("tick 2");
        assertTrue(area.state(0, 0, 2).is(ModBlocks.BEAM_LIGHT.get()));
        assertEquals(BlockBeamLight.Tint.RED, area.state(0, 0, 6).getValue(BlockBeamLight.COLOR));
        assertTrue(area.state(0, 0, 9).isAir());
        assertEquals(0, area.meter(0, 0, 10).alpha);

        run("setblock " + area.at(0, 0, 0) + " minecraft:air");
        run("tick 15");
        assertTrue(area.state(0, 0, 2).isAir());
    }

    /** Job 7: a beam heading north lights every air cell up to the block it hits. */
    @Test
    void beamLightsToTheHitHeadingNorth() {
        Game.Area area = Game.area();
        run("setblock " + area.at(0, 0, 11) + " refraction:creative_laser[facing=north]");
        run("setblock " + area.at(0, 0, 8) + " minecraft:stone");
        run("tick 2");
        assertTrue(area.state(0, 0, 9).is(ModBlocks.BEAM_LIGHT.get()));
    }

    /** Job 7: the beam's range comes from the config. */
    @Test
    void rangeFromConfig() {
        Game.Area area = Game.area();
        run("setblock " + area.at(0, 0, 0) + " refraction:creative_laser[facing=south]");
        run("setblock " + area.at(0, 0, 8) + " refraction:spectrometer");
        run("config beam.beam_range 5");
        try {
            run("tick 2");
            assertEquals(0, area.meter(0, 0, 8).alpha);
        } finally {
            run("config beam.beam_range 128");
        }
        run("tick 2");
        assertEquals(255, area.meter(0, 0, 8).alpha);
    }

    /** Job 7: walking into a beam sets a player on fire, unless the config spares players. */
    @Test
    void beamSetsWalkersOnFire() {
        Game.Area area = Game.area();
        Player player = Game.host().player;
        run("setblock " + area.at(0, 1, 0) + " refraction:creative_laser[facing=south]");
        run("move " + (area.origin().getX() + 0.5) + " " + area.origin().getY() + " " + (area.origin().getZ() + 6.5));
        run("config harm.all_beam_harm_players false");
        try {
            run("tick 2");
            assertFalse(player.isOnFire());
        } finally {
            run("config harm.all_beam_harm_players true");
        }
        run("tick 2");
        assertTrue(player.isOnFire());
        player.setRemainingFireTicks(0);
    }

    /** Job 7: full reflective armour sends the beam back, weakened; the wearer does not burn. */
    @Test
    void reflectiveArmourSendsTheBeamBack() {
        Game.Area area = Game.area();
        Player player = Game.host().player;
        run("setblock " + area.at(0, 1, 0) + " refraction:creative_laser[facing=south]");
        run("setblock " + area.at(0, 1, 3) + " refraction:splitter");
        run("give refraction:screw_driver");
        run("useair");
        run("useair");
        run("useair");
        run("use " + area.at(0, 1, 3) + " up");
        run("setblock " + area.at(3, 1, 3) + " refraction:spectrometer");
        run("move " + (area.origin().getX() + 0.5) + " " + area.origin().getY() + " " + (area.origin().getZ() + 8.5));
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.REFLECTIVE_ALLOY_HELMET.get()));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.REFLECTIVE_ALLOY_CHESTPLATE.get()));
        player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.REFLECTIVE_ALLOY_LEGGINGS.get()));
        player.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.REFLECTIVE_ALLOY_BOOTS.get()));
        try {
            run("tick 3");
            assertFalse(player.isOnFire());
            // 255 halved by the splitter, divided by 1.4 off the armour, halved again on the way back.
            assertEquals(45, area.meter(3, 1, 3).alpha);
        } finally {
            for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET})
                player.setItemSlot(slot, ItemStack.EMPTY);
        }
    }

    /** Job 8: by colour, beams burn, grow, pull and push; aesthetic beams do nothing. */
    @Test
    void effectsByColour() {
        Game.Area area = Game.area();
        run("config beam.beam_effect_trigger_chance 1");
        run("config fail_chances.extra_fail_chance_yellow 1");
        run("config fail_chances.extra_fail_chance_purple 1");
        try {
            // Green grows the wheat in its path; the projector's green copy leaves the other alone.
            run("setblock " + area.at(0, 0, 0) + " refraction:creative_laser[facing=south]");
            run("setblock " + area.at(0, 0, 1) + " refraction:filter[type=green]");
            run("setblock " + area.at(0, 0, 3) + " minecraft:wheat");
            run("setblock " + area.at(0, 0, 5) + " refraction:projector[facing=south]");
            run("setblock " + area.at(0, 0, 7) + " minecraft:wheat");
            // Red sets fire on the ground under its path.
            run("setblock " + area.at(10, 1, 0) + " refraction:creative_laser[facing=south]");
            run("setblock " + area.at(10, 1, 1) + " refraction:filter[type=red]");
            run("setblock " + area.at(10, 0, 4) + " minecraft:stone");
            // Yellow pulls a cat into its middle, purple pushes one out.
            run("setblock " + area.at(20, 0, 0) + " refraction:creative_laser[facing=south]");
            run("setblock " + area.at(20, 0, 1) + " refraction:filter[type=yellow]");
            run("setblock " + area.at(30, 0, 0) + " refraction:creative_laser[facing=south]");
            run("setblock " + area.at(30, 0, 1) + " refraction:filter[type=purple]");
            Entity pulled = summonCat(area, 20.9, 4.5);
            Entity pushed = summonCat(area, 30.9, 4.5);
            run("tick 2");

            assertTrue(area.state(0, 0, 3).getValue(CropBlock.AGE) > 0);
            assertEquals(0, area.state(0, 0, 7).getValue(CropBlock.AGE));
            assertTrue(area.state(10, 1, 4).is(net.minecraft.world.level.block.Blocks.FIRE));
            assertTrue(pulled.getDeltaMovement().x < 0);
            // Purple glass passes half the light, so its rolls pass half the time.
            for (int i = 0; i < 30 && pushed.getDeltaMovement().x <= 0; i++) run("tick 1");
            assertTrue(pushed.getDeltaMovement().x > 0);
        } finally {
            run("config beam.beam_effect_trigger_chance 10");
            run("config fail_chances.extra_fail_chance_yellow 10");
            run("config fail_chances.extra_fail_chance_purple 5");
        }
    }

    /** Job 8: a red beam smelts a dropped item that has a smelting recipe and leaves one without. */
    @Test
    void redBeamSmeltsDroppedItems() {
        Game.Area area = Game.area();
        run("config beam.beam_effect_trigger_chance 1");
        run("config fail_chances.extra_fail_chance_item_smelting 1");
        try {
            run("setblock " + area.at(0, 0, 0) + " refraction:creative_laser[facing=south]");
            run("setblock " + area.at(0, 0, 1) + " refraction:filter[type=red]");
            for (int z = 2; z < 6; z++) run("setblock " + area.at(0, -1, z) + " minecraft:stone");
            run("give minecraft:raw_iron 3");
            run("give minecraft:glowstone_dust");
            // Above the beam, throwing down into it.
            run("move " + (area.origin().getX() + 0.5) + " " + (area.origin().getY() + 2) + " " + (area.origin().getZ() + 2.5));
            run("look 0 60");
            run("drop");
            run("hold 1");
            run("drop");
            run("tick 10");
            String items = run("entities");
            assertTrue(items.contains("item 3x minecraft:iron_ingot") && items.contains("item 1x minecraft:glowstone_dust"), items);
        } finally {
            run("config beam.beam_effect_trigger_chance 10");
            run("config fail_chances.extra_fail_chance_item_smelting 100");
        }
    }

    private static Entity summonCat(Game.Area area, double dx, double dz) {
        Vec3 at = Vec3.atLowerCornerOf(area.origin()).add(dx, 0, dz);
        String out = run("summon minecraft:cat " + at.x + " " + at.y + " " + at.z);
        return Game.host().level.getEntity(Integer.parseInt(out.substring(out.indexOf('#') + 1, out.indexOf(" at"))));
    }

    /** Job 9: each fired beam reaches the client's laser renderer and is drawn until it ages out. */
    @Test
    void beamsShowOnTheClient() {
        Game.Area area = Game.area();
        run("setblock " + area.at(0, 0, 0) + " refraction:creative_laser[facing=south]");
        run("tick 1");
        assertTrue(run("frame").contains("level stage drew"));
        run("setblock " + area.at(0, 0, 0) + " minecraft:air");
        run("tick 1");
        assertFalse(run("frame").contains("level stage drew"));
    }
}
