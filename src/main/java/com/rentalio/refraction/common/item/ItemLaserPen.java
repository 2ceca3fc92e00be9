package com.rentalio.refraction.common.item;

import com.rentalio.refraction.common.entity.EntityLaserPointer;
import com.rentalio.refraction.init.ModEntities;

import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nonnull;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * While used, puts a laser dot on the block face the user looks at.
 */
public class ItemLaserPen extends Item {

    /** How far the pen reaches, in blocks. */
    private static final double RANGE = 64;

    /** Each user's dot, moved for as long as it lives. */
    private static final Map<LivingEntity, EntityLaserPointer> DOTS = new WeakHashMap<>();

    public ItemLaserPen() {
        super(new Properties().stacksTo(1));
    }

    @Nonnull
    @Override
    public InteractionResultHolder<ItemStack> use(@Nonnull Level worldIn, Player playerIn, @Nonnull InteractionHand hand) {
        playerIn.startUsingItem(hand);
        return InteractionResultHolder.consume(playerIn.getItemInHand(hand));
    }

    @Override
    public int getUseDuration(@Nonnull ItemStack stack, @Nonnull LivingEntity entity) {
        return 72000;
    }

    /**
     * Every tick of use the dot moves to the face looked at; looking at nothing lets it fade.
     */
    @Override
    public void onUseTick(@Nonnull Level level, @Nonnull LivingEntity user, @Nonnull ItemStack stack, int remainingUseDuration) {
        if (level.isClientSide) return;
        Vec3 eye = user.getEyePosition();
        BlockHitResult hit = level.clip(new ClipContext(eye, eye.add(user.getLookAngle().scale(RANGE)),
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, user));
        if (hit.getType() == HitResult.Type.MISS) return;
        EntityLaserPointer dot = DOTS.get(user);
        boolean fresh = dot == null || dot.isRemoved() || dot.level() != level;
        if (fresh) dot = new EntityLaserPointer(ModEntities.LASER_POINTER.get(), level);
        dot.point(hit);
        if (fresh) {
            level.addFreshEntity(dot);
            DOTS.put(user, dot);
        }
    }
}
