// Stand-in for Astral Sorcery: not served here; only what the mod calls.
package hellfirepvp.astralsorcery.common.lib;

import hellfirepvp.astralsorcery.common.lumen.Lumen;
import net.minecraft.resources.ResourceLocation;

/** The lumen kinds, one per constellation, each with its constellation's colour (ARGB). */
public final class LumenAS {
    public static final DeferredLumen<Lumen> AEVITAS = lumen("aevitas", 0xFF2EB82E);
    public static final DeferredLumen<Lumen> ARMARA = lumen("armara", 0xFFB33D19);
    public static final DeferredLumen<Lumen> DISCIDIA = lumen("discidia", 0xFFE01903);
    public static final DeferredLumen<Lumen> EVORSIO = lumen("evorsio", 0xFFA00100);
    public static final DeferredLumen<Lumen> VICIO = lumen("vicio", 0xFF00BDAD);
    public static final DeferredLumen<Lumen> VIREL = lumen("virel", 0xFF7FD67F);
    public static final DeferredLumen<Lumen> SOLYN = lumen("solyn", 0xFFFFD24D);
    public static final DeferredLumen<Lumen> NULLAE = lumen("nullae", 0xFF3A3A3A);
    public static final DeferredLumen<Lumen> CALDOR = lumen("caldor", 0xFFFF7A1A);
    public static final DeferredLumen<Lumen> HYLE = lumen("hyle", 0xFF8C6B4A);
    public static final DeferredLumen<Lumen> DYNAMIS = lumen("dynamis", 0xFF4D7BFF);
    public static final DeferredLumen<Lumen> AION = lumen("aion", 0xFFE6E6FF);
    public static final DeferredLumen<Lumen> AKASHA = lumen("akasha", 0xFF7A1FA2);

    private LumenAS() {
    }

    private static DeferredLumen<Lumen> lumen(String name, int argb) {
        return new DeferredLumen<>(new Lumen(ResourceLocation.fromNamespaceAndPath("astralsorcery", name), argb));
    }

    /** A registered lumen kind. */
    public static final class DeferredLumen<T extends Lumen> {
        private final T lumen;

        DeferredLumen(T lumen) {
            this.lumen = lumen;
        }

        public T get() {
            return lumen;
        }
    }
}
