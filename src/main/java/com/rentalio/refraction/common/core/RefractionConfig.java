/*
 * Declares the mod's common config as a NeoForge ModConfigSpec built in the static initializer.
 * Values are grouped into sections by matching push/pop pairs, and each has a default and, where
 * numeric, an allowed range. On every ModConfigEvent for this mod, once the spec is loaded, the
 * handler copies each value into the static fields of ConfigValues. Other code reads those fields
 * rather than these spec entries.
 */
package com.rentalio.refraction.common.core;

import com.rentalio.refraction.api.ConfigValues;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * NeoForge common config for Refraction. Values flow into {@link ConfigValues} whenever a
 * config loads or reloads.
 */
@EventBusSubscriber(modid = "refraction", bus = EventBusSubscriber.Bus.MOD)
public final class RefractionConfig {

    /**
     * Assigned at the end of the static block, after every value is defined. It is the spec that
     * must be registered with the mod loader for any event below to fire.
     */
    public static final ModConfigSpec COMMON;

    // Beam
    public static final ModConfigSpec.IntValue BEAM_RANGE;
    public static final ModConfigSpec.IntValue DISTANCE_LOSS;
    /**
     * The lower bound of 1 keeps at least one bounce allowed.
     */
    public static final ModConfigSpec.IntValue BEAM_BOUNCE_LIMIT;
    public static final ModConfigSpec.IntValue BEAM_PARTICLE_LIFE;
    /**
     * 1-in-X semantics: X = 1 means every time and X = 1000 means one time in a thousand.
     */
    public static final ModConfigSpec.IntValue BEAM_EFFECT_TRIGGER_CHANCE;
    public static final ModConfigSpec.BooleanValue ADDITIVE_BLENDING;
    public static final ModConfigSpec.BooleanValue USE_FLAT_BEAM_TEXTURE;

    // Potency
    public static final ModConfigSpec.IntValue SOLAR_ALPHA;
    /**
     * Default 0x40 = 64, about a quarter of the 255 maximum. The solar default 0x10 = 16 is a
     * quarter of that again.
     */
    public static final ModConfigSpec.IntValue GLOWSTONE_ALPHA;
    public static final ModConfigSpec.IntValue ELECTRIC_ALPHA;
    public static final ModConfigSpec.IntValue GLOWSTONE_FUEL_EXPIRE_DELAY;

    // Energy
    public static final ModConfigSpec.IntValue MAX_TESLA;
    public static final ModConfigSpec.IntValue TESLA_PER_TICK;

    // Misc
    public static final ModConfigSpec.BooleanValue ALL_BEAM_HARM_PLAYERS;
    public static final ModConfigSpec.BooleanValue ALL_BEAM_HARM_NON_PLAYERS;
    /**
     * The Java field spelling differs from its config key "player_beam_reflect_strength_division".
     * Edit the key, not the field name, to change what users see.
     */
    public static final ModConfigSpec.DoubleValue PLAYER_BEAM_REFLECT_STRENGTH_DIVSION;
    public static final ModConfigSpec.BooleanValue DISABLE_PHOTON_CANNON;

    // IOR
    public static final ModConfigSpec.DoubleValue AIR_IOR;
    /**
     * Each index of refraction is bounded to 0.01..10, so it is never zero or negative.
     */
    public static final ModConfigSpec.DoubleValue GLASS_IOR;
    public static final ModConfigSpec.DoubleValue RED_IOR;
    public static final ModConfigSpec.DoubleValue GREEN_IOR;
    public static final ModConfigSpec.DoubleValue BLUE_IOR;

    // Extra fail chances
    public static final ModConfigSpec.IntValue EXTRA_FAIL_CHANCE_GREEN;
    public static final ModConfigSpec.IntValue EXTRA_FAIL_CHANCE_YELLOW;
    public static final ModConfigSpec.IntValue EXTRA_FAIL_CHANCE_RED;
    public static final ModConfigSpec.IntValue EXTRA_FAIL_CHANCE_PINK;
    public static final ModConfigSpec.IntValue EXTRA_FAIL_CHANCE_PURPLE;
    /**
     * This bound reaches 10_000, ten times the other fail-chance entries.
     */
    public static final ModConfigSpec.IntValue EXTRA_FAIL_CHANCE_ITEM_SMELTING;

    // Integrations. Energy, Joule, and mana/lumen conversion rates, kept as per-point multipliers.
    public static final ModConfigSpec.DoubleValue ENERGY_PER_POTENCY;
    public static final ModConfigSpec.DoubleValue JOULES_PER_POTENCY;
    /**
     * Worked check: 0.04 * 255 = 10.2, the "about 10 mana/tick" in the description.
     */
    public static final ModConfigSpec.DoubleValue MANA_PER_POTENCY;
    /**
     * Worked check: 0.5 * 255 = 127.5, the "about 127 lumen/tick" in the description.
     */
    public static final ModConfigSpec.DoubleValue LUMEN_PER_POTENCY;

    static {
        // Each push opens a nested section and its pop closes it. A missing pop would nest every
        // later key under the wrong section.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        b.comment("Beam settings").push("beam");
        BEAM_RANGE = b.comment("How far a beam can travel.")
                .defineInRange("beam_range", 128, 1, 1024);
        DISTANCE_LOSS = b.comment("Factor to multiply the potency-over-distance falloff by.")
                .defineInRange("distance_loss", 1, 0, 100);
        BEAM_BOUNCE_LIMIT = b.comment("Absolute maximum times a beam may bounce/reflect (infinite-loop guard).")
                .defineInRange("beam_bounce_limit", 50, 1, 1000);
        BEAM_PARTICLE_LIFE = b.comment("Visual lifetime of beam particles in ticks.")
                .defineInRange("beam_particle_life", 1, 0, 100);
        BEAM_EFFECT_TRIGGER_CHANCE = b.comment("1-in-X chance the strongest laser triggers beam effects.")
                .defineInRange("beam_effect_trigger_chance", 10, 1, 1000);
        ADDITIVE_BLENDING = b.comment("Render beams with additive blending.")
                .define("additive_blending", true);
        USE_FLAT_BEAM_TEXTURE = b.comment("Use the flat minimalistic beam texture.")
                .define("use_flat_beam_texture", false);
        b.pop();

        b.comment("Source strength settings (max 255)").push("sources");
        SOLAR_ALPHA = b.comment("Strength the sun provides to magnifiers.")
                .defineInRange("solar_alpha", 0x10, 0, 255);
        GLOWSTONE_ALPHA = b.comment("Strength glowstone provides to the glowstone laser.")
                .defineInRange("glowstone_alpha", 0x40, 0, 255);
        ELECTRIC_ALPHA = b.comment("Strength electricity provides to the electric laser.")
                .defineInRange("electric_alpha", 0x40, 0, 255);
        GLOWSTONE_FUEL_EXPIRE_DELAY = b.comment("How long glowstone fuel lasts in the glowstone laser (ticks).")
                .defineInRange("glowstone_fuel_expire_delay", 500, 1, 10000);
        b.pop();

        b.comment("Energy (NeoForge Energy) settings").push("energy");
        MAX_TESLA = b.comment("Max energy stored in the electric laser.")
                .defineInRange("max_tesla", 100000, 1, 10_000_000);
        TESLA_PER_TICK = b.comment("Energy per tick required to feed the electric laser.")
                .defineInRange("tesla_per_tick", 50, 1, 100_000);
        b.pop();

        b.comment("Beam harm settings").push("harm");
        ALL_BEAM_HARM_PLAYERS = b.comment("Walking through a beam sets players on fire.")
                .define("all_beam_harm_players", true);
        ALL_BEAM_HARM_NON_PLAYERS = b.comment("Walking through a beam sets non-players on fire.")
                .define("all_beam_harm_non_players", true);
        b.pop();

        b.comment("Armor reflection").push("armor");
        // The range 0.1..100 permits divisors below 1. Example at the default: 100 potency / 1.4 ≈
        // 71.4.
        PLAYER_BEAM_REFLECT_STRENGTH_DIVSION = b.comment("Divisor applied to a beam reflected off full reflective-alloy armor.")
                .defineInRange("player_beam_reflect_strength_division", 1.4, 0.1, 100.0);
        b.pop();

        b.comment("Miscellaneous").push("misc");
        DISABLE_PHOTON_CANNON = b.comment("Completely removes the photon cannon from the game.")
                .define("disable_photon_cannon", false);
        b.pop();

        b.comment("Optics / index of refraction").push("optics");
        AIR_IOR = b.comment("Index of refraction of air.").defineInRange("air_ior", 1.0, 0.01, 10.0);
        GLASS_IOR = b.comment("Index of refraction of glass.").defineInRange("glass_ior", 1.2, 0.01, 10.0);
        RED_IOR = b.comment("Index of refraction of red light.").defineInRange("red_ior", 0.6, 0.01, 10.0);
        GREEN_IOR = b.comment("Index of refraction of green light.").defineInRange("green_ior", 0.4, 0.01, 10.0);
        BLUE_IOR = b.comment("Index of refraction of blue light.").defineInRange("blue_ior", 0.2, 0.01, 10.0);
        b.pop();

        b.comment("Effect fail chances").push("fail_chances");
        EXTRA_FAIL_CHANCE_GREEN = b.comment("1-in-X failure chance for green beam effects.")
                .defineInRange("extra_fail_chance_green", 1, 1, 1000);
        EXTRA_FAIL_CHANCE_YELLOW = b.comment("1-in-X failure chance for yellow beam effects.")
                .defineInRange("extra_fail_chance_yellow", 10, 1, 1000);
        EXTRA_FAIL_CHANCE_RED = b.comment("1-in-X failure chance for red beam effects.")
                .defineInRange("extra_fail_chance_red", 1, 1, 1000);
        EXTRA_FAIL_CHANCE_PINK = b.comment("1-in-X failure chance for pink beam effects.")
                .defineInRange("extra_fail_chance_pink", 1, 1, 1000);
        EXTRA_FAIL_CHANCE_PURPLE = b.comment("1-in-X failure chance for purple beam effects.")
                .defineInRange("extra_fail_chance_purple", 5, 1, 1000);
        EXTRA_FAIL_CHANCE_ITEM_SMELTING = b.comment("1-in-X failure chance for item smelting via beam.")
                .defineInRange("extra_fail_chance_item_smelting", 100, 1, 10_000);
        b.pop();

        // These entries are always defined in the spec, whether or not the other mods are
        // installed. Only their use depends on those mods.
        b.comment("Cross-mod integration. Each section only applies when the mod is installed.").push("integration");
        ENERGY_PER_POTENCY = b.comment(
                        "NeoForge Energy inserted per point of beam potency per tick.",
                        "Keep below tesla_per_tick / electric_alpha (50/64 by default) so an electric",
                        "laser cannot be wired into a loop that generates more energy than it burns.")
                .defineInRange("energy_per_potency", 0.5, 0.0, 64.0);
        JOULES_PER_POTENCY = b.comment("Mekanism Joules fed to a laser receptor per point of beam potency per tick.")
                .defineInRange("joules_per_potency", 0.2, 0.0, 64.0);
        MANA_PER_POTENCY = b.comment(
                        "Botania mana per point of beam potency per tick. 0.04 makes a full-strength",
                        "beam worth about 10 mana/tick, comparable to a few endoflames.")
                .defineInRange("mana_per_potency", 0.04, 0.0, 16.0);
        LUMEN_PER_POTENCY = b.comment(
                        "Astral Sorcery lumen inserted into a lumen handler per point of beam potency.",
                        "0.5 makes a full-strength beam worth about 127 lumen/tick.")
                .defineInRange("lumen_per_potency", 0.5, 0.0, 64.0);
        b.pop();

        // Building last freezes the layout. Any define after this point would not be part of
        // COMMON.
        COMMON = b.build();
    }

    private RefractionConfig() {}

    @SubscribeEvent
    public static void onModConfigEvent(ModConfigEvent event) {
        // The event fires on load and on reload. This guard keeps the handler from reading values
        // before the spec is built and loaded.
        if (COMMON == null || !COMMON.isLoaded()) return;

        // Every spec entry must be mirrored here. A value left out keeps whatever ConfigValues
        // held before, and edits to it never take effect.
        ConfigValues.BEAM_RANGE = BEAM_RANGE.get();
        ConfigValues.DISTANCE_LOSS = DISTANCE_LOSS.get();
        ConfigValues.BEAM_BOUNCE_LIMIT = BEAM_BOUNCE_LIMIT.get();
        ConfigValues.BEAM_PARTICLE_LIFE = BEAM_PARTICLE_LIFE.get();
        ConfigValues.BEAM_EFFECT_TRIGGER_CHANCE = BEAM_EFFECT_TRIGGER_CHANCE.get();
        ConfigValues.ADDITIVE_BLENDING = ADDITIVE_BLENDING.get();
        ConfigValues.USE_FLAT_BEAM_TEXTURE = USE_FLAT_BEAM_TEXTURE.get();

        ConfigValues.SOLAR_ALPHA = SOLAR_ALPHA.get();
        ConfigValues.GLOWSTONE_ALPHA = GLOWSTONE_ALPHA.get();
        ConfigValues.ELECTRIC_ALPHA = ELECTRIC_ALPHA.get();
        ConfigValues.GLOWSTONE_FUEL_EXPIRE_DELAY = GLOWSTONE_FUEL_EXPIRE_DELAY.get();

        ConfigValues.MAX_TESLA = MAX_TESLA.get();
        ConfigValues.TESLA_PER_TICK = TESLA_PER_TICK.get();

        ConfigValues.ALL_BEAM_HARM_PLAYERS = ALL_BEAM_HARM_PLAYERS.get();
        ConfigValues.ALL_BEAM_HARM_NON_PLAYERS = ALL_BEAM_HARM_NON_PLAYERS.get();
        ConfigValues.PLAYER_BEAM_REFLECT_STRENGTH_DIVSION = PLAYER_BEAM_REFLECT_STRENGTH_DIVSION.get();
        ConfigValues.DISABLE_PHOTON_CANNON = DISABLE_PHOTON_CANNON.get();

        ConfigValues.AIR_IOR = AIR_IOR.get();
        ConfigValues.GLASS_IOR = GLASS_IOR.get();
        ConfigValues.RED_IOR = RED_IOR.get();
        ConfigValues.GREEN_IOR = GREEN_IOR.get();
        ConfigValues.BLUE_IOR = BLUE_IOR.get();

        ConfigValues.EXTRA_FAIL_CHANCE_GREEN = EXTRA_FAIL_CHANCE_GREEN.get();
        ConfigValues.EXTRA_FAIL_CHANCE_YELLOW = EXTRA_FAIL_CHANCE_YELLOW.get();
        ConfigValues.EXTRA_FAIL_CHANCE_RED = EXTRA_FAIL_CHANCE_RED.get();
        ConfigValues.EXTRA_FAIL_CHANCE_PINK = EXTRA_FAIL_CHANCE_PINK.get();
        ConfigValues.EXTRA_FAIL_CHANCE_PURPLE = EXTRA_FAIL_CHANCE_PURPLE.get();
        ConfigValues.EXTRA_FAIL_CHANCE_ITEM_SMELTING = EXTRA_FAIL_CHANCE_ITEM_SMELTING.get();

        // Integration rates are copied even when those mods are absent, so ConfigValues always
        // holds a number for them.
        ConfigValues.ENERGY_PER_POTENCY = ENERGY_PER_POTENCY.get();
        ConfigValues.JOULES_PER_POTENCY = JOULES_PER_POTENCY.get();
        ConfigValues.MANA_PER_POTENCY = MANA_PER_POTENCY.get();
        ConfigValues.LUMEN_PER_POTENCY = LUMEN_PER_POTENCY.get();
    }
}
