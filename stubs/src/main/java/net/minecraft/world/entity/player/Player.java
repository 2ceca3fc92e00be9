// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A player: an Inventory (main hand = the selected hotbar slot), the open menu (null while none is
 * open), and a name. Stand-in: the constructor takes the name where the game takes a GameProfile.
 */
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    @Nullable
    public AbstractContainerMenu containerMenu;
    protected int containerCounter;
    private final String name;

    public Player(Level level, BlockPos pos, float yRot, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
        this.yHeadRot = yRot;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        switch (slot) {
            case MAINHAND: return inventory.getSelected();
            case OFFHAND: return inventory.offhand.get(0);
            case BODY: return ItemStack.EMPTY;
            default: return inventory.armor.get(slot.getIndex());
        }
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND: inventory.setItem(inventory.selected, stack); break;
            case OFFHAND: inventory.offhand.set(0, stack); break;
            case BODY: break;
            default: inventory.armor.set(slot.getIndex(), stack); break;
        }
    }

    public double blockInteractionRange() {
        return 4.5;
    }

    /** True if the block's cube is within reach (plus the given distance) of the eyes. */
    public boolean canInteractWithBlock(BlockPos pos, double distance) {
        double reach = blockInteractionRange() + distance;
        double ex = getX(), ey = getEyeY(), ez = getZ();
        double dx = Math.max(Math.max(pos.getX() - ex, ex - (pos.getX() + 1)), 0);
        double dy = Math.max(Math.max(pos.getY() - ey, ey - (pos.getY() + 1)), 0);
        double dz = Math.max(Math.max(pos.getZ() - ez, ez - (pos.getZ() + 1)), 0);
        return dx * dx + dy * dy + dz * dz < reach * reach;
    }

    /** Shown to this player (chat, or the action bar); the plain player shows nothing. */
    public void displayClientMessage(Component message, boolean actionBar) {
    }

    /** Only a server player opens menus. */
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        return OptionalInt.empty();
    }

    /** NeoForge: opens the menu and sends the extra data the client's menu factory reads. */
    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        return openMenu(provider);
    }

    /** Throws the stack from the eyes along the look; null if it is empty. */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack.copy());
        item.setDeltaMovement(getLookAngle().scale(0.3));
        stack.setCount(0);
        level().addFreshEntity(item);
        return item;
    }

    public void closeContainer() {
        this.containerMenu = null;
    }

    public boolean isCreative() {
        return false;
    }
}
