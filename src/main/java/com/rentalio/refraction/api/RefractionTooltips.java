package com.rentalio.refraction.api;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * Shared tooltip line builders. Keeps the color / simple-name presentation
 * in one place.
 */
public final class RefractionTooltips {

    /**
     * Static helpers only; never instantiated.
     */
    private RefractionTooltips() {
    }

    /**
     * Appends a "simple name" line for {@code block}, sourced from the
     * {@code simple_name.refraction:*} translation keys.
     * No-op if the registry lookup fails.
     */
    public static void simpleName(Block block, List<Component> tooltip) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        if (id != null) {
            // Only the id path is used: a block with id ns:prism gives key
            // simple_name.refraction:prism.
            tooltip.add(Component.translatable("simple_name.refraction:" + id.getPath()));
        }
    }

    /**
     * Appends the standard color line. When {@code stack} carries a
     * "color" value, shows it as {@code #RRGGBB} in gray;
     * otherwise shows a dim "uncolored" hint.
     */
    public static void colorLine(ItemStack stack, List<Component> tooltip) {
        if (ItemData.contains(stack, "color")) {
            // Masking drops the top byte so the hex is always six digits: 0xFF336699 shows as
            // #336699.
            int rgb = ItemData.getInt(stack, "color", 0) & 0xFFFFFF;
            tooltip.add(Component.translatable("tooltip.refraction.color",
                    String.format("#%06X", rgb)).withStyle(ChatFormatting.GRAY));
        } else {
            tooltip.add(Component.translatable("tooltip.refraction.uncolored")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
