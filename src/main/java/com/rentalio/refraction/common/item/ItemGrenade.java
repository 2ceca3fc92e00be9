/*
 * Throws a grenade entity in the stack's colour each time the item is used, and shows that colour
 * in the tooltip. The colour comes from the stack's "color" value. The entity is created only on
 * the server, while the stack is consumed on both sides.
 */
package com.rentalio.refraction.common.item;

import com.rentalio.refraction.api.ItemData;
import com.rentalio.refraction.api.RefractionTooltips;
import com.rentalio.refraction.common.entity.EntityGrenade;
import com.rentalio.refraction.init.ModEntities;

import java.awt.Color;
import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Thrown on use; where it lands it acts in its colour (see EntityGrenade).
 */
public class ItemGrenade extends Item {

    private static final double SPEED = 0.8;

    public ItemGrenade() {
        super(new Properties().stacksTo(16));
    }

    /** The grenade's colour; white when uncoloured. */
    public Color getColor(ItemStack stack) {
        // The stored int is read as packed ARGB with its alpha kept, so a stack without the key
        // gives opaque white (0xFFFFFFFF).
        return new Color(ItemData.getInt(stack, "color", 0xFFFFFFFF), true);
    }

    @Nonnull
    @Override
    public InteractionResultHolder<ItemStack> use(@Nonnull Level worldIn, Player playerIn, @Nonnull InteractionHand hand) {
        ItemStack stack = playerIn.getItemInHand(hand);
        if (!worldIn.isClientSide) {
            // Only the server adds the entity; shoot receives the thrower, the stack's colour and
            // SPEED 0.8.
            worldIn.addFreshEntity(new EntityGrenade(ModEntities.GRENADE.get(), worldIn).shoot(playerIn, getColor(stack), SPEED));
        }
        // This sits outside the server check, so each use takes one grenade on both client and
        // server.
        stack.consume(1, playerIn);
        return InteractionResultHolder.sidedSuccess(stack, worldIn.isClientSide);
    }

    @Override
    public void appendHoverText(@Nonnull ItemStack stack, @Nonnull Item.TooltipContext context, @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flag) {
        RefractionTooltips.colorLine(stack, tooltip);
    }
}
