package com.rentalio.refraction.common.item;

import com.rentalio.refraction.client.ClientScreens;

import javax.annotation.Nonnull;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

/**
 * The guide book: using it opens the guide screen.
 */
public class ItemBook extends Item {

    public ItemBook() {
        super(new Properties().stacksTo(1));
    }

    @Nonnull
    @Override
    public InteractionResultHolder<ItemStack> use(@Nonnull Level worldIn, Player playerIn, @Nonnull InteractionHand hand) {
        // The screen opens on the logical client only; the distribution check keeps the
        // client-only screen classes untouched on a dedicated server.
        if (worldIn.isClientSide && FMLEnvironment.dist == Dist.CLIENT) {
            ClientScreens.openGuideBook();
        }
        return InteractionResultHolder.sidedSuccess(playerIn.getItemInHand(hand), worldIn.isClientSide);
    }
}
