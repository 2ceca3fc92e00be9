// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.AbortableIterationConsumer;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.level.storage.WritableLevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.ticks.LevelTickAccess;
import net.minecraft.world.ticks.LevelTicks;
import net.neoforged.neoforge.capabilities.BlockCapability;

/**
 * A level that keeps its blocks, block entities, entities and pending ticks in memory.
 * It has no abstract methods, so subclasses (ServerLevel, PreviewLevel) override what they need.
 * Reads go through the overridable getters, so a subclass that forwards getBlockState sees the
 * other level's blocks.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final int MAX_LEVEL_SIZE = 30000000;
    private static final int UPDATE_LIMIT = 512;
    private static final Direction[] UPDATE_ORDER = {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};
    private static final Direction[] HORIZONTAL = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    protected final WritableLevelData levelData;
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final Holder<DimensionType> dimensionTypeRegistration;
    private final Supplier<ProfilerFiller> profiler;
    private final boolean isDebug;

    /** Non-air block states by position (air is the default). */
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntityTicker<?>> tickers = new LinkedHashMap<>();
    /** Entities in the order they were added. */
    protected final List<Entity> entities = new ArrayList<>();
    protected final LevelTicks<Block> blockTicks = new LevelTicks<>();
    protected final LevelTicks<Fluid> fluidTicks = new LevelTicks<>();
    private final Holder<Biome> biome = Holder.direct(new Biome.BiomeBuilder().build());
    private final Scoreboard scoreboard = new Scoreboard();
    private final Map<MapId, MapItemSavedData> maps = new HashMap<>();
    private int nextMapId;
    private long subTickCount;
    private int neighborDepth;
    private ChunkSource chunkSource;

    /**
     * biomeZoomSeed and maxChainedNeighborUpdates are accepted but unused in this stub; Minecraft
     * uses them for biome lookups and to bound the neighbour update queue.
     */
    protected Level(WritableLevelData levelData, ResourceKey<Level> dimension, RegistryAccess registryAccess,
                    Holder<DimensionType> dimensionTypeRegistration, Supplier<ProfilerFiller> profiler,
                    boolean isClientSide, boolean isDebug, long biomeZoomSeed, int maxChainedNeighborUpdates) {
        this.levelData = levelData;
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.dimensionTypeRegistration = dimensionTypeRegistration;
        this.profiler = profiler;
        this.isClientSide = isClientSide;
        this.isDebug = isDebug;
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }

    // ---- identity and data ----

    @Override
    public boolean isClientSide() { return isClientSide; }

    @Override
    public RandomSource getRandom() { return random; }

    public ResourceKey<Level> dimension() { return dimension; }

    public RegistryAccess registryAccess() { return registryAccess; }

    public Holder<DimensionType> dimensionTypeRegistration() { return dimensionTypeRegistration; }

    @Override
    public DimensionType dimensionType() { return dimensionTypeRegistration.value(); }

    public Supplier<ProfilerFiller> getProfilerSupplier() { return profiler; }

    public boolean isDebug() { return isDebug; }

    @Override
    public LevelData getLevelData() { return levelData; }

    @Nullable
    @Override
    public MinecraftServer getServer() { return null; }

    public long getGameTime() { return levelData.getGameTime(); }

    public long getDayTime() { return levelData.getDayTime(); }

    /** Day from sunrise (23000) through sunset (13000), by the time of day. */
    public boolean isDay() {
        // Only the time of day decides here. Minecraft instead uses sky darkness and treats
        // dimensions with fixed time as never day, so in this stub rain and thunder do not shorten
        // the day.
        long t = Math.floorMod(getDayTime(), 24000L);
        return t < 13000L || t >= 23000L;
    }

    public boolean isRaining() { return levelData.isRaining(); }

    /** True when the block at pos and every block above it, up to the build limit, is air. */
    public boolean canSeeSky(BlockPos pos) {
        // Any non-air block, even glass or leaves, hides the sky in this stub, whereas Minecraft
        // compares the sky light at pos with the full light level.
        for (int y = pos.getY(); y < getMaxBuildHeight(); y++) {
            if (!getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isAir()) return false;
        }
        return true;
    }

    public boolean isLoaded(BlockPos pos) {
        // Every position inside the build height and within 30,000,000 blocks of the origin on x
        // and z counts as loaded here; Minecraft also requires the chunk holding it to be loaded.
        return !isOutsideBuildHeight(pos) && Math.abs(pos.getX()) < MAX_LEVEL_SIZE && Math.abs(pos.getZ()) < MAX_LEVEL_SIZE;
    }

    public ChunkSource getChunkSource() {
        if (chunkSource == null) {
            LevelLightEngine[] engine = new LevelLightEngine[1];
            chunkSource = new ChunkSource() {
                @Override
                public BlockGetter getLevel() { return Level.this; }

                @Override
                public LevelLightEngine getLightEngine() {
                    if (engine[0] == null) engine[0] = new LevelLightEngine(this, true, dimensionType().hasSkyLight());
                    return engine[0];
                }
            };
        }
        return chunkSource;
    }

    @Override
    public LevelLightEngine getLightEngine() { return getChunkSource().getLightEngine(); }

    /**
     * A fresh LevelChunk wrapping this level is made on every call and none is ever null, whereas
     * Minecraft returns the loaded chunk itself.
     */
    @Nullable
    public LevelChunk getChunk(int chunkX, int chunkZ) { return new LevelChunk(this, new ChunkPos(chunkX, chunkZ)); }

    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    /**
     * Every position gets the same default-built biome, whereas Minecraft asks the chunk
     * generator's biome source.
     */
    @Override
    public Holder<Biome> getUncachedNoiseBiome(int x, int y, int z) { return biome; }

    /** The fixed face shading: top full, bottom half, north/south 0.8, east/west 0.6. */
    @Override
    public float getShade(Direction direction, boolean shade) {
        if (!shade) return 1.0F;
        return switch (direction) {
            case DOWN -> 0.5F;
            case UP -> 1.0F;
            case NORTH, SOUTH -> 0.8F;
            case WEST, EAST -> 0.6F;
        };
    }

    public List<? extends Player> players() {
        List<Player> list = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !e.isRemoved()) list.add(p);
        return list;
    }

    @Nullable
    public RecipeManager getRecipeManager() {
        MinecraftServer server = getServer();
        return server == null ? null : server.getRecipeManager();
    }

    public Scoreboard getScoreboard() { return scoreboard; }

    /**
     * This always gives the empty flag set, so any feature-gated check fails here, whereas
     * Minecraft gives the features enabled for the world.
     */
    public FeatureFlagSet enabledFeatures() { return FeatureFlagSet.of(); }

    @Nullable
    public MapItemSavedData getMapData(MapId id) { return maps.get(id); }

    public void setMapData(MapId id, MapItemSavedData data) { maps.put(id, data); }

    public MapId getFreeMapId() { return new MapId(nextMapId++); }

    /** Stand-in: the block entities now in the level, for the host to draw. */
    public List<BlockEntity> getAllBlockEntities() { return new ArrayList<>(blockEntities.values()); }

    public String gatherChunkSourceStats() { return "blocks: " + blocks.size() + ", block entities: " + blockEntities.size(); }

    // ---- blocks ----

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Outside the build height this stub gives plain air, whereas Minecraft gives void air, so
        // isAir still holds but a check for the void-air block does not match.
        if (isOutsideBuildHeight(pos)) return Blocks.AIR.defaultBlockState();
        BlockState s = blocks.get(pos);
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }

    @Override
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        return be == null || be.isRemoved() ? null : be;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, UPDATE_LIMIT); }

    /**
     * Stores the state; on the server calls the old block's onRemove (which drops its block
     * entity) and the new one's onPlace; creates the new block entity for an EntityBlock; then,
     * as the flags ask, tells clients, notifies the six neighbours (neighborChanged) and lets
     * them adapt their shape (updateShape).
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        // Unlike Minecraft, a server-side level in a debug world still accepts changes here;
        // Minecraft refuses them.
        if (isOutsideBuildHeight(pos) || recursionLeft < 0) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        store(pos, state);
        boolean moving = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        if (!isClientSide) old.onRemove(this, pos, state, moving);
        else if (old.hasBlockEntity() && !old.is(state.getBlock())) removeBlockEntity(pos);
        if (stored(pos) != state) return true; // a hook put something else here
        if (state.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(pos);
            if (be != null && !be.isRemoved()) {
                be.setBlockState(state);
                updateTicker(be);
            } else {
                be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
                if (be != null) setBlockEntity(be);
            }
        }
        if (!isClientSide) state.onPlace(this, pos, old, moving);
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            blockUpdated(pos, old.getBlock());
            if (state.hasAnalogOutputSignal()) updateNeighbourForOutputSignal(pos, state.getBlock());
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            updateNeighbourShapes(pos, state, flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS), recursionLeft - 1);
        }
        return true;
    }

    private void store(BlockPos pos, BlockState state) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
    }

    private BlockState stored(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }

    /** Asks each neighbour to adapt to the new state; one that turns to air is destroyed. */
    protected void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        for (Direction d : UPDATE_ORDER) {
            BlockPos n = pos.relative(d);
            BlockState ns = getBlockState(n);
            BlockState updated = ns.updateShape(d.getOpposite(), state, this, n, pos);
            if (updated == ns) continue;
            if (updated.isAir()) destroyBlock(n, (flags & Block.UPDATE_SUPPRESS_DROPS) == 0, null, recursionLeft);
            else setBlock(n, updated, flags & ~Block.UPDATE_SUPPRESS_DROPS, recursionLeft);
        }
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        FluidState fluid = getFluidState(pos);
        return setBlock(pos, fluid.createLegacyBlock(), Block.UPDATE_ALL | (movedByPiston ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) { return destroyBlock(pos, dropBlock, null); }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity breaker) {
        return destroyBlock(pos, dropBlock, breaker, UPDATE_LIMIT);
    }

    /** Replaces the block with its fluid (or air), first dropping its items if asked. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity breaker, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        FluidState fluid = getFluidState(pos);
        // Fire blocks get this event too, which Minecraft skips. No block-destroy game event
        // follows the change as it does in Minecraft. levelEvent does nothing in this class
        // anyway.
        levelEvent(2001, pos, Block.getId(state));
        if (dropBlock) {
            BlockEntity be = state.hasBlockEntity() ? getBlockEntity(pos) : null;
            Block.dropResources(state, this, pos, be, breaker, ItemStack.EMPTY);
        }
        return setBlock(pos, fluid.createLegacyBlock(), Block.UPDATE_ALL, recursionLeft);
    }

    public void blockUpdated(BlockPos pos, Block block) { updateNeighborsAt(pos, block); }

    /** neighborChanged on the six neighbours of pos. */
    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction d : UPDATE_ORDER) neighborChanged(pos.relative(d), block, pos);
    }

    public void neighborChanged(BlockPos pos, Block neighborBlock, BlockPos neighborPos) {
        // The neighbour's handler runs at once and recursively, stopping past 512 nested calls,
        // whereas Minecraft queues chained updates and processes them in order.
        if (isClientSide || neighborDepth >= UPDATE_LIMIT) return;
        neighborDepth++;
        try {
            getBlockState(pos).handleNeighborChanged(this, pos, neighborBlock, neighborPos, false);
        } finally {
            neighborDepth--;
        }
    }

    /**
     * After a block's analog output changed: horizontal neighbours whose block asks for weak
     * changes (getWeakChanges), also those behind a conducting neighbour, get neighborChanged.
     */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
        for (Direction d : HORIZONTAL) {
            BlockPos n = pos.relative(d);
            BlockState ns = getBlockState(n);
            if (ns.getBlock().getWeakChanges(ns, this, n)) neighborChanged(n, block, pos);
            else if (ns.isRedstoneConductor(this, n)) {
                BlockPos n2 = n.relative(d);
                BlockState ns2 = getBlockState(n2);
                if (ns2.getBlock().getWeakChanges(ns2, this, n2)) neighborChanged(n2, block, pos);
            }
        }
    }

    /** Called when a block changes and clients should redraw it; nothing to send here. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    // ---- block entities ----

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        if (!stored(pos).hasBlockEntity()) return;
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        BlockEntity old = blockEntities.put(pos, blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
        updateTicker(blockEntity);
        blockEntity.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        tickers.remove(pos);
        if (be != null) be.setRemoved();
    }

    private void updateTicker(BlockEntity be) {
        BlockEntityTicker<?> ticker = be.getBlockState().getTicker(this, be.getType());
        if (ticker == null) tickers.remove(be.getBlockPos());
        else tickers.put(be.getBlockPos(), ticker);
    }

    /** Runs the ticker of every live block entity, in the order they were added. */
    @SuppressWarnings("unchecked")
    protected void tickBlockEntities() {
        for (Map.Entry<BlockPos, BlockEntityTicker<?>> e : new ArrayList<>(tickers.entrySet())) {
            BlockEntity be = blockEntities.get(e.getKey());
            if (be == null || be.isRemoved() || tickers.get(e.getKey()) != e.getValue()) continue;
            ((BlockEntityTicker<BlockEntity>) e.getValue()).tick(this, be.getBlockPos(), be.getBlockState(), be);
        }
    }

    // ---- ticks ----

    @Override
    public LevelTickAccess<Block> getBlockTicks() { return blockTicks; }

    @Override
    public LevelTickAccess<Fluid> getFluidTicks() { return fluidTicks; }

    @Override
    public long nextSubTickCount() { return subTickCount++; }

    // ---- entities ----

    public boolean addFreshEntity(Entity entity) {
        if (entities.contains(entity)) return true;
        if (net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entities.add(entity);
        return true;
    }

    @Nullable
    public Entity getEntity(int id) { return getEntities().get(id); }

    /** Entities that are not removed, seen through the 6 lookups of LevelEntityGetter. */
    protected LevelEntityGetter<Entity> getEntities() {
        return new LevelEntityGetter<>() {
            @Nullable
            @Override
            public Entity get(int id) {
                for (Entity e : entities) if (!e.isRemoved() && e.getId() == id) return e;
                return null;
            }

            @Nullable
            @Override
            public Entity get(UUID uuid) {
                for (Entity e : entities) if (!e.isRemoved() && e.getUUID().equals(uuid)) return e;
                return null;
            }

            @Override
            public Iterable<Entity> getAll() {
                List<Entity> list = new ArrayList<>();
                for (Entity e : entities) if (!e.isRemoved()) list.add(e);
                return list;
            }

            @Override
            public <U extends Entity> void get(EntityTypeTest<Entity, U> test, AbortableIterationConsumer<U> consumer) {
                for (Entity e : getAll()) {
                    U u = test.tryCast(e);
                    if (u != null && consumer.accept(u).shouldAbort()) return;
                }
            }

            @Override
            public void get(AABB bounds, Consumer<Entity> consumer) {
                for (Entity e : getAll()) if (e.getBoundingBox().intersects(bounds)) consumer.accept(e);
            }

            @Override
            public <U extends Entity> void get(EntityTypeTest<Entity, U> test, AABB bounds, AbortableIterationConsumer<U> consumer) {
                for (Entity e : getAll()) {
                    if (!e.getBoundingBox().intersects(bounds)) continue;
                    U u = test.tryCast(e);
                    if (u != null && consumer.accept(u).shouldAbort()) return;
                }
            }
        };
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> list = new ArrayList<>();
        // Parts of multipart entities such as the ender dragon are not added here, whereas
        // Minecraft adds those that touch the box.
        getEntities().get(box, e -> {
            if (e != except && predicate.test(e)) list.add(e);
        });
        return list;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box) { return getEntities(except, box, e -> true); }

    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> predicate) {
        List<T> list = new ArrayList<>();
        getEntities().get(test, box, t -> {
            if (predicate.test(t)) list.add(t);
            return AbortableIterationConsumer.Continuation.CONTINUE;
        });
        return list;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box, Predicate<? super T> predicate) {
        return getEntities(EntityTypeTest.<Entity, T>forClass(cls), box, predicate);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box) { return getEntitiesOfClass(cls, box, e -> true); }

    // ---- effects (nothing is shown by the stand-in) ----

    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSeededSound(player, x, y, z, Holder.direct(sound), source, volume, pitch, random.nextLong());
    }

    public void playSeededSound(@Nullable Player player, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch, long seed) {
    }

    public void playSeededSound(@Nullable Player player, Entity entity, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch, long seed) {
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    @Override
    public void levelEvent(@Nullable Player player, int type, BlockPos pos, int data) {
    }

    public void gameEvent(Holder<GameEvent> event, Vec3 pos, GameEvent.Context context) {
    }

    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
    }

    // ---- NeoForge capabilities ----

    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
        return capability.getCapability(this, pos, null, null, context);
    }

    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, @Nullable C context) {
        return capability.getCapability(this, pos, state, blockEntity, context);
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + dimension + "]"; }
}
