// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.phys.Vec3;

/**
 * The server's level: an empty world (build range -64..319) that advances one game tick per
 * tick() call.
 */
public class ServerLevel extends Level {
    /** Stand-in: the sounds played in this level, as the players near them would hear, for the host to read. */
    public final List<String> playedSounds = new ArrayList<>();

    /**
     * Sends the block entity's update packet to the client, which applies it; the client shares this
     * level's block entities, so it loads into the same one (and what that load sends on is not sent
     * back again).
     */
    @Override
    public void sendBlockUpdated(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState oldState,
                                 net.minecraft.world.level.block.state.BlockState newState, int flags) {
        net.minecraft.world.level.block.entity.BlockEntity be = getBlockEntity(pos);
        if (delivering || be == null || !(be.getUpdatePacket() instanceof net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket packet)) return;
        delivering = true;
        try {
            be.handleUpdateTag(packet.getTag(), registryAccess());
        } finally {
            delivering = false;
        }
    }

    private boolean delivering;

    @Override
    public void playSeededSound(@javax.annotation.Nullable net.minecraft.world.entity.player.Player player, double x, double y, double z,
                                net.minecraft.core.Holder<net.minecraft.sounds.SoundEvent> sound, net.minecraft.sounds.SoundSource source, float volume, float pitch, long seed) {
        playedSounds.add(sound.value().getLocation() + String.format(" at (%.1f, %.1f, %.1f)", x, y, z));
    }

    /** Chance of a random tick per block and game tick, as vanilla's 3 per 16x16x16 section. */
    private static final int RANDOM_TICK_SPEED = 3;
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(new Data(), dimension, server.registryAccess(), Holder.direct(new DimensionType(true, false, -64, 384)),
                () -> null, false, false, 0L, 1000000);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(server.registryAccess());
    }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    @Override
    public MinecraftServer getServer() { return server; }

    public void setDayTime(long time) { ((ServerLevelData) levelData).setDayTime(time); }

    /**
     * One game tick: advances the clocks, runs due scheduled block ticks, random ticks,
     * the block-entity tickers, then tick() of each live entity; removed entities are dropped.
     */
    public void tick(BooleanSupplier hasTimeLeft) {
        ServerLevelData data = (ServerLevelData) levelData;
        data.setGameTime(data.getGameTime() + 1);
        data.setDayTime(data.getDayTime() + 1);
        long now = getGameTime();
        blockTicks.tick(now, 65536, this::tickBlock);
        fluidTicks.tick(now, 65536, (pos, fluid) -> { }); // fluids do not flow in the stand-in
        tickRandomBlocks();
        tickBlockEntities();
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.isRemoved()) e.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    private void tickBlock(BlockPos pos, Block block) {
        BlockState state = getBlockState(pos);
        if (state.is(block)) state.tick(this, pos, random);
    }

    private void tickRandomBlocks() {
        for (Map.Entry<BlockPos, BlockState> e : new ArrayList<>(blocks.entrySet())) {
            if (e.getValue().isRandomlyTicking() && random.nextInt(4096) < RANDOM_TICK_SPEED && getBlockState(e.getKey()) == e.getValue()) {
                e.getValue().randomTick(this, e.getKey(), random);
            }
        }
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> list = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !e.isRemoved()) list.add(p);
        return list;
    }

    public Iterable<Entity> getAllEntities() { return getEntities().getAll(); }

    /** Returns how many players are within 32 blocks, to whom the particles would be sent. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        int n = 0;
        Vec3 at = new Vec3(x, y, z);
        for (ServerPlayer p : players()) if (p.position().distanceToSqr(at) < 32 * 32) n++;
        return n;
    }

    private static final class Data implements ServerLevelData {
        private long gameTime;
        private long dayTime;

        @Override
        public long getGameTime() { return gameTime; }

        @Override
        public long getDayTime() { return dayTime; }

        @Override
        public void setGameTime(long time) { gameTime = time; }

        @Override
        public void setDayTime(long time) { dayTime = time; }
    }
}
