// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.item.crafting;

import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A furnace recipe: one ingredient gives the result. Its data file: {"type": "minecraft:smelting", "ingredient": .., "result": {"id": ..}}. */
public class SmeltingRecipe implements Recipe<SingleRecipeInput> {

    private final Ingredient ingredient;
    private final ItemStack result;

    public SmeltingRecipe(Ingredient ingredient, ItemStack result) {
        this.ingredient = ingredient;
        this.result = result;
    }

    @Override
    public boolean matches(SingleRecipeInput input, Level level) {
        return ingredient.test(input.item());
    }

    @Override
    public ItemStack assemble(SingleRecipeInput input, HolderLookup.Provider registries) {
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        NonNullList<Ingredient> list = NonNullList.create();
        list.add(ingredient);
        return list;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return RecipeSerializer.SMELTING_RECIPE;
    }

    @Override
    public RecipeType<?> getType() {
        return RecipeType.SMELTING;
    }

    static class Serializer implements RecipeSerializer<SmeltingRecipe> {

        private final MapCodec<SmeltingRecipe> codec = MapCodec.assumeMapUnsafe(new Codec<>() {
            @Override
            public <T> DataResult<SmeltingRecipe> parse(DynamicOps<T> ops, T input) {
                JsonElement json = ops.convertTo(JsonOps.INSTANCE, input);
                // Only the ingredient and the result are read here, whereas Minecraft also reads
                // group, category, experience and cookingtime (default 200) and keeps them on the
                // recipe.
                if (!(json instanceof JsonObject o) || !o.has("ingredient") || !o.has("result")) {
                    return DataResult.error(() -> "A smelting recipe needs an ingredient and a result");
                }
                Optional<Ingredient> ingredient = Ingredient.CODEC_NONEMPTY.parse(JsonOps.INSTANCE, o.get("ingredient")).result();
                Optional<ItemStack> result = ItemStack.STRICT_CODEC.parse(JsonOps.INSTANCE, o.get("result")).result();
                if (ingredient.isEmpty() || result.isEmpty()) return DataResult.error(() -> "Bad smelting recipe: " + o);
                return DataResult.success(new SmeltingRecipe(ingredient.get(), result.get()));
            }
        });

        private final StreamCodec<RegistryFriendlyByteBuf, SmeltingRecipe> streamCodec = StreamCodec.of(
                (buf, recipe) -> {
                    // Minecraft's stream codec also carries the group, category, experience and
                    // cooking time, but this stub sends only these two.
                    Ingredient.CONTENTS_STREAM_CODEC.encode(buf, recipe.ingredient);
                    ItemStack.STREAM_CODEC.encode(buf, recipe.result);
                },
                buf -> new SmeltingRecipe(Ingredient.CONTENTS_STREAM_CODEC.decode(buf), ItemStack.STREAM_CODEC.decode(buf)));

        @Override
        public MapCodec<SmeltingRecipe> codec() {
            return codec;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, SmeltingRecipe> streamCodec() {
            return streamCodec;
        }
    }
}
