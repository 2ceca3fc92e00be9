// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A living entity whose goals run on the server each tick, moving it through its navigation. */
public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected LookControl lookControl;
    protected PathNavigation navigation;
    private final NonNullList<ItemStack> handItems = NonNullList.withSize(2, ItemStack.EMPTY);
    private final NonNullList<ItemStack> armorItems = NonNullList.withSize(4, ItemStack.EMPTY);
    private float speed = 0.3F;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.navigation = new PathNavigation(this, level);
        if (!level.isClientSide) registerGoals();
    }

    protected void registerGoals() {
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    /** Blocks per tick at a speed modifier of 1. */
    public float getSpeed() {
        return speed;
    }

    @Override
    public void tick() {
        if (!level().isClientSide && !isRemoved()) {
            targetSelector.tick();
            goalSelector.tick();
            navigation.tick();
            lookControl.tick();
        }
        super.tick();
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        switch (slot.getType()) {
            case HAND: return handItems.get(slot.getIndex());
            case HUMANOID_ARMOR: return armorItems.get(slot.getIndex());
            // The body slot always gives an empty stack here and setItemSlot drops it; Minecraft's
            // Mob keeps a body armor item for that slot.
            default: return ItemStack.EMPTY;
        }
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot.getType()) {
            case HAND: handItems.set(slot.getIndex(), stack); break;
            case HUMANOID_ARMOR: armorItems.set(slot.getIndex(), stack); break;
            default: break;
        }
    }
}
