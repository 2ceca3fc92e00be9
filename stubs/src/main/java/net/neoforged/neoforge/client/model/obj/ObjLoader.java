// Stand-in for NeoForge 21.1: not served here; only what the mod calls.
package net.neoforged.neoforge.client.model.obj;

import net.neoforged.neoforge.client.model.geometry.IGeometryLoader;

/** The OBJ model loader; only its identity matters here. */
public class ObjLoader implements IGeometryLoader<Object> {
    public static final ObjLoader INSTANCE = new ObjLoader();

    private ObjLoader() {
    }

    @Override
    public String toString() {
        return "ObjLoader";
    }
}
