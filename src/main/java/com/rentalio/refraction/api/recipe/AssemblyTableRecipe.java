/*
 * Holds an assembly-table recipe: ingredients with one list entry per counted item, a result
 * stack, an inclusive RGBA range for the beam color (alpha is called strength), a flag for
 * stamping that color on the output, and a time in ticks. canAccept checks slot occupancy, the
 * color bounds and the ingredient match. tick waits until its tick count reaches time, then
 * empties the inputs and puts a copy of the result in output slot 0. The nested Serializer reads
 * recipes from JSON, with encoding rejected, and sends them over the network in a fixed field
 * order.
 */
package com.rentalio.refraction.api.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import com.rentalio.refraction.api.CapsUtils;
import com.rentalio.refraction.api.ItemData;
import com.rentalio.refraction.api.Utils;
import com.rentalio.refraction.init.recipies.ModRecipes;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

/**
 * A recipe for the assembly table. Its id lives in the RecipeHolder the recipe manager wraps it in.
 */
public class AssemblyTableRecipe implements Recipe<RecipeInput>, IAssemblyBehavior {
	
	/**
	 * Ticks used when the JSON has no time key.
	 */
	public static final int DEFAULT_TIME = 200;
	
	private final List<Ingredient> ingredients;
	private final ItemStack result;
	
	private final int minRed, minGreen, minBlue, minStrength;
	private final int maxRed, maxGreen, maxBlue, maxStrength;
	private final boolean colorFromBeam;
	
	private final int time;
	
	public AssemblyTableRecipe(List<Ingredient> ingredients, ItemStack result,
							   Color min, Color max, boolean colorFromBeam, int time) {
		// List.copyOf rejects null entries and yields an unmodifiable list, so getRecipe can
		// return it directly.
		this.ingredients = List.copyOf(ingredients);
		this.result = result;
		// Each channel is ordered on its own, so min (255,0,0,0) with max (0,255,0,255) becomes
		// min (0,0,0,0) and max (255,255,0,255).
		this.minRed = Math.min(min.getRed(), max.getRed());
		this.maxRed = Math.max(min.getRed(), max.getRed());
		this.minGreen = Math.min(min.getGreen(), max.getGreen());
		this.maxGreen = Math.max(min.getGreen(), max.getGreen());
		this.minBlue = Math.min(min.getBlue(), max.getBlue());
		this.maxBlue = Math.max(min.getBlue(), max.getBlue());
		this.minStrength = Math.min(min.getAlpha(), max.getAlpha());
		this.maxStrength = Math.max(min.getAlpha(), max.getAlpha());
		this.colorFromBeam = colorFromBeam;
		this.time = time;
	}
	
	public Color getMinColor() {
		return new Color(minRed, minGreen, minBlue, minStrength);
	}
	
	public Color getMaxColor() {
		return new Color(maxRed, maxGreen, maxBlue, maxStrength);
	}
	
	public List<Ingredient> getRecipe() {
		return ingredients;
	}
	
	public ItemStack getResult() {
		return result;
	}
	
	public boolean isColorFromBeam() {
		return colorFromBeam;
	}
	
	@Override
	public boolean canAccept(Color color, IItemHandler items) {
		// The occupied-slot count must equal the ingredient count, so a recipe with two
		// ingredients fails with three filled slots before any item matching; every channel bound
		// is inclusive.
		return ingredients.size() == CapsUtils.getOccupiedSlotCount(items)
				&& color.getRed() >= minRed && color.getRed() <= maxRed
				&& color.getGreen() >= minGreen && color.getGreen() <= maxGreen
				&& color.getBlue() >= minBlue && color.getBlue() <= maxBlue
				&& color.getAlpha() >= minStrength && color.getAlpha() <= maxStrength
				&& Utils.matchIngredients(CapsUtils.getListOfItems(items), ingredients);
	}
	
	@Override
	public boolean tick(Color color, IItemHandlerModifiable items, IItemHandlerModifiable output, int ticks) {
		// With time 200, calls with ticks 0 to 199 return true, and the call with ticks 200 crafts
		// and returns false.
		if (ticks < time) {
			return true;
		}
		// The inputs are cleared before the output is set, and setStackInSlot replaces whatever is
		// in slot 0 rather than merging with it.
		CapsUtils.clearInventory(items);
		// A copy keeps the stored result from being changed by the color write or by later use of
		// the output stack.
		ItemStack crafted = result.copy();
		if (colorFromBeam) {
			// getRGB packs alpha into the top byte, so the stored int carries strength as well as
			// red, green and blue.
			ItemData.putInt(crafted, "color", color.getRGB());
		}
		output.setStackInSlot(0, crafted);
		return false;
	}
	
	@Override
	public boolean canEditItems(IItemHandlerModifiable items, IItemHandlerModifiable output, int ticks) {
		return false;
	}
	
	public boolean matches(@Nonnull RecipeInput input, @Nonnull Level level) {
		// Always false, so matching against a RecipeInput never succeeds; the real checks live in
		// canAccept.
		return false;
	}
	
	@Nonnull
	public ItemStack assemble(@Nonnull RecipeInput input, @Nonnull HolderLookup.Provider access) {
		return result.copy();
	}
	
	public boolean canCraftInDimensions(int width, int height) {
		return true;
	}
	
	@Nonnull
	@Override
	public ItemStack getResultItem(@Nonnull HolderLookup.Provider access) {
		// Returns the stored stack itself rather than a copy, so callers must not modify it.
		return result;
	}
	
	@Nonnull
	@Override
	public NonNullList<Ingredient> getIngredients() {
		// A fresh list on each call, so callers who change it leave the recipe's own ingredients
		// untouched.
		NonNullList<Ingredient> list = NonNullList.<Ingredient>create();
		list.addAll(ingredients);
		return list;
	}
	
	@Nonnull
	@Override
	public RecipeSerializer<?> getSerializer() {
		return ModRecipes.ASSEMBLY_SERIALIZER.get();
	}
	
	@Nonnull
	@Override
	public RecipeType<?> getType() {
		return ModRecipes.ASSEMBLY_TYPE.get();
	}
	
	public static class Serializer implements RecipeSerializer<AssemblyTableRecipe> {
		
		/**
		 * Reads the recipe's JSON object with fromJson below. Recipes are never written back as
		 * JSON, so encoding only reports an error.
		 */
		private final MapCodec<AssemblyTableRecipe> codec = MapCodec.assumeMapUnsafe(ExtraCodecs.JSON.flatXmap(this::read,
				recipe -> DataResult.error(() -> "Assembly recipes are read from JSON, never written to it")));
		
		private final StreamCodec<RegistryFriendlyByteBuf, AssemblyTableRecipe> streamCodec = StreamCodec.of(this::toNetwork, this::fromNetwork);
		
		@Nonnull
		@Override
		public MapCodec<AssemblyTableRecipe> codec() {
			return codec;
		}
		
		@Nonnull
		@Override
		public StreamCodec<RegistryFriendlyByteBuf, AssemblyTableRecipe> streamCodec() {
			return streamCodec;
		}
		
		/**
		 * A failed check (or malformed JSON) becomes an error result carrying its message.
		 */
		private DataResult<AssemblyTableRecipe> read(JsonElement json) {
			try {
				return DataResult.success(fromJson(json.getAsJsonObject()));
			} catch (RuntimeException e) {
				// E.g. a bad color array yields "Assembly recipe: min_color must be [red, green,
				// blue, strength]".
				String message = "Assembly recipe: " + e.getMessage();
				return DataResult.error(() -> message);
			}
		}
		
		private static Color readColor(JsonObject json, String key, Color fallback) {
			if (!json.has(key)) return fallback;
			JsonArray arr = GsonHelper.getAsJsonArray(json, key);
			// A channel outside 0 to 255 makes the Color constructor throw
			// IllegalArgumentException, which read also turns into an error result.
			if (arr.size() != 4) {
				throw new JsonSyntaxException(key + " must be [red, green, blue, strength]");
			}
			return new Color(arr.get(0).getAsInt(), arr.get(1).getAsInt(), arr.get(2).getAsInt(), arr.get(3).getAsInt());
		}
		
		@Nonnull
		public AssemblyTableRecipe fromJson(@Nonnull JsonObject json) {
			List<Ingredient> ingredients = new ArrayList<>();
			for (JsonElement element : GsonHelper.getAsJsonArray(json, "ingredients")) {
				JsonObject entry = element.getAsJsonObject();
				// An entry with count 3 adds the same ingredient three times, while a count of 0
				// or less adds nothing for that entry.
				int count = GsonHelper.getAsInt(entry, "count", 1);
				// getOrThrow throws when parsing fails, and read turns that into an error result.
				Ingredient ingredient = Ingredient.CODEC_NONEMPTY.parse(JsonOps.INSTANCE, entry).getOrThrow();
				if (ingredient.isEmpty()) {
					throw new JsonSyntaxException("Empty ingredient in assembly recipe");
				}
				for (int j = 0; j < count; j++) {
					ingredients.add(ingredient);
				}
			}
			// This also catches JSON whose entries all have a count of 0 or less.
			if (ingredients.isEmpty()) {
				throw new JsonSyntaxException("Assembly recipe has no ingredients");
			}
			// Components on the result are read, and an air result is rejected.
			ItemStack result = ItemStack.STRICT_CODEC.parse(JsonOps.INSTANCE, GsonHelper.getAsJsonObject(json, "result")).getOrThrow();
			boolean colorFromBeam = GsonHelper.getAsBoolean(json, "color_from_beam", false);
			// The defaults span the full range, so a recipe without bounds accepts every beam
			// color.
			Color min = readColor(json, "min_color", new Color(0, 0, 0, 0));
			Color max = readColor(json, "max_color", new Color(255, 255, 255, 255));
			int time = GsonHelper.getAsInt(json, "time", DEFAULT_TIME);
			return new AssemblyTableRecipe(ingredients, result, min, max, colorFromBeam, time);
		}
		
		public AssemblyTableRecipe fromNetwork(@Nonnull RegistryFriendlyByteBuf buffer) {
			// Read order must match toNetwork exactly: varint count, ingredients, result, min ARGB,
			// max ARGB, flag, varint time.
			int length = buffer.readVarInt();
			List<Ingredient> ingredients = new ArrayList<>(length);
			for (int i = 0; i < length; i++) {
				ingredients.add(Ingredient.CONTENTS_STREAM_CODEC.decode(buffer));
			}
			ItemStack result = ItemStack.STREAM_CODEC.decode(buffer);
			// The true flag makes Color read the alpha byte that getRGB wrote, so strength
			// survives the round trip.
			Color min = new Color(buffer.readInt(), true);
			Color max = new Color(buffer.readInt(), true);
			boolean colorFromBeam = buffer.readBoolean();
			int time = buffer.readVarInt();
			return new AssemblyTableRecipe(ingredients, result, min, max, colorFromBeam, time);
		}
		
		public void toNetwork(@Nonnull RegistryFriendlyByteBuf buffer, @Nonnull AssemblyTableRecipe recipe) {
			buffer.writeVarInt(recipe.ingredients.size());
			for (Ingredient ingredient : recipe.ingredients) {
				Ingredient.CONTENTS_STREAM_CODEC.encode(buffer, ingredient);
			}
			ItemStack.STREAM_CODEC.encode(buffer, recipe.result);
			// The colors are sent as packed ARGB ints built from the already ordered bounds, so
			// the receiving constructor leaves them as they are.
			buffer.writeInt(recipe.getMinColor().getRGB());
			buffer.writeInt(recipe.getMaxColor().getRGB());
			buffer.writeBoolean(recipe.colorFromBeam);
			buffer.writeVarInt(recipe.time);
		}
		
	}

	@Override
	public String toString() {
		// The registry key of the result item is the only thing identifying the recipe in this
		// text.
		return "AssemblyTableRecipe[" + BuiltInRegistries.ITEM.getKey(result.getItem()) + "]";
	}
}
