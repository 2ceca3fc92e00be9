// Stand-in for NeoForge 21.1: not served here; only what the mod calls.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.model.geometry.IGeometryLoader;

public abstract class ModelEvent extends Event {
    /** Collects the geometry loaders by name. */
    public static class RegisterGeometryLoaders extends ModelEvent implements IModBusEvent {
        private final Map<ResourceLocation, IGeometryLoader<?>> loaders = new LinkedHashMap<>();

        public void register(ResourceLocation key, IGeometryLoader<?> loader) {
            if (loaders.putIfAbsent(key, loader) != null)
                throw new IllegalStateException("Geometry loader already registered with name " + key);
        }
    }

    /** Collects the extra (standalone) models to bake. */
    public static class RegisterAdditional extends ModelEvent implements IModBusEvent {
        private final List<ModelResourceLocation> models = new ArrayList<>();

        /**
         * No variant check is made here, unlike NeoForge, which rejects a location whose variant
         * is not standalone.
         */
        public void register(ModelResourceLocation model) {
            models.add(model);
        }
    }
}
