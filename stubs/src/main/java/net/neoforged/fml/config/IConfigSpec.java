// Stand-in for NeoForge 21.1: not served here; only what the mod calls.
package net.neoforged.fml.config;

/** A config specification that a ModConfig holds (ModConfigSpec). */
public interface IConfigSpec {
}
