package com.rentalio.refraction.common.item;

import com.rentalio.refraction.api.ConfigValues;
import com.rentalio.refraction.api.IAmmo;
import com.rentalio.refraction.api.IAmmoConsumer;
import com.rentalio.refraction.api.ItemData;
import com.rentalio.refraction.api.RefractionTooltips;
import com.rentalio.refraction.api.Utils;
import com.rentalio.refraction.common.entity.EntityPlasma;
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
 * Fires plasma in the colour of a carried light cartridge, draining its pigment. The colour is
 * picked by sneak-scrolling (EventHandlerClient); does nothing while DISABLE_PHOTON_CANNON is set.
 */
public class ItemPhotonCannon extends Item implements IAmmoConsumer {

    /** Pigment one shot drains. */
    private static final int SHOT_COST = 10;
    private static final double SPEED = 1.5;

    public ItemPhotonCannon() {
        super(new Properties().stacksTo(1));
    }

    /** The picked colour; white when none was picked. */
    public Color getColor(ItemStack stack) {
        return new Color(ItemData.getInt(stack, "color", 0xFFFFFFFF), true);
    }

    /**
     * The ammo the cannon fires: the first cartridge whose colour matches the cannon's (alpha
     * ignored), or the first cartridge at all while the cannon has no colour; empty if none.
     */
    public ItemStack findAmmo(Player player, ItemStack gun) {
        boolean colored = ItemData.contains(gun, "color");
        for (ItemStack ammo : IAmmoConsumer.findAllAmmo(player)) {
            Color color = new Color(((IAmmo) ammo.getItem()).getInternalColor(ammo), true);
            if (!colored || Utils.doColorsMatchNoAlpha(color, getColor(gun))) return ammo;
        }
        return ItemStack.EMPTY;
    }

    @Nonnull
    @Override
    public InteractionResultHolder<ItemStack> use(@Nonnull Level worldIn, Player playerIn, @Nonnull InteractionHand hand) {
        ItemStack stack = playerIn.getItemInHand(hand);
        if (ConfigValues.DISABLE_PHOTON_CANNON) return InteractionResultHolder.fail(stack);
        ItemStack ammo = findAmmo(playerIn, stack);
        if (ammo.isEmpty()) return InteractionResultHolder.fail(stack);
        if (!worldIn.isClientSide) {
            IAmmo cartridge = (IAmmo) ammo.getItem();
            Color color = new Color(cartridge.getInternalColor(ammo), true);
            cartridge.drain(ammo, SHOT_COST, false);
            worldIn.addFreshEntity(new EntityPlasma(ModEntities.PLASMA.get(), worldIn).shoot(playerIn, color, SPEED));
        }
        return InteractionResultHolder.sidedSuccess(stack, worldIn.isClientSide);
    }

    @Override
    public void appendHoverText(@Nonnull ItemStack stack, @Nonnull Item.TooltipContext context, @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flag) {
        RefractionTooltips.colorLine(stack, tooltip);
    }
}
