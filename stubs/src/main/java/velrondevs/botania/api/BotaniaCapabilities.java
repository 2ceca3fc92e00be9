// Stand-in for Botania: not served here; only what the mod calls.
package velrondevs.botania.api;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;
import velrondevs.botania.api.mana.ManaReceiver;

public final class BotaniaCapabilities {
    public static final BlockCapability<ManaReceiver, Direction> MANA_RECEIVER =
            BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("botania", "mana_receiver"), ManaReceiver.class);

    private BotaniaCapabilities() {
    }
}
