// Stand-in for NeoForge 21.1: not served here; only what the mod calls.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    /** The stand-in host runs client and server in one process, as single player does. */
    public static Dist dist = Dist.CLIENT;
}
