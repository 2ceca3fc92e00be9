// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.WritableLevelData;
import net.minecraft.world.phys.AABB;

/**
 * The client's view of a level. Stand-in: as in single player, it shares the server level of the
 * same process. Blocks, block entities (the same objects), entities, time and recipes are read
 * from that level; writes made on the client side are dropped, as the server's world is the
 * truth the client is synced to.
 */
public class ClientLevel extends Level {
    private final Level server;
    /** Stand-in: the particles shown, for the host to read. */
    public final List<String> particles = new java.util.ArrayList<>();

    public ClientLevel(Level server) {
        super((WritableLevelData) server.getLevelData(), server.dimension(), server.registryAccess(),
                server.dimensionTypeRegistration(), server.getProfilerSupplier(), true, server.isDebug(), 0L, 0);
        this.server = server;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) { return server.getBlockState(pos); }

    @Override
    public void addParticle(net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particles.add(particle + String.format(" at (%.1f, %.1f, %.1f)", x, y, z));
    }

    @Override
    public FluidState getFluidState(BlockPos pos) { return server.getFluidState(pos); }

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return server.getBlockEntity(pos); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) { return false; }

    @Override
    public boolean isLoaded(BlockPos pos) { return server.isLoaded(pos); }

    @Nullable
    @Override
    public RecipeManager getRecipeManager() { return server.getRecipeManager(); }

    @Override
    public List<? extends Player> players() { return server.players(); }

    @Nullable
    @Override
    public Entity getEntity(int id) { return server.getEntity(id); }

    @Override
    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        return server.getEntities(except, box, predicate);
    }

    @Override
    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> predicate) {
        return server.getEntities(test, box, predicate);
    }
}
