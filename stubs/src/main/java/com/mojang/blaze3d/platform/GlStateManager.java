// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package com.mojang.blaze3d.platform;

/** Only the blend factor names; there is no GL state here. */
public class GlStateManager {
    public enum SourceFactor { SRC_ALPHA }

    public enum DestFactor { ONE }
}
