// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.core.dispenser;

import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.phys.Vec3;

/** Ejects one item of the stack out of the dispenser's face. */
public class DefaultDispenseItemBehavior implements DispenseItemBehavior {

    @Override
    public final ItemStack dispense(BlockSource source, ItemStack stack) {
        // Only execute runs here, unlike the game's dispense, which then plays the dispenser's
        // sound and animation.
        return execute(source, stack);
    }

    protected ItemStack execute(BlockSource source, ItemStack stack) {
        Direction facing = source.state().getValue(DispenserBlock.FACING);
        Vec3 centre = Vec3.atCenterOf(source.pos());
        Position at = new Vec3(centre.x + 0.7 * facing.getStepX(), centre.y + 0.7 * facing.getStepY(),
                centre.z + 0.7 * facing.getStepZ());
        spawnItem(source.level(), stack.split(1), 6, facing, at);
        return stack;
    }

    public static void spawnItem(Level level, ItemStack stack, int speed, Direction facing, Position position) {
        double y = position.y() - (facing.getAxis() == Direction.Axis.Y ? 0.125 : 0.15625);
        ItemEntity entity = new ItemEntity(level, position.x(), y, position.z(), stack);
        // Launch speed and direction are fixed here, unlike the game, which randomises both for
        // each dispensed item.
        double push = 0.1 + speed * 0.01;
        entity.setDeltaMovement(new Vec3(facing.getStepX() * push, facing.getAxis() == Direction.Axis.Y ? facing.getStepY() * push : 0.2, facing.getStepZ() * push));
        level.addFreshEntity(entity);
    }
}
