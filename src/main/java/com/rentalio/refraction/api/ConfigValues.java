/*
 * Mutable public statics that game code reads directly, so a reader always sees the last value
 * written. Of the uses shown, BEAM_RANGE seeds each beam's range, BEAM_BOUNCE_LIMIT caps chains of
 * beams, BEAM_EFFECT_TRIGGER_CHANCE feeds the effect roll, and the two harm flags decide burning.
 */
package com.rentalio.refraction.api;

/**
 * Plain copies of the common config, written by RefractionConfig.onModConfigEvent. Each field
 * starts at the spec's default, so code that runs before the config loads reads the same value.
 */
public class ConfigValues {
    /**
     * Each new Beam starts with this range in blocks along its slope; Beam.spawn then lets
     * IntegrationEvents.limitRange change it.
     */
    public static int BEAM_RANGE = 128;
    public static int DISTANCE_LOSS = 1;
    /**
     * Beam.spawn refuses a beam whose bounce count exceeds this, so with 50 the counts 0 through
     * 50 still fire.
     */
    public static int BEAM_BOUNCE_LIMIT = 50;
    public static int BEAM_PARTICLE_LIFE = 1;
    /**
     * EffectTracker.runEffects needs nextInt of this to be 0, so 10 gives a 1-in-10 chance after
     * the strength roll; it must be at least 1, since nextInt rejects zero.
     */
    public static int BEAM_EFFECT_TRIGGER_CHANCE = 10;
    public static boolean ADDITIVE_BLENDING = true;
    public static boolean USE_FLAT_BEAM_TEXTURE = false;

    public static int SOLAR_ALPHA = 0x10;
    public static int GLOWSTONE_ALPHA = 0x40;
    public static int ELECTRIC_ALPHA = 0x40;
    public static int GLOWSTONE_FUEL_EXPIRE_DELAY = 500;

    public static int MAX_TESLA = 100000;
    public static int TESLA_PER_TICK = 50;

    /**
     * Beam.touchEntities picks the player flag for players and the other flag for every other
     * entity; when it is true, a crossed entity burns for one second.
     */
    public static boolean ALL_BEAM_HARM_PLAYERS = true;
    public static boolean ALL_BEAM_HARM_NON_PLAYERS = true;
    public static double PLAYER_BEAM_REFLECT_STRENGTH_DIVSION = 1.4;
    public static boolean DISABLE_PHOTON_CANNON = false;

    public static double AIR_IOR = 1.0;
    public static double GLASS_IOR = 1.2;
    public static double RED_IOR = 0.6;
    public static double GREEN_IOR = 0.4;
    public static double BLUE_IOR = 0.2;

    public static int EXTRA_FAIL_CHANCE_GREEN = 1;
    public static int EXTRA_FAIL_CHANCE_YELLOW = 10;
    public static int EXTRA_FAIL_CHANCE_RED = 1;
    public static int EXTRA_FAIL_CHANCE_PINK = 1;
    public static int EXTRA_FAIL_CHANCE_PURPLE = 5;
    public static int EXTRA_FAIL_CHANCE_ITEM_SMELTING = 100;

    public static double ENERGY_PER_POTENCY = 0.5;
    public static double JOULES_PER_POTENCY = 0.2;
    public static double MANA_PER_POTENCY = 0.04;
    public static double LUMEN_PER_POTENCY = 0.5;
}
