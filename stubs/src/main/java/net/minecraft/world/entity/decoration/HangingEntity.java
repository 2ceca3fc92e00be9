// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.entity.decoration;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * An entity hung on the face of the block behind it: its place is the cell pos, its facing points
 * away from the wall, and its box is a thin plate against the wall.
 */
public abstract class HangingEntity extends Entity {
    @Nullable
    protected BlockPos pos;
    protected Direction direction = Direction.SOUTH;

    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level) {
        super(type, level);
    }

    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level, BlockPos pos) {
        this(type, level);
        this.pos = pos;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public BlockPos getPos() {
        return pos;
    }

    public Direction getDirection() {
        return direction;
    }

    protected void setDirection(Direction direction) {
        this.direction = direction;
        if (direction.getAxis().isHorizontal()) {
            setXRot(0.0F);
            setYRot(direction.get2DDataValue() * 90);
        } else {
            setXRot(-90 * direction.getAxisDirection().getStep());
            setYRot(0.0F);
        }
        recalculateBoundingBox();
    }

    /** As in the game, a position set from outside only picks the cell; the entity then sits on its wall. */
    @Override
    public void setPos(double x, double y, double z) {
        if (direction == null) {
            super.setPos(x, y, z);
            return;
        }
        this.pos = BlockPos.containing(x, y, z);
        recalculateBoundingBox();
    }

    protected void recalculateBoundingBox() {
        if (pos == null || direction == null) return;
        AABB box = calculateBoundingBox(pos, direction);
        Vec3 c = box.getCenter();
        super.setPos(c.x, c.y, c.z);
        setBoundingBox(box);
    }

    protected abstract AABB calculateBoundingBox(BlockPos pos, Direction direction);

    /** A plate depth thick along the facing axis, centred pushed against the wall behind the cell. */
    protected static AABB plate(Vec3 centre, Direction dir, double width, double height, double depth) {
        double hx, hy, hz;
        switch (dir.getAxis()) {
            case X: hx = depth / 2; hy = height / 2; hz = width / 2; break;
            case Z: hx = width / 2; hy = height / 2; hz = depth / 2; break;
            default: hx = width / 2; hy = depth / 2; hz = height / 2; break;
        }
        return new AABB(centre.x - hx, centre.y - hy, centre.z - hz, centre.x + hx, centre.y + hy, centre.z + hz);
    }

    protected static Vec3 wallCentre(BlockPos pos, Direction dir) {
        double d = 0.5 - 1.0 / 32.0;
        return new Vec3(pos.getX() + 0.5 - dir.getStepX() * d, pos.getY() + 0.5 - dir.getStepY() * d, pos.getZ() + 0.5 - dir.getStepZ() * d);
    }

    /**
     * True when the cell is free, the block behind blocks motion, and no other hanging entity overlaps.
     */
    public boolean survives() {
        if (pos == null) return false;
        Level level = level();
        if (level.getBlockState(pos).blocksMotion()) return false;
        if (!level.getBlockState(pos.relative(direction.getOpposite())).blocksMotion()) return false;
        return level.getEntities(this, getBoundingBox(), e -> e instanceof HangingEntity).isEmpty();
    }

    @Override
    protected void move() {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (pos != null) {
            tag.putInt("TileX", pos.getX());
            tag.putInt("TileY", pos.getY());
            tag.putInt("TileZ", pos.getZ());
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("TileX")) pos = new BlockPos(tag.getInt("TileX"), tag.getInt("TileY"), tag.getInt("TileZ"));
    }
}
