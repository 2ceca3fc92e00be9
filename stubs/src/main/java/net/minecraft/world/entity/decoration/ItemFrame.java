// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ItemFrame extends HangingEntity {
    private ItemStack item = ItemStack.EMPTY;

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
    }

    public ItemFrame(Level level, BlockPos pos, Direction direction) {
        this(EntityType.ITEM_FRAME, level, pos, direction);
    }

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level, BlockPos pos, Direction direction) {
        super(type, level, pos);
        setDirection(direction);
    }

    @Override
    protected AABB calculateBoundingBox(BlockPos pos, Direction direction) {
        return plate(wallCentre(pos, direction), direction, 0.75, 0.75, 1.0 / 16.0);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack stack) {
        setItem(stack, true);
    }

    /** Holds one of the stack's item (a copy). */
    public void setItem(ItemStack stack, boolean updateNeighbours) {
        // The updateNeighbours flag is ignored in this stub; in the game, a true flag makes the
        // frame update the comparator output at the block it hangs on.
        if (!stack.isEmpty()) {
            stack = stack.copy();
            stack.setCount(1);
        }
        this.item = stack;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putByte("Facing", (byte) direction.get3DDataValue());
        if (!item.isEmpty()) tag.put("Item", item.save(level().registryAccess()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("Item")) setItem(ItemStack.parse(level().registryAccess(), tag.getCompound("Item")).orElse(ItemStack.EMPTY), false);
        else item = ItemStack.EMPTY;
        setDirection(Direction.from3DDataValue(tag.getByte("Facing")));
    }
}
