package com.rentalio.refraction.common.core;

import com.rentalio.refraction.api.IPrecision;
import com.rentalio.refraction.api.ItemData;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DispenserBlock;

/**
 * Lets a dispenser use the screwdriver on an {@link IPrecision} block in front of it. Any other
 * target falls back to the default dispense behaviour.
 */
public class DispenserScrewDriverBehavior extends DefaultDispenseItemBehavior {

    @Nonnull
    @Override
    protected ItemStack execute(BlockSource source, ItemStack stack) {
        Level world = source.level();
        // The target is the block directly in front of the dispenser's face.
        Direction facing = world.getBlockState(source.pos()).getValue(DispenserBlock.FACING);
        BlockPos pos = source.pos().relative(facing);
        Block block = world.getBlockState(pos).getBlock();
        if (block instanceof IPrecision) {
            // The invert flag comes from the stack's "invertX" data. The side passed to adjust is
            // the target's face that points back at the dispenser.
            boolean invert = ItemData.getBoolean(stack, "invertX");
            ((IPrecision) block).adjust(world, pos, stack, invert, facing.getOpposite());
            return stack; // the block was adjusted, so the screwdriver stays in the dispenser
        }
        // Any other block gets the default behaviour, which ejects the screwdriver.
        return super.execute(source, stack);
    }
}
