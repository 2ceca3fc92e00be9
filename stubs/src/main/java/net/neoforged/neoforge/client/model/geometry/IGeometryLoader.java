// Stand-in for NeoForge 21.1: not served here; only what the mod calls.
package net.neoforged.neoforge.client.model.geometry;

/** Reads a custom model geometry from model JSON (no models are loaded in the stand-in). */
public interface IGeometryLoader<T> {
}
