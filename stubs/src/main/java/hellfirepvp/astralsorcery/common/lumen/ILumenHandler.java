// Stand-in for Astral Sorcery: not served here; only what the mod calls.
package hellfirepvp.astralsorcery.common.lumen;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;

/** A block that stores lumen. */
public interface ILumenHandler {
    BlockCapability<ILumenHandler, Direction> BLOCK =
            BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("astralsorcery", "lumen_handler"), ILumenHandler.class);

    /** How much of this lumen the handler can hold; 0 if it takes none. */
    int getCapacity(Lumen lumen);

    /** Returns how much was (or, simulated, would be) filled. */
    int fill(LumenStack stack, Action action);

    enum Action {
        EXECUTE,
        SIMULATE
    }
}
