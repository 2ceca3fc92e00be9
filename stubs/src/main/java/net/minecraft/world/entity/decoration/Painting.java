// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.entity.decoration;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Sized by its variant (looked up in the level's painting registry; 1x1 if unknown). */
public class Painting extends HangingEntity {
    /**
     * The game keeps the variant as a registry holder in synched data; this stub keeps only its id
     * and looks it up again each time the box is computed.
     */
    @Nullable
    private ResourceLocation variant;

    public Painting(EntityType<? extends Painting> type, Level level) {
        super(type, level);
    }

    @Nullable
    private PaintingVariant lookUpVariant() {
        if (variant == null) return null;
        try {
            return level().registryAccess().registryOrThrow(Registries.PAINTING_VARIANT).get(variant);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected AABB calculateBoundingBox(BlockPos pos, Direction direction) {
        PaintingVariant v = lookUpVariant();
        int w = v == null ? 1 : Math.max(1, v.width());
        int h = v == null ? 1 : Math.max(1, v.height());
        Vec3 c = wallCentre(pos, direction);
        double ow = w % 2 == 0 ? 0.5 : 0.0, oh = h % 2 == 0 ? 0.5 : 0.0;
        Direction side = direction.getAxis().isHorizontal() ? direction.getCounterClockWise() : Direction.EAST;
        c = new Vec3(c.x + side.getStepX() * ow, c.y + oh, c.z + side.getStepZ() * ow);
        return plate(c, direction, w, h, 1.0 / 16.0);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putByte("facing", (byte) direction.get2DDataValue());
        if (variant != null) tag.putString("variant", variant.toString());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        variant = null;
        if (tag.contains("variant")) {
            try {
                variant = ResourceLocation.parse(tag.getString("variant"));
            } catch (RuntimeException ignored) {
            }
        }
        setDirection(Direction.from2DDataValue(tag.getByte("facing")));
    }
}
