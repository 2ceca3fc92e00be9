package com.rentalio.refraction.common.tile;

import com.rentalio.refraction.api.DimWithPos;
import com.rentalio.refraction.api.MultipleBeamTile;
import com.rentalio.refraction.api.Utils;
import com.rentalio.refraction.common.block.BlockWormHole;
import com.rentalio.refraction.common.network.PacketHandler;
import com.rentalio.refraction.common.network.PacketWormholeParticles;
import com.rentalio.refraction.init.ModBlockEntities;

import java.awt.Color;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class TileWormhole extends MultipleBeamTile {

    /**
     * The constructor resolves the type holder with get(), so the wormhole type must already be
     * registered when a wormhole is created.
     */
    public TileWormhole(BlockPos pos, BlockState state) {
        super(ModBlockEntities.WORMHOLE.get(), pos, state);
    }

    /**
     * Picks the exit spot next to the output wormhole: the first free position in direction order
     * N, S, W, E, U, D around {@code mouth}, or the block above it if none is free or the target
     * level is unknown.
     */
    private static Vec3 findExit(@Nullable ServerLevel target, BlockPos mouth, Entity entity) {
        if (target != null) {
            // Because the order is fixed, north always wins when several sides are free, and
            // reordering it changes where travellers land.
            Direction[] order = {Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST, Direction.UP, Direction.DOWN};
            for (Direction dir : order) {
                BlockPos feet = mouth.relative(dir);
                boolean feetFree = !target.getBlockState(feet).blocksMotion();
                // If the entity is taller than one block, also ensure a two-block column above the
                // feet is free; otherwise the upper half would clip into a wall.
                boolean headFree = entity.getBbHeight() <= 1f || !target.getBlockState(feet.above()).blocksMotion();
                if (feetFree && headFree) {
                    // The exit is centred on the block in x and z with the feet on its floor; feet
                    // at (10, 64, -3) give (10.5, 64.0, -2.5).
                    return new Vec3(feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5);
                }
            }
        }
        // No clear spot adjacent to the mouth: settle just above it.
        BlockPos above = mouth.above();
        return new Vec3(above.getX() + 0.5, above.getY(), above.getZ() + 0.5);
    }

    @Override
    public void serverTick() {
        super.serverTick();
        // Registry edits and teleports happen only on the server side.
        if (level.isClientSide) return;

        // Without a beam this wormhole unregisters itself.
        if (outputBeam == null) {
            Color finalColor = null;
            DimWithPos finalDimWithPos = null;
            for (Color color : BlockWormHole.wormholes.keySet()) {
                for (DimWithPos dimWithPos : BlockWormHole.wormholes.get(color)) {
                    if (dimWithPos.dim().equals(level.dimension()) && dimWithPos.pos().equals(worldPosition)) {
                        finalColor = color;
                        finalDimWithPos = dimWithPos;
                        break;
                    }
                }
            }
            if (finalColor == null) return;
            // Removes the pair found for this position; an unregistered position has already
            // returned above with nothing changed.
            BlockWormHole.wormholes.remove(finalColor, finalDimWithPos);
            return;
        }

        boolean add = true;

        // Labelled so one match ends both loops: this position is already listed under a colour
        // matching the beam, so it is not added a second time. Otherwise any entry under an old
        // colour goes before the new one is added.
        search:
        for (Color color : BlockWormHole.wormholes.keySet()) {
            for (DimWithPos dimWithPos : BlockWormHole.wormholes.get(color)) {
                if (dimWithPos.dim().equals(level.dimension()) && dimWithPos.pos().equals(worldPosition) && Utils.doColorsMatch(color, outputBeam.getColor())) {
                    add = false;
                    break search;
                }
            }
        }

        if (add) {
            BlockWormHole.wormholes.values().remove(new DimWithPos(level, worldPosition));
            BlockWormHole.wormholes.put(outputBeam.getColor(), new DimWithPos(level, worldPosition));
        }
        // A lit wormhole shows a swirl on the face its light comes in through.
        if (level.getGameTime() % 10 == 0 && level instanceof ServerLevel server)
            PacketHandler.sendToTrackingChunk(server, new ChunkPos(worldPosition), new PacketWormholeParticles(worldPosition,
                    Direction.getNearest(outputBeam.slope.x, outputBeam.slope.y, outputBeam.slope.z).getOpposite()));

        DimWithPos closest = null;
        boolean anyMatch = false;

        // Only the first registry colour matching the beam is searched, because of the break
        // below. Its other wormholes compete by squared distance, which compares coordinates alone
        // and ignores dimension.
        for (Color color : BlockWormHole.wormholes.keySet()) {
            if (!Utils.doColorsMatch(color, outputBeam.getColor())) continue;
            anyMatch = true;
            for (DimWithPos dimWithPos : BlockWormHole.wormholes.get(color)) {
                if (dimWithPos.pos().equals(worldPosition) && dimWithPos.dim().equals(level.dimension()))
                    continue;

                if (closest == null) {
                    closest = dimWithPos;
                    continue;
                }

                if (dimWithPos.pos().distSqr(worldPosition) < closest.pos().distSqr(worldPosition))
                    closest = dimWithPos;
            }
            break;
        }

        // Either no colour matches, or this wormhole is the only one of its colour, so there is
        // nowhere to travel to.
        if (!anyMatch) return;
        if (closest == null) return;

        // Entities whose box touches this block's cell grown by 0.05 on every side.
        var entityList = level.getEntitiesOfClass(Entity.class, new AABB(worldPosition).inflate(0.05));

        if (entityList.isEmpty())
            return;

        for (Entity entity : entityList) {
            var data = entity.getPersistentData();

            // The cooldown drops by one on each tick the entity spends inside a wormhole box. From
            // 10, ten ticks count it down to 0, one more removes the key, and only the tick after
            // that can send it again.
            if (data.contains("wormhole_cooldown")) {
                int cooldown = data.getInt("wormhole_cooldown");
                if (cooldown > 0) {
                    data.putInt("wormhole_cooldown", cooldown - 1);
                    continue;
                } else {
                    data.remove("wormhole_cooldown");
                    continue;
                }
            }

            Entity travelled = entity;

            // Cross-dimension: move the entity into the target level first, then place it at the exit
            // spot computed in the destination level.
            if (!entity.level().dimension().equals(closest.dim())) {
                // With no server the entity stays in its current level, but it is still moved to
                // the target's coordinates.
                ServerLevel target = level.getServer() == null ? null : level.getServer().getLevel(closest.dim());
                if (target != null) {
                    travelled = entity.changeDimension(new DimensionTransition(
                            target, entity.position(), entity.getDeltaMovement(),
                            entity.getYRot(), entity.getXRot(), DimensionTransition.PLAY_PORTAL_SOUND));
                }
            }

            // A null result from changeDimension skips the entity.
            if (travelled == null) continue;

            // A non-server level passes null to findExit, so the exit falls back to the block
            // above the target mouth.
            ServerLevel exitLevel = travelled.level() instanceof ServerLevel esl ? esl : null;
            Vec3 dest = findExit(exitLevel, closest.pos(), travelled);
            travelled.teleportTo(dest.x, dest.y, dest.z);
            // Cooldown keeps the entity from being sent straight back by the exit wormhole.
            travelled.getPersistentData().putInt("wormhole_cooldown", 10);

            // Server-side particle burst at the mouth in each dimension so both ends are readable.
            if (level instanceof ServerLevel sl) {
                var mouth = net.minecraft.world.phys.Vec3.atCenterOf(worldPosition);
                sl.sendParticles(net.minecraft.core.particles.ParticleTypes.END_ROD,
                        mouth.x, mouth.y, mouth.z, 40, 0.4, 0.4, 0.4, 0.1);
                ServerLevel target = sl.getServer().getLevel(closest.dim());
                if (target != null) {
                    target.sendParticles(net.minecraft.core.particles.ParticleTypes.END_ROD,
                            dest.x, dest.y + 0.5, dest.z, 40, 0.4, 0.4, 0.4, 0.1);
                }
            }
        }
    }
}
