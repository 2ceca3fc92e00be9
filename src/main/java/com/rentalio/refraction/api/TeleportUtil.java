/*
 * Server-side teleport helpers. One moves a player to another loaded dimension, keeping their
 * facing. The other makes a short "blink" along an entity's look direction.
 */
package com.rentalio.refraction.api;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class TeleportUtil {

    public static void teleportToDimension(ServerPlayer player, ResourceKey<Level> dimension, double x, double y, double z) {
        MinecraftServer server = player.getServer();
        // Does nothing when there is no server or when the target dimension isn't loaded.
        if (server == null) return;
        ServerLevel destination = server.getLevel(dimension);
        if (destination == null) return;
        player.teleportTo(destination, x, y, z, player.getYRot(), player.getXRot());
    }

    public static void blink(LivingEntity entity, double dist) {
        if (entity == null) return;
        Vec3 look = entity.getLookAngle();
        double x = entity.getX() + look.x * dist;
        // Only an upward look adds height. With look.y = -0.5 and dist 8, y stays unchanged
        // instead of dropping 4 blocks.
        double y = entity.getY() + Math.max(0, look.y * dist);
        double z = entity.getZ() + look.z * dist;
        // Players are moved through their connection so that their client receives the new
        // position. Other entities use teleportTo.
        if (entity instanceof ServerPlayer player) {
            player.connection.teleport(x, y, z, entity.getYRot(), entity.getXRot());
        } else {
            entity.teleportTo(x, y, z);
        }
    }
}
