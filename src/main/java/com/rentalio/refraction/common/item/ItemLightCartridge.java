package com.rentalio.refraction.common.item;

import com.rentalio.refraction.api.IAmmo;
import com.rentalio.refraction.api.ItemData;
import com.rentalio.refraction.api.RefractionTooltips;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Holds pigment of one colour ("color") for the photon cannon. Only the drained amount is
 * stored ("drained"), so a freshly coloured cartridge is full.
 */
public class ItemLightCartridge extends Item implements IAmmo {

    /** Pigment in a full cartridge. */
    public static final int CAPACITY = 1000;

    public ItemLightCartridge() {
        super(new Properties().stacksTo(1));
    }

    /** The pigment colour as packed ARGB; white when uncoloured. */
    public int getColor(ItemStack stack) {
        return ItemData.getInt(stack, "color", 0xFFFFFFFF);
    }

    /** Coloured and not yet empty. */
    @Override
    public boolean hasColor(@Nonnull ItemStack stack) {
        return ItemData.contains(stack, "color") && remaining(stack) > 0;
    }

    @Override
    public int getInternalColor(@Nonnull ItemStack stack) {
        return getColor(stack);
    }

    /** Drains up to amount, as much as is left. */
    @Override
    public boolean drain(@Nonnull ItemStack stack, int amount, boolean simulate) {
        if (amount <= 0 || !hasColor(stack)) return false;
        if (!simulate) ItemData.putInt(stack, "drained", Math.min(CAPACITY, ItemData.getInt(stack, "drained", 0) + amount));
        return true;
    }

    /** From 0 (empty) to 100 (full). */
    @Override
    public float remainingPercentage(@Nonnull ItemStack stack) {
        return remaining(stack) * 100F / CAPACITY;
    }

    private static int remaining(ItemStack stack) {
        return CAPACITY - ItemData.getInt(stack, "drained", 0);
    }

    @Override
    public void appendHoverText(@Nonnull ItemStack stack, @Nonnull Item.TooltipContext context, @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flag) {
        RefractionTooltips.colorLine(stack, tooltip);
        if (ItemData.contains(stack, "color")) {
            tooltip.add(Component.translatable("tooltip.refraction.pigment", Math.round(remainingPercentage(stack)))
                    .withStyle(ChatFormatting.GRAY));
        }
    }
}
