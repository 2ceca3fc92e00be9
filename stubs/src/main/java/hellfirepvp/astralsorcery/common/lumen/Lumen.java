// Stand-in for Astral Sorcery: not served here; only what the mod calls.
package hellfirepvp.astralsorcery.common.lumen;

import net.minecraft.resources.ResourceLocation;

/** A kind of lumen (one per constellation), with its colour. */
public class Lumen {
    private final ResourceLocation name;
    private final LumenColor color;

    public Lumen(ResourceLocation name, int argb) {
        this.name = name;
        this.color = new LumenColor(argb);
    }

    /** The colour at the given game tick (lumen colours do not change over time here). */
    public LumenColor getColor(long tick) {
        return color;
    }

    @Override
    public String toString() {
        return "Lumen[" + name + "]";
    }

    /** An ARGB colour. */
    public static final class LumenColor {
        private final int argb;

        public LumenColor(int argb) {
            this.argb = argb;
        }

        public int getColor() {
            return argb;
        }
    }
}
