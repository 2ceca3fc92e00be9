// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A dropped stack: falls (0.04 per tick) until it lands on a block that blocks motion, slides to rest, and is gone after 6000 ticks. */
public class ItemEntity extends Entity {
    public static final int LIFETIME = 6000;
    private ItemStack item = ItemStack.EMPTY;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.random.nextDouble() * 0.2 - 0.1, 0.2, level.random.nextDouble() * 0.2 - 0.1);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setDeltaMovement(dx, dy, dz);
        setItem(stack);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack stack) {
        this.item = stack;
    }

    /**
     * Unlike the game's item entity, this tick has no pickup delay, never merges with nearby
     * stacks of the same item, and does not float in water or lava.
     */
    @Override
    public void tick() {
        if (item.isEmpty()) {
            discard();
            return;
        }
        baseTick();
        setDeltaMovement(getDeltaMovement().add(0.0, -0.04, 0.0));
        move();
        if (++age >= LIFETIME) discard();
    }

    /**
     * Only the cell at the new position is tested, so walls and ceilings do not stop the item as
     * the game's collision would. On landing, friction is a flat 0.6 rather than the friction of
     * the block below.
     */
    @Override
    protected void move() {
        Vec3 m = getDeltaMovement();
        double x = getX() + m.x, y = getY() + m.y, z = getZ() + m.z;
        BlockPos at = BlockPos.containing(x, y, z);
        boolean landed = m.y <= 0 && level().getBlockState(at).blocksMotion();
        if (landed) {
            y = at.getY() + 1.0;
            m = new Vec3(m.x * 0.6, 0.0, m.z * 0.6);
        }
        setPos(x, y, z);
        setOnGround(landed);
        m = m.scale(0.98);
        setDeltaMovement(Math.abs(m.x) < 0.003 ? 0 : m.x, m.y, Math.abs(m.z) < 0.003 ? 0 : m.z);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Age", (short) age);
        if (!item.isEmpty()) tag.put("Item", item.save(level().registryAccess()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getShort("Age");
        item = tag.contains("Item") ? ItemStack.parse(level().registryAccess(), tag.getCompound("Item")).orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
        if (item.isEmpty()) discard();
    }
}
