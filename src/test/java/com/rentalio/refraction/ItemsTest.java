/*
 * Checks item behaviour from the player's side. Each test takes a fresh area, gives items, uses
 * them through host commands such as useair, hold and scroll, then ticks and reads entities,
 * blocks, item data, tooltips or drawn screen text. tooltip renders a stack's tooltip as one
 * string, and near finds entities of a class around a point. The photon cannon test disables the
 * cannon through config and turns it back on in finally, because the host is shared.
 */
package com.rentalio.refraction;

import static com.rentalio.refraction.Game.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rentalio.refraction.api.ItemData;
import com.rentalio.refraction.common.entity.EntityLaserPointer;
import com.rentalio.refraction.common.entity.EntityPlasma;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ItemsTest {

    /**
     * The lines are rendered with an empty context and the normal flag, then joined with " | " so
     * one contains check can search them all.
     */
    private static String tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, Game.host().player, TooltipFlag.NORMAL).stream()
                .map(c -> c.getString()).collect(Collectors.joining(" | "));
    }

    /**
     * The box around the point is zero-sized before inflate(24), so the search covers a cube 48
     * blocks across centred on the point.
     */
    private static <T extends Entity> List<T> near(Class<T> type, Vec3 at) {
        return Game.host().level.getEntitiesOfClass(type, new AABB(at, at).inflate(24));
    }

    /** Job 25: the pen puts a dot on the face the player looks at, and a cat runs to it. */
    @Test
    void laserPenDotDrawsCats() {
        Game.Area a = Game.area();
        run("setblock " + a.at(0, 1, 0) + " minecraft:stone");
        // The player stands at z -20.5 looking south, level with the stone at y 65. The cat waits
        // six blocks east, nearer the stone.
        String summoned = run("summon minecraft:cat " + (a.pos(6, 0, 0).getX() + 0.5) + " 64 -5.5");
        // The summon reply carries the entity id after '#', and the regex pulls it out.
        Entity cat = Game.host().level.getEntity(Integer.parseInt(summoned.replaceAll(".*#(\\d+) .*", "$1")));
        run("give refraction:laser_pen");
        run("useair");
        run("tick 2");
        List<EntityLaserPointer> dots = near(EntityLaserPointer.class, Vec3.atCenterOf(a.pos(0, 1, 0)));
        assertEquals(1, dots.size());
        assertEquals(a.pos(0, 1, 0), dots.get(0).blockPosition());
        // Five ticks later, the squared distance must have dropped by more than 1, which shows the
        // cat moved toward the dot.
        double before = cat.distanceToSqr(dots.get(0));
        run("tick 5");
        assertTrue(cat.distanceToSqr(dots.get(0)) < before - 1);
    }

    /** Job 26: sneak-scroll picks the cannon's colour on the server; it fires plasma of it, the overlay shows it; config turns it off. */
    @Test
    void photonCannonFiresPickedColour() {
        Game.area();
        run("give refraction:photon_cannon");
        run("give refraction:light_cartridge color=#ffff0000");
        run("give refraction:light_cartridge color=#ff00ff00");
        run("sneak on");
        // A sneak-scroll must be taken by the mod, not by the hotbar.
        assertTrue(run("scroll 1").startsWith("scroll taken by the mod"));
        run("sneak off");
        ItemStack cannon = Game.host().player.getMainHandItem();
        // The picked colour must be one of the two cartridges' ARGB values.
        int color = ItemData.getInt(cannon, "color", 0);
        assertTrue(color == 0xFFFF0000 || color == 0xFF00FF00, "picked " + Integer.toHexString(color));
        run("useair");
        List<EntityPlasma> shots = near(EntityPlasma.class, Game.host().player.position());
        assertEquals(1, shots.size());
        assertEquals(color, shots.get(0).getColor().getRGB());
        String hud = run("frame");
        // The HUD shows the colour as #aarrggbb in lowercase, and 99% pigment after one shot.
        assertTrue(hud.contains(String.format("#%08x", color)) && hud.contains("\"Pigment: 99%\""), hud);
        run("config misc.disable_photon_cannon true");
        try {
            assertTrue(run("useair").contains("FAIL"));
        } finally {
            run("config misc.disable_photon_cannon false");
        }
        // Still one plasma, so the disabled use fired nothing.
        assertEquals(1, near(EntityPlasma.class, Game.host().player.position()).size());
    }

    /** Job 27: a thrown red grenade sets the ground where it lands on fire. */
    @Test
    void grenadeActsWhereItLands() {
        Game.Area a = Game.area();
        // Stone is placed at z -1, 0 and 1, and the player above it at z -2.5 is pitched 45
        // degrees down before the throw.
        for (int z = -1; z <= 1; z++) run("setblock " + a.at(0, 0, z) + " minecraft:stone");
        run("move " + (a.pos(0, 0, 0).getX() + 0.5) + " 65 -2.5");
        run("look 0 45");
        run("give refraction:grenade color=#ffff0000");
        run("useair");
        run("tick 10");
        assertEquals(Blocks.FIRE, a.state(0, 1, 0).getBlock());
        // Fire sits on top of the stone at z 0 and z 1, where the grenade lands.
        assertEquals(Blocks.FIRE, a.state(0, 1, 1).getBlock());
    }

    /** Job 28: a cartridge shows the pigment left, loses it to shots and, empty, feeds none. */
    @Test
    void cartridgeDrains() {
        Game.area();
        // With drained=990 the tooltip shows 1%, so a single shot empties it to 0%.
        run("give refraction:light_cartridge color=#ff0000ff drained=990");
        run("give refraction:photon_cannon");
        run("hold 1");
        // The test keeps this stack reference and reads its tooltip again after the shot, so the
        // drain must change the stack in slot 0 itself.
        ItemStack cartridge = Game.host().player.getInventory().getItem(0);
        assertTrue(tooltip(cartridge).contains("Pigment: 1%"), tooltip(cartridge));
        assertTrue(run("useair").contains("CONSUME"));
        assertTrue(tooltip(cartridge).contains("Pigment: 0%"), tooltip(cartridge));
        assertTrue(run("useair").contains("FAIL"));
    }

    /** Job 29: the guide book opens on its categories, and leads to entries with recipes and pictures. */
    @Test
    void guideBookShowsItsData() {
        Game.area();
        run("give refraction:book");
        assertTrue(run("useair").contains("screen GuideBookScreen opened"));
        String screen = run("screen");
        assertTrue(screen.contains("\"• Light\"") && screen.contains("\"• Optics\"") && screen.contains("\"• Machines\""), screen);
        // Splitting with limit -1 keeps trailing pieces, so the piece count minus 1 is the number
        // of times the colour appears. For example, "a#c0101010b" gives 2 pieces, which is 1
        // backdrop.
        assertEquals(1, screen.split("#c0101010", -1).length - 1, "one backdrop, under the book: " + screen);
        run("click 40 82");
        assertTrue(run("screen").contains("\"• Assembly Table\""));
        run("click 40 56");
        screen = run("screen");
        assertTrue(screen.contains("refraction:reflective_alloy") && screen.contains("\"Reflective alloy\""), screen);
        // Links answer clicks once drawn, as each frame draws them.
        run("key 256");
        run("key 256");
        run("screen");
        run("click 40 69");
        run("screen");
        run("click 40 56");
        assertTrue(run("screen").contains("refraction:textures/book/mirror.png"));
        run("close");
    }

    /** Job 30: a full set of reflective alloy armour, put on by using each piece, stops a beam, unburnt, and sends it back. */
    @Test
    void reflectiveArmourReflects() {
        Game.Area a = Game.area();
        var player = Game.host().player;
        for (String piece : new String[]{"helmet", "chestplate", "leggings", "boots"}) {
            run("give refraction:reflective_alloy_" + piece);
            run("useair");
        }
        // Slots 36 to 39 are the player inventory's armour slots, from boots up to helmet.
        assertTrue(run("inv").contains("36=1x refraction:reflective_alloy_boots 37=1x refraction:reflective_alloy_leggings"
                + " 38=1x refraction:reflective_alloy_chestplate 39=1x refraction:reflective_alloy_helmet"));
        run("setblock " + a.at(0, 0, 0) + " refraction:creative_laser[facing=south]");
        // The player stands at z 4.5, in the path of the laser firing south from z 0.
        run("move " + (a.pos(0, 0, 0).getX() + 0.5) + " 64 4.5");
        // Fire is cleared first, so isOnFire reflects only this beam.
        player.clearFire();
        run("tick 2");
        assertFalse(player.isOnFire());
        // Beam light at z 2, between the laser and the player, shows the beam arrived.
        assertTrue(run("show " + a.at(0, 0, 2)).contains("beam_light"));
        // Air at z 7, behind the player, shows the beam went no further.
        assertTrue(a.state(0, 0, 7).isAir());
    }

    /** Job 31: hovered in the inventory, blocks show their simple name; coloured items their colour or "uncolored". */
    @Test
    void tooltipsNameAndColour() {
        Game.area();
        run("give refraction:mirror");
        run("give refraction:grenade");
        run("give refraction:light_cartridge color=#00FF00");
        assertTrue(run("tooltip 0").contains("Reflects beams"));
        assertTrue(run("tooltip 1").contains("Uncolored"));
        // The exact string is the item's tooltip lines joined by newlines.
        assertEquals("Light Cartridge\nColor: #00FF00\nPigment: 100%", run("tooltip 2"));
    }
}
