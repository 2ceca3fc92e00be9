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
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.level.storage.WritableLevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.ticks.LevelTickAccess;

/**
 * A {@code Level} that forwards read queries (e.g. block states) to a real level
 * and ignores all changes, sounds, particles and events.
 */
public class PreviewLevel extends Level {

	private final Level delegate;

	public PreviewLevel(Level delegate) {
		// The level data is cast through Object to WritableLevelData, so a delegate whose data is
		// not writable fails here with a ClassCastException.
		super((WritableLevelData) (Object) delegate.m_6106_(), delegate.m_46472_(), delegate.m_9598_(), delegate.m_204156_(), delegate.m_46658_(), true, false, 0, 0);
		this.delegate = delegate;
	}

	// world data
	@Override
	public BlockState m_8055_(BlockPos pos) { return this.delegate.m_8055_(pos); }
	@Override
	public FluidState m_6425_(BlockPos pos) { return this.delegate.m_6425_(pos); }
	@Nullable
	@Override
	public BlockEntity m_7702_(BlockPos pos) { return this.delegate.m_7702_(pos); }
	@Override
	public ChunkSource m_7726_() { return this.delegate.m_7726_(); }
	@Nullable
	@Override
	public LevelChunk m_6325_(int chunkX, int chunkZ) { return this.delegate.m_6325_(chunkX, chunkZ); }
	@Override
	public Holder<Biome> m_203675_(int biomeX, int y, int biomeZ) { return this.delegate.m_203675_(biomeX, y, biomeZ);  }
	@Override
	public float m_7717_(Direction direction, boolean onBlocks) { return this.delegate.m_7717_(direction, onBlocks); }
	@Override
	public List<? extends Player> m_6907_() { return delegate.m_6907_(); }
	@Override
	public RecipeManager m_7465_() { return this.delegate.m_7465_(); }
	@Override
	public Scoreboard m_6188_() { return this.delegate.m_6188_(); }

	// world data
	@Nullable
	@Override
	public Entity m_6815_(int id) { return this.delegate.m_6815_(id); }
	@Nullable
	@Override
	public MapItemSavedData m_7489_(String mapName) { return this.delegate.m_7489_(mapName); }

	// nullops

	public int m_7354_() { return 0; }
	public void m_142325_(String id, MapItemSavedData data) { }
	public void m_6801_(int breakerId, BlockPos pos, int progress) { }
	public void m_5898_(@Nullable Player player, int type, BlockPos pos, int data) { }
	public void m_214171_(GameEvent event, Vec3 pos, GameEvent.Context context) { }
	public void m_262808_(@Nullable Player player, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch, long seed) { }
	public void m_213890_(@Nullable Player player, Entity entity, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch, long seed) { }
	@Override
	public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) { }
	@Override
	public void m_7106_(ParticleOptions particleData, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) { }

	public String m_46464_() { return ""; }
	@Override
	public FeatureFlagSet m_246046_() { return this.delegate.m_246046_(); }

	/**
	 * Both tick accessors are the delegate's own, so ticks scheduled through the preview land in
	 * the real level rather than being dropped.
	 */
	@Override
	public LevelTickAccess<Block> m_183326_() { return this.delegate.m_183326_(); }
	@Override
	public LevelTickAccess<Fluid> m_183324_() { return this.delegate.m_183324_(); }

	/**
	 * Lookups here always return null or an empty list, and the query methods never call their
	 * consumer, so the preview holds no entities of its own. Lookup by numeric id still goes
	 * through m_6815_ to the delegate.
	 */
	protected LevelEntityGetter<Entity> m_142646_() {
		return new LevelEntityGetter<>() {
			@Nullable
			@Override
			public Entity m_142597_(int id) { return null; }
			@Nullable
			@Override
			public Entity m_142694_(UUID uuid) { return null; }
			public Iterable<Entity> m_142273_() { return List.of(); }
			public <U extends Entity> void m_142690_(EntityTypeTest<Entity, U> typeTest, AbortableIterationConsumer<U> consumer) { }
			public void m_142232_(AABB searchedEntities, Consumer<Entity> consumer) { }
			public <U extends Entity> void m_142137_(EntityTypeTest<Entity, U> typeTest, AABB bounds, AbortableIterationConsumer<U> consumer) { }
		};
	}

	/**
	 * This single-entry static cache keeps one preview for the most recently seen real level and
	 * holds a strong reference to that level. Asking for a different level replaces the entry, so
	 * alternating between two levels builds a new preview each time.
	 */
	private static Level cachedFor;
	private static PreviewLevel cached;

	/**
	 * A null level gives null, and an existing PreviewLevel is returned as is, so previews never
	 * wrap other previews.
	 */
	public static @Nullable PreviewLevel of(@Nullable Level real) {
		if (real == null) return null;
		if (real instanceof PreviewLevel preview) {
			return preview;
		}

		// The real level is compared by identity, not by equals.
		if (cached == null || cachedFor != real) {
			cachedFor = real;
			cached = new PreviewLevel(real);
		}

		return cached;
	}

}
