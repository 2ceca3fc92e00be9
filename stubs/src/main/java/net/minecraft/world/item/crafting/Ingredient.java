// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Accepts a stack whose item is one of the listed ones (count and components are not looked at). */
public final class Ingredient implements Predicate<ItemStack> {

    public static final Ingredient EMPTY = new Ingredient(new ItemStack[0]);

    /** The number of stacks (var-int), then each stack. */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buf, ingredient) -> {
                buf.writeVarInt(ingredient.items.length);
                for (ItemStack stack : ingredient.items) ItemStack.STREAM_CODEC.encode(buf, stack);
            },
            buf -> {
                ItemStack[] items = new ItemStack[buf.readVarInt()];
                for (int i = 0; i < items.length; i++) items[i] = ItemStack.STREAM_CODEC.decode(buf);
                return items.length == 0 ? EMPTY : new Ingredient(items);
            });

    /**
     * Reads {"item": "ns:id"} or a list of such; item tags are not served by the stand-in and are
     * refused, as are unknown items and an empty list.
     */
    public static final Codec<Ingredient> CODEC_NONEMPTY = new Codec<>() {
        @Override
        public <T> DataResult<Ingredient> parse(DynamicOps<T> ops, T input) {
            JsonElement json = ops.convertTo(JsonOps.INSTANCE, input);
            JsonArray values = json instanceof JsonArray array ? array : new JsonArray();
            if (!json.isJsonArray()) values.add(json);
            ItemStack[] items = new ItemStack[values.size()];
            for (int i = 0; i < items.length; i++) {
                JsonElement value = values.get(i);
                if (!(value instanceof JsonObject o) || !o.has("item")) {
                    return DataResult.error(() -> "Unsupported ingredient value (only {\"item\": id}): " + value);
                }
                Item air = Items.AIR; // read first: the vanilla items register when Items initialises
                ResourceLocation id = ResourceLocation.tryParse(o.get("item").getAsString());
                Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
                if (item == null || item == air) {
                    return DataResult.error(() -> "Unknown item: " + o.get("item"));
                }
                items[i] = new ItemStack(item);
            }
            return items.length == 0 ? DataResult.error(() -> "Item array cannot be empty") : DataResult.success(new Ingredient(items));
        }
    };

    private final ItemStack[] items;

    private Ingredient(ItemStack[] items) {
        this.items = items;
    }

    public static Ingredient of() {
        return EMPTY;
    }

    public static Ingredient of(ItemLike... items) {
        return of(Arrays.stream(items).map(ItemStack::new));
    }

    public static Ingredient of(ItemStack... stacks) {
        return of(Arrays.stream(stacks));
    }

    public static Ingredient of(Stream<ItemStack> stacks) {
        ItemStack[] items = stacks.filter(s -> !s.isEmpty()).toArray(ItemStack[]::new);
        return items.length == 0 ? EMPTY : new Ingredient(items);
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        // An ingredient with no items matches nothing here, whereas Minecraft's empty ingredient
        // matches exactly the empty stack.
        for (ItemStack item : items) {
            if (item.is(stack.getItem())) return true;
        }
        return false;
    }

    public ItemStack[] getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items.length == 0;
    }

    @Override
    public String toString() {
        return "Ingredient" + Arrays.toString(items);
    }
}
