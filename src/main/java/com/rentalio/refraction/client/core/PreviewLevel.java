/*
 * Wraps a real Level so that block, fluid, chunk, biome, player, recipe, scoreboard, entity-by-id
 * and map reads pass to the delegate, while map writes, block-break progress, level and game
 * events, sounds and block updates do nothing and ticks go to a discarding list. The entity getter
 * finds nothing, though getEntity and players still reach the delegate. The static of factory
 * shares one preview, rebuilt whenever a different real level is passed.
 */
package com.rentalio.refraction.client.core;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.AbortableIterationConsumer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.level.storage.WritableLevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.ticks.BlackholeTickAccess;
import net.minecraft.world.ticks.LevelTickAccess;

/**
 * A {@code Level} that forwards read queries (e.g. block states) to a real level
 * and ignores all changes, sounds, particles and events.
 */
public class PreviewLevel extends Level {

	/**
	 * The real level each forwarded read goes to; it is fixed for the life of the preview.
	 */
	private final Level delegate;

	/**
	 * The superclass receives the delegate's level data, dimension, registries, dimension type and
	 * profiler supplier, so those inherited values match the real level.
	 */
	public PreviewLevel(Level delegate) {
		// The level data is cast to WritableLevelData, so a delegate whose data is
		// not writable fails here with a ClassCastException.
		super((WritableLevelData) delegate.getLevelData(), delegate.dimension(), delegate.registryAccess(), delegate.dimensionTypeRegistration(), delegate.getProfilerSupplier(), true, false, 0, 0);
		this.delegate = delegate;
	}

	// world data
	@Override
	public BlockState getBlockState(BlockPos pos) { return this.delegate.getBlockState(pos); }
	@Override
	public FluidState getFluidState(BlockPos pos) { return this.delegate.getFluidState(pos); }
	@Nullable
	@Override
	public BlockEntity getBlockEntity(BlockPos pos) { return this.delegate.getBlockEntity(pos); }
	/**
	 * Handing out the real chunk source means chunk reads go to the real level's chunks rather
	 * than to a copy.
	 */
	@Override
	public ChunkSource getChunkSource() { return this.delegate.getChunkSource(); }
	@Nullable
	@Override
	public LevelChunk getChunk(int chunkX, int chunkZ) { return this.delegate.getChunk(chunkX, chunkZ); }
	@Override
	public Holder<Biome> getUncachedNoiseBiome(int biomeX, int y, int biomeZ) { return this.delegate.getUncachedNoiseBiome(biomeX, y, biomeZ);  }
	@Override
	public float getShade(Direction direction, boolean onBlocks) { return this.delegate.getShade(direction, onBlocks); }
	/**
	 * Players are read from the delegate, unlike the lookups through getEntities below, which find
	 * nothing.
	 */
	@Override
	public List<? extends Player> players() { return delegate.players(); }
	@Override
	public RecipeManager getRecipeManager() { return this.delegate.getRecipeManager(); }
	@Override
	public Scoreboard getScoreboard() { return this.delegate.getScoreboard(); }

	// world data
	@Nullable
	@Override
	public Entity getEntity(int id) { return this.delegate.getEntity(id); }
	/**
	 * Map reads reach the delegate, but setMapData discards writes, so map data changed through
	 * the preview is not stored.
	 */
	@Nullable
	@Override
	public MapItemSavedData getMapData(MapId mapId) { return this.delegate.getMapData(mapId); }

	// nullops

	public MapId getFreeMapId() { return new MapId(0); }
	/**
	 * Because writes are dropped and getFreeMapId always builds MapId 0, every caller asking for a
	 * free id here gets that same id.
	 */
	public void setMapData(MapId id, MapItemSavedData data) { }
	public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) { }
	public void levelEvent(@Nullable Player player, int type, BlockPos pos, int data) { }
	public void gameEvent(Holder<GameEvent> event, Vec3 pos, GameEvent.Context context) { }
	public void playSeededSound(@Nullable Player player, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch, long seed) { }
	public void playSeededSound(@Nullable Player player, Entity entity, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch, long seed) { }
	@Override
	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) { }
	@Override
	public void addParticle(ParticleOptions particleData, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) { }

	public String gatherChunkSourceStats() { return ""; }
	/**
	 * Feature flags come from the delegate so checks on enabled blocks and items give the same
	 * answers as in the real level.
	 */
	@Override
	public FeatureFlagSet enabledFeatures() { return this.delegate.enabledFeatures(); }

	/**
	 * Ticks scheduled through the preview are dropped, so they never reach the real level.
	 */
	@Override
	public LevelTickAccess<Block> getBlockTicks() { return BlackholeTickAccess.emptyLevelList(); }
	@Override
	public LevelTickAccess<Fluid> getFluidTicks() { return BlackholeTickAccess.emptyLevelList(); }

	/**
	 * Lookups here always return null or an empty list, and the query methods never call their
	 * consumer, so the preview holds no entities of its own. Lookup by numeric id still goes
	 * through getEntity to the delegate.
	 */
	protected LevelEntityGetter<Entity> getEntities() {
		return new LevelEntityGetter<>() {
			@Nullable
			@Override
			public Entity get(int id) { return null; }
			@Nullable
			@Override
			public Entity get(UUID uuid) { return null; }
			// List.of() is immutable, so callers iterating all entities see none and cannot add to
			// the result.
			public Iterable<Entity> getAll() { return List.of(); }
			public <U extends Entity> void get(EntityTypeTest<Entity, U> typeTest, AbortableIterationConsumer<U> consumer) { }
			public void get(AABB searchedEntities, Consumer<Entity> consumer) { }
			public <U extends Entity> void get(EntityTypeTest<Entity, U> typeTest, AABB bounds, AbortableIterationConsumer<U> consumer) { }
		};
	}

	/**
	 * One cached preview is shared by all callers of of, paired with the real level it was built
	 * from.
	 */
	private static Level cachedFor;
	private static PreviewLevel cached;

	/**
	 * Returns null for null and hands an existing preview back unchanged, so of never wraps a
	 * preview in another preview; otherwise the cached preview is reused while the same level
	 * object is passed. Example: of(a) twice gives one instance, of(b) replaces it, and a
	 * following of(a) builds a fresh one.
	 */
	public static @Nullable PreviewLevel of(@Nullable Level real) {
		if (real == null) return null;
		if (real instanceof PreviewLevel preview) {
			return preview;
		}

		// Levels are compared by identity, not equals; cached is null only before the first
		// preview is built.
		if (cached == null || cachedFor != real) {
			cachedFor = real;
			cached = new PreviewLevel(real);
		}

		return cached;
	}

}
