// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.core.component;

import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.CustomData;

public class DataComponents {

    /**
     * Carries no codec here, unlike the game, where custom data gets a persistent codec so it is
     * saved.
     */
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", b -> b);

    private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> builder) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
                ResourceLocation.fromNamespaceAndPath("minecraft", name),
                builder.apply(DataComponentType.builder()).build());
    }
}
