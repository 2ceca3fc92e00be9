// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    /** Drops every non-empty slot of the container at the block's position. */
    public static void dropContents(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), container.getItem(i));
        }
    }

    /** Spawns the stack (a copy; the given stack is emptied) as an item entity inside the block at x,y,z. */
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        if (stack.isEmpty()) return;
        RandomSource r = level.random;
        ItemEntity item = new ItemEntity(level,
                x + 0.125 + r.nextDouble() * 0.75, y + 0.125 + r.nextDouble() * 0.75, z + 0.125 + r.nextDouble() * 0.75,
                stack.copy());
        item.setDeltaMovement((r.nextDouble() - 0.5) * 0.1, 0.2, (r.nextDouble() - 0.5) * 0.1);
        stack.setCount(0);
        level.addFreshEntity(item);
    }
}
