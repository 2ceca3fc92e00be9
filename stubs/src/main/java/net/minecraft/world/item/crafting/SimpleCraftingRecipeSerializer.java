// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.item.crafting;

import java.util.Locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** The serializer of a special crafting recipe: the data file names the type and maybe a "category" (default misc). */
public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {

    private final MapCodec<T> codec;
    private final StreamCodec<RegistryFriendlyByteBuf, T> streamCodec;

    public SimpleCraftingRecipeSerializer(SimpleCraftingRecipeSerializer.Factory<T> factory) {
        this.codec = MapCodec.assumeMapUnsafe(new Codec<T>() {
            @Override
            public <J> DataResult<T> parse(DynamicOps<J> ops, J input) {
                JsonElement json = ops.convertTo(JsonOps.INSTANCE, input);
                JsonElement category = json instanceof JsonObject o ? o.get("category") : null;
                try {
                    return DataResult.success(factory.create(category == null ? CraftingBookCategory.MISC
                            : CraftingBookCategory.valueOf(category.getAsString().toUpperCase(Locale.ROOT))));
                } catch (IllegalArgumentException e) {
                    // An unknown category is an error here, whereas Minecraft's codec falls back
                    // to misc for it, just as it does when the field is missing.
                    return DataResult.error(() -> "Unknown crafting category: " + category);
                }
            }
        });
        this.streamCodec = StreamCodec.of(
                (buf, recipe) -> buf.writeVarInt(recipe.category().ordinal()),
                buf -> factory.create(CraftingBookCategory.values()[buf.readVarInt()]));
    }

    @Override
    public MapCodec<T> codec() {
        return codec;
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, T> streamCodec() {
        return streamCodec;
    }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        T create(CraftingBookCategory category);
    }
}
