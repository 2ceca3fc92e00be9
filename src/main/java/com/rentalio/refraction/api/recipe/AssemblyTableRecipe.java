package com.rentalio.refraction.api.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.rentalio.refraction.api.CapsUtils;
import com.rentalio.refraction.api.Utils;
import com.rentalio.refraction.init.recipies.ModRecipes;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A recipe for the assembly table.
 */
public class AssemblyTableRecipe implements Recipe<Container>, IAssemblyBehavior {
	
	/**
	 * Ticks before output appears; at 20 ticks per second, 200 is ten seconds.
	 */
	public static final int DEFAULT_TIME = 200;
	
	private final ResourceLocation id;
	
	private final List<Ingredient> ingredients;
	private final ItemStack result;
	
	/**
	 * Alpha is used as beam strength; every bound is inclusive and in the range 0..255.
	 */
	private final int minRed, minGreen, minBlue, minStrength;
	private final int maxRed, maxGreen, maxBlue, maxStrength;
	private final boolean colorFromBeam;
	
	private final int time;
	
	public AssemblyTableRecipe(ResourceLocation id, List<Ingredient> ingredients, ItemStack result,
							   Color min, Color max, boolean colorFromBeam, int time) {
		this.id = id;
		// An unmodifiable copy, so getRecipe can hand it out and later changes to the caller's
		// list are not seen.
		this.ingredients = List.copyOf(ingredients);
		this.result = result;
		// Each channel is ordered separately, so reversed bounds still form a range; for example,
		// min red 200 and max red 50 give 50..200.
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
		// The occupied-slot count must equal the ingredient count, so extra items block the
		// recipe; an ingredient with count 3 needs three occupied slots.
		return ingredients.size() == CapsUtils.getOccupiedSlotCount(items)
				&& color.getRed() >= minRed && color.getRed() <= maxRed
				&& color.getGreen() >= minGreen && color.getGreen() <= maxGreen
				&& color.getBlue() >= minBlue && color.getBlue() <= maxBlue
				&& color.getAlpha() >= minStrength && color.getAlpha() <= maxStrength
				&& Utils.matchIngredients(CapsUtils.getListOfItems(items), ingredients);
	}
	
	@Override
	public boolean tick(Color color, IItemHandlerModifiable items, IItemHandlerModifiable output, int ticks) {
		// Keeps running until ticks reaches time; with the default 200, output happens on the call
		// where ticks is 200.
		if (ticks < time) {
			return true;
		}
		// Inputs are cleared before output slot 0 is overwritten, not merged with what is already
		// there.
		CapsUtils.clearInventory(items);
		// Work on a copy so the color tag never lands on the stored result.
		ItemStack crafted = result.m_41777_();
		if (colorFromBeam) {
			CompoundTag tag = crafted.m_41784_();
			// Stores packed ARGB, so strength is kept in the top byte.
			tag.m_128405_("color", color.getRGB());
		}
		output.setStackInSlot(0, crafted);
		return false;
	}
	
	@Override
	public boolean canEditItems(IItemHandlerModifiable items, IItemHandlerModifiable output, int ticks) {
		return false;
	}
	
	/**
	 * Always false, so vanilla recipe lookups never select this recipe; canAccept does the
	 * matching.
	 */
	public boolean m_5818_(@Nonnull Container handler, @Nonnull Level worldIn) {
		return false;
	}
	
	@Nonnull
	public ItemStack m_5874_(@Nonnull Container handler, @Nonnull RegistryAccess access) {
		return result.m_41777_();
	}
	
	public boolean m_8004_(int width, int height) {
		return true;
	}
	
	@Nonnull
	@Override
	public ItemStack m_8043_(@Nonnull RegistryAccess access) {
		// Returns the stored stack itself; callers must not modify it.
		return result;
	}
	
	@Nonnull
	@Override
	public NonNullList<Ingredient> m_7527_() {
		// A fresh list on each call, so edits to it never reach the recipe.
		NonNullList<Ingredient> list = NonNullList.<Ingredient>m_122779_();
		list.addAll(ingredients);
		return list;
	}
	
	@Nonnull
	@Override
	public ResourceLocation m_6423_() {
		return id;
	}
	
	@Nonnull
	@Override
	public RecipeSerializer<?> m_7707_() {
		return ModRecipes.ASSEMBLY_SERIALIZER.get();
	}
	
	@Nonnull
	@Override
	public RecipeType<?> m_6671_() {
		return ModRecipes.ASSEMBLY_TYPE.get();
	}
	
	public static class Serializer implements RecipeSerializer<AssemblyTableRecipe> {
		
		/**
		 * A missing key yields the fallback. Otherwise there must be exactly four ints, each
		 * 0..255, or the Color constructor throws.
		 */
		private static Color readColor(JsonObject json, String key, Color fallback) {
			if (!json.has(key)) return fallback;
			JsonArray arr = GsonHelper.m_13933_(json, key);
			if (arr.size() != 4) {
				throw new JsonSyntaxException(key + " must be [red, green, blue, strength]");
			}
			return new Color(arr.get(0).getAsInt(), arr.get(1).getAsInt(), arr.get(2).getAsInt(), arr.get(3).getAsInt());
		}
		
		@Nonnull
		@Override
		public AssemblyTableRecipe m_6729_(@Nonnull ResourceLocation id, @Nonnull JsonObject json) {
			List<Ingredient> ingredients = new ArrayList<>();
			for (JsonElement element : GsonHelper.m_13933_(json, "ingredients")) {
				JsonObject entry = element.getAsJsonObject();
				// The ingredient is added count times; a count of 0 or less adds nothing.
				int count = GsonHelper.m_13824_(entry, "count", 1);
				Ingredient i = Ingredient.m_288218_(entry, false);
				if (i.m_43947_()) {
					throw new JsonSyntaxException("Empty ingredient in " + id);
				}
				for (int j = 0; j < count; j++) {
					ingredients.add(i);
				}
			}
			// Rejected because an empty list would only match an empty table.
			if (ingredients.isEmpty()) {
				throw new JsonSyntaxException("Assembly recipe " + id + " has no ingredients");
			}
			// NBT on the result is read, and an air result is rejected.
			ItemStack result = CraftingHelper.getItemStack(GsonHelper.m_13930_(json, "result"), true, true);
			boolean colorFromBeam = GsonHelper.m_13855_(json, "color_from_beam", false);
			// The defaults span the full range, so omitted bounds accept any beam.
			Color min = readColor(json, "min_color", new Color(0, 0, 0, 0));
			Color max = readColor(json, "max_color", new Color(255, 255, 255, 255));
			int time = GsonHelper.m_13824_(json, "time", DEFAULT_TIME);
			return new AssemblyTableRecipe(id, ingredients, result, min, max, colorFromBeam, time);
		}
		
		@Override
		public AssemblyTableRecipe m_8005_(@Nonnull ResourceLocation id, @Nonnull FriendlyByteBuf buffer) {
			// Read order must match m_6178_ exactly: varint count, ingredients, result, min ARGB,
			// max ARGB, flag, varint time.
			int length = buffer.m_130242_();
			List<Ingredient> ingredients = new ArrayList<>(length);
			for (int i = 0; i < length; i++) {
				ingredients.add(Ingredient.m_43940_(buffer));
			}
			ItemStack result = buffer.m_130267_();
			// The true flag keeps alpha, matching getRGB, which packs strength into the top byte.
			Color min = new Color(buffer.readInt(), true);
			Color max = new Color(buffer.readInt(), true);
			boolean colorFromBeam = buffer.readBoolean();
			int time = buffer.m_130242_();
			return new AssemblyTableRecipe(id, ingredients, result, min, max, colorFromBeam, time);
		}
		
		@Override
		public void m_6178_(@Nonnull FriendlyByteBuf buffer, @Nonnull AssemblyTableRecipe recipe) {
			// Counts are already expanded, so each copy of an ingredient is written separately.
			buffer.m_130130_(recipe.ingredients.size());
			for (Ingredient ingredient : recipe.ingredients) {
				ingredient.m_43923_(buffer);
			}
			buffer.m_130055_(recipe.result);
			buffer.writeInt(recipe.getMinColor().getRGB());
			buffer.writeInt(recipe.getMaxColor().getRGB());
			buffer.writeBoolean(recipe.colorFromBeam);
			buffer.m_130130_(recipe.time);
		}
		
	}

	@Override
	public String toString() {
		return "AssemblyTableRecipe[" + id + " -> " + ForgeRegistries.ITEMS.getKey(result.m_41720_()) + "]";
	}
}
