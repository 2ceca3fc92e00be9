// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.item;

import java.util.Map;

/** Armour points per piece, and the material's toughness. */
public record ArmorMaterial(Map<ArmorItem.Type, Integer> defense, int enchantmentValue, float toughness,
                            float knockbackResistance) {
}
