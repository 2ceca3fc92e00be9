/*
 * Keeps a three-dimensional blueprint of block states, with a random-pool id and optional captured
 * data per cell, and places it into the world one cell at a time from items in the builder's
 * inventory. Each server tick the group of touching builders is found by flood fill and cached for
 * forty ticks. A full 2x2x2 or 3x3x3 cube scales the build up, lets only its anchor place blocks
 * and shares the anchor's inventory. Pink beams on the group's front face or a redstone signal
 * charge a power counter that decays each tick and spreads to neighbours; while power lasts or an
 * armed build runs, placeNextBlock sweeps the cells and placeBlock resolves pools, fluids,
 * two-block fixtures and hanging entities. Every block and entity placed is recorded so dismantle
 * can remove it and refund items, replacing the canvas keeps a bounded list of snapshots for
 * restoreBackup, and all of it round-trips through NBT.
 */
package com.rentalio.refraction.common.tile;

import com.rentalio.refraction.api.MultipleBeamTile;
import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.common.block.BlockBuilder;
import com.rentalio.refraction.init.ModBlockEntities;

import java.awt.Color;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.decoration.GlowItemFrame;
import net.minecraft.world.entity.decoration.HangingEntity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.decoration.Painting;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

/**
 * Builds the stored blueprint out of blocks from its built-in inventory while a pink beam hits
 * its front or it receives a redstone signal.
 *
 * <p>Adjacent builders form a group; a full 2x2x2 or 3x3x3 cube builds at a larger scale and
 * shares the anchor's inventory.
 */
public class TileBuilder extends MultipleBeamTile {

    /**
     * Blueprint edge length at scale 1 and the size every canvas starts with; cellPos shifts cells
     * by SIZE / 2, so the anchor's 16 columns run from 8 blocks on one side of it to 7 blocks on
     * the other.
     */
    public static final int SIZE = 16;
    /**
     * Ticks between placement attempts; serverTick resets buildCooldown to this before each
     * attempt, so an unscaled build places at most one block every 4 ticks unless an empty sweep
     * lengthens the pause.
     */
    private static final int BUILD_INTERVAL = 4;
    /**
     * Power set while the trigger is present. Each tick a powered builder raises its neighbours to
     * one less, so a chain of touching builders is powered 17, 16, 15 and so on, and power falls
     * to zero about 17 ticks after the trigger stops.
     */
    private static final int POWER_FULL = 17;
    /**
     * Cap on the flood fill in groupShape: the loop stops taking positions from the queue once
     * more than this many are seen. loadAdditional and readBackup also clamp a stored grid size to
     * at most this value, which equals the largest desiredGridSize (16 x 4).
     */
    private static final int MAX_GROUP = 64;

    /**
     * Slots each cube step adds: activeInventorySize is 27 for a lone builder or a non-cube group,
     * 54 for a 2-cube and 81 for a 3-cube.
     */
    public static final int BASE_INV_SIZE = 27;
    /**
     * Largest cube edge that counts as formed in groupShape; the inventory is always allocated at
     * 3 x 27 = 81 slots so the largest active size fits, and smaller groups use only the leading
     * slots.
     */
    public static final int MAX_CUBE = 3;

    /** The blueprint, indexed [layer][x][z]. null = no block. */
    public BlockState[][][] grid = new BlockState[SIZE][SIZE][SIZE];
    /** The built-in inventory blocks are taken from. */
    public final SimpleContainer inventory = new SimpleContainer(MAX_CUBE * BASE_INV_SIZE);
    /** Whether the Projection preview is rendered. */
    public boolean preview = true;

    /**
     * A set of candidate blocks for cells that name it in cellPool; placeBlock tries its blocks
     * from a random start and places the first one that is stocked and whose companion positions
     * are free. When read from NBT, blocks keeps list order and holds no duplicates or air.
     */
    public static final class RandomPool {
        /**
         * Non-zero when in use, since a cellPool value of 0 means no pool and getPool returns null
         * for it; nextPoolId hands out one past the highest id.
         */
        public final byte id;
        /** true = directional "pick which facing" pool */
        public final boolean dir;
        /** Allowed facings when dir is true; bit i = Direction.values()[i]. */
        public byte dirMask = 63;
        public final List<Block> blocks = new ArrayList<>();

        public RandomPool(byte id, boolean dir) {
            this.id = id;
            this.dir = dir;
        }
    }

    /** The group's independent random pools; cells reference these by id. */
    public final List<RandomPool> pools = new ArrayList<>();

    /** Per-cell pool id (0 = none), parallel to grid. */
    public byte[][][] cellPool = new byte[SIZE][SIZE][SIZE];
    /** Per-cell captured data (block entity NBT or entity markers), parallel to grid. */
    public CompoundTag[][][] cellNbt = new CompoundTag[SIZE][SIZE][SIZE];
    /** Whether the state is Create's chain conveyor. */
    public static boolean isChainConveyor(BlockState state) {
        // Matches by registry namespace and path rather than by block class, so no type from that
        // mod is referenced here.
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        return key != null && "create".equals(key.getNamespace())
                && "chain_conveyor".equals(key.getPath());
    }

    /** Cell data key that is stripped before the data is applied to a placed block. */
    public static final String CHAIN_FACING = "chain_facing";

    /**
     * Returns the tag unchanged when it is null or lacks CHAIN_FACING, so the stored cell tag is
     * copied only when a key must go. An empty copy becomes null: a cell whose data held only
     * CHAIN_FACING is treated by placeBlock as having no data at all.
     */
    @Nullable
    private static CompoundTag strippedCellData(@Nullable CompoundTag data) {
        if (data == null || !data.contains(CHAIN_FACING)) return data;
        CompoundTag copy = data.copy();
        copy.remove(CHAIN_FACING);
        return copy.isEmpty() ? null : copy;
    }

    /** GUI view state. */
    public int guiLayer = 0;
    /**
     * GUI zoom and pan round-trip through NBT; a tag without gui_zoom loads as 1, while a missing
     * pan loads as 0.
     */
    public float guiZoom = 1f;
    public int guiPanX = 0;
    public int guiPanY = 0;

    /**
     * Remaining build power in ticks. Set to POWER_FULL while triggered, raised by powered
     * neighbours, decremented once per tick after any placement attempt, and forced to 0 while
     * awaitFreshTrigger is set.
     */
    private int power;
    /** Set when the canvas changes. The trigger must go off and the power run out
     *  before building resumes.*/
    private boolean awaitFreshTrigger = false;
    /**
     * Ticks until the next placement attempt; it counts down only on ticks that have power or an
     * armed build, and is set to 100 after a sweep places nothing.
     */
    private int buildCooldown;
    /**
     * Linear cell index where the next sweep starts, encoded as layer * span * span + z * span +
     * x; reset to 0 whenever the canvas changes, a build is armed or a sweep finds nothing to do.
     */
    private int buildCursor;
    /**
     * While true, building continues without power or trigger, and serverTick clears it through
     * disarm once a full sweep places nothing. Saved to NBT, so an armed build resumes after a
     * reload.
     */
    private boolean armed = false;
    /** Blocks this build placed, removed again by dismantle(). */
    private final List<BlockPos> placed = new ArrayList<>();
    /** Positions of item frames, paintings and end crystals this build placed. */
    private final List<BlockPos> placedFrames = new ArrayList<>();

    /** Grid snapshots, newest last (bounded). */
    private final List<Backup> backups = new ArrayList<>();

    /** Backup count as received by the client. */
    public int clientBackupCount = 0;

    /** Forty-tick cache of the group shape. */
    @Nullable
    private GroupShape cachedShape;
    /**
     * Game time at which cachedShape stops being served; set 40 ticks after each recompute.
     */
    private long shapeExpiry;

    /**
     * Deep snapshot of a canvas: the constructor copies every row of all three arrays and each
     * captured tag, so later edits to the live canvas never reach the snapshot. Block states are
     * shared, as they are immutable.
     */
    private static final class Backup {
        final BlockState[][][] grid;
        final byte[][][] cellPool;
        final CompoundTag[][][] cellNbt;

        Backup(BlockState[][][] srcGrid, byte[][][] srcCellPool, CompoundTag[][][] srcCellNbt) {
            // All three arrays are taken as cubes with the grid's edge length; a null data array
            // yields a snapshot whose data cells are all null.
            int n = srcGrid.length;
            this.grid = new BlockState[n][n][n];
            this.cellPool = new byte[n][n][n];
            this.cellNbt = new CompoundTag[n][n][n];
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < n; j++) {
                    System.arraycopy(srcGrid[i][j], 0, grid[i][j], 0, n);
                    System.arraycopy(srcCellPool[i][j], 0, cellPool[i][j], 0, n);
                    for (int k = 0; k < n; k++) {
                        if (srcCellNbt != null && srcCellNbt[i][j][k] != null)
                            cellNbt[i][j][k] = srcCellNbt[i][j][k].copy();
                    }
                }
            }
        }
    }

    /**
     * Item handler for automation that exposes the group inventory but only its active slots, so a
     * lone builder shows 27 slots even though 81 exist. The wrapper is rebuilt on every call, so a
     * builder that joins or leaves a cube switches to the right container without any cached
     * reference.
     */
    private final IItemHandler inventoryCap = new IItemHandler() {
        private InvWrapper target() {
            return new InvWrapper(groupInventory());
        }

        @Override
        public int getSlots() {
            return activeInventorySize();
        }

        @Override
        @Nonnull
        public ItemStack getStackInSlot(int slot) {
            // Slots past the active size read as empty, refuse inserts by returning the whole
            // stack, and yield nothing on extract.
            return slot < getSlots() ? target().getStackInSlot(slot) : ItemStack.EMPTY;
        }

        @Override
        @Nonnull
        public ItemStack insertItem(int slot, @Nonnull ItemStack stack, boolean simulate) {
            return slot < getSlots() ? target().insertItem(slot, stack, simulate) : stack;
        }

        @Override
        @Nonnull
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            return slot < getSlots() ? target().extractItem(slot, amount, simulate) : ItemStack.EMPTY;
        }

        @Override
        public int getSlotLimit(int slot) {
            // Reports 64 for every slot, whatever the item's own stack size.
            return 64;
        }

        @Override
        public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
            // Every item is accepted; the build draws only blocks, buckets, frames, paintings, end
            // crystals and framed items, and anything else stays in its slot.
            return true;
        }
    };

    /**
     * The side is ignored: every face gets the same handler.
     */
    public IItemHandler inventoryHandler(Direction side) {
        return inventoryCap;
    }

    public TileBuilder(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BUILDER.get(), pos, state);
        // Any inventory change marks the block entity dirty and syncs, so clients see stock
        // changes as they happen.
        inventory.addListener(container -> {
            setChanged();
            sync();
        });
    }

    /**
     * The horizontal direction the build extends in: opposite this block's FACING.
     * Floor/ceiling builders default to north.
     */
    public Direction buildDirection() {
        // Takes the back of FACING: FACING south gives north, FACING east gives west. A vertical
        // FACING has a vertical back, so floor and ceiling builders, and states without FACING,
        // use north.
        BlockState state = getBlockState();
        Direction facing = state.hasProperty(BlockStateProperties.FACING)
                ? state.getValue(BlockStateProperties.FACING) : Direction.NORTH;
        Direction back = facing.getOpposite();
        return back.getAxis().isHorizontal() ? back : Direction.NORTH;
    }

    /** This controller's connected-group shape: bounding box + flood-filled members.*/
    public record GroupShape(
            BlockPos anchor, BlockPos min, BlockPos max, int cube, int members, Set<BlockPos> positions) {}

    /**
     * The connected group shape: flood-filled over adjacent Builder controllers,
     * capped at {@link #MAX_GROUP}.
     */
    public GroupShape groupShape() {
        // Without a level the builder is a lone group of one with cube 0.
        if (level == null)
            return new GroupShape(worldPosition, worldPosition, worldPosition, 0, 1, Set.of(worldPosition));
        // The cached shape is reused for 40 ticks; a builder placed or removed in that time is
        // seen only after expiry or an invalidateGroupShape call.
        if (cachedShape != null && level.getGameTime() < shapeExpiry)
            return cachedShape;

        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        seen.add(worldPosition);
        queue.add(worldPosition);
        // The anchor is the lowest member by BlockPos ordering, so every member whose fill reaches
        // the whole group chooses the same anchor, whichever position it starts from.
        BlockPos best = worldPosition;
        int minX = worldPosition.getX();
        int minY = worldPosition.getY();
        int minZ = worldPosition.getZ();
        int maxX = minX;
        int maxY = minY;
        int maxZ = minZ;
        // Breadth-first fill across the six faces, widening the bounding box and updating the
        // anchor as each position is taken from the queue.
        while (!queue.isEmpty() && seen.size() <= MAX_GROUP) {
            BlockPos cur = queue.poll();
            if (cur.compareTo(best) < 0) best = cur;
            minX = Math.min(minX, cur.getX());
            minY = Math.min(minY, cur.getY());
            minZ = Math.min(minZ, cur.getZ());
            maxX = Math.max(maxX, cur.getX());
            maxY = Math.max(maxY, cur.getY());
            maxZ = Math.max(maxZ, cur.getZ());
            for (Direction d : Direction.values()) {
                BlockPos next = cur.relative(d);
                if (seen.contains(next)) continue;
                // Only builder block entities join; builders touching only at an edge or corner
                // are not neighbours.
                if (level.getBlockEntity(next) instanceof TileBuilder) {
                    seen.add(next);
                    queue.add(next);
                }
            }
        }
        int nx = maxX - minX + 1;
        int ny = maxY - minY + 1;
        int nz = maxZ - minZ + 1;
        // A cube needs equal sides between 2 and 3 with every position inside filled: eight
        // members in a 2x2x2 box give 2 and 27 in a 3x3x3 box give 3, but seven in a 2x2x2 box, or
        // any 4x4x4 box, give 0.
        int cube = nx == ny && ny == nz && nx >= 2 && nx <= MAX_CUBE
                && seen.size() == nx * nx * nx
                ? nx : 0;
        cachedShape = new GroupShape(best, new BlockPos(minX, minY, minZ), new BlockPos(maxX, maxY, maxZ),
                cube, seen.size(), new HashSet<>(seen));
        shapeExpiry = level.getGameTime() + 40;
        return cachedShape;
    }

    /**
     * Drops the cache so the next groupShape call floods again.
     */
    public void invalidateGroupShape() {
        cachedShape = null;
    }

    /** The group's build direction, taken from the anchor. */
    public Direction groupDirection() {
        // Members defer to the anchor's build direction so every part of a group lays out cells
        // along the same axes; if the anchor holds no builder, this block's own direction is used.
        if (level != null) {
            BlockPos anchor = groupAnchor();
            if (!anchor.equals(worldPosition)
                    && level.getBlockEntity(anchor) instanceof TileBuilder anchorTile) {
                return anchorTile.buildDirection();
            }
        }
        return buildDirection();
    }

    public BlockPos groupAnchor() {
        return groupShape().anchor();
    }

    /** Cube size if this group's member set is a full cube, else 0. */
    public int groupCube() {
        return groupShape().cube();
    }

    /**
     * Doubles per cube step: cube 0 gives 1, cube 2 gives 2, cube 3 gives 4.
     */
    public int buildScale() {
        int cube = groupCube();
        return cube == 0 ? 1 : (1 << (cube - 1));
    }

    /** The grid width this group WANTS (16 x scale). */
    public int desiredGridSize() {
        // For example a 3-cube wants 16 x 4 = 64 cells per edge, which the stored grid may not yet
        // have; placeNextBlock builds only the smaller of the two sizes.
        return SIZE * buildScale();
    }

    /** The grid width actually held in storage. */
    public int gridSize() {
        return grid.length;
    }

    /**
     * Replaces the canvas, keeping the old one as a backup; building waits for a fresh trigger.
     */
    public void setGridData(
            BlockState[][][] newGrid, byte[][][] newCellPool, @Nullable CompoundTag[][][] newCellNbt) {
        // The old canvas is snapshotted before the fields are swapped, so restoreBackup can return
        // to it.
        pushBackup();
        this.grid = newGrid;
        this.cellPool = newCellPool;
        int n = newGrid.length;
        // A missing data array becomes an empty one sized to the new grid.
        this.cellNbt = newCellNbt != null ? newCellNbt : new CompoundTag[n][n][n];
        this.buildCursor = 0;
        // Power is cleared and the fresh-trigger wait begins, so the new canvas is never built by
        // the beam or signal that was active when it arrived.
        this.power = 0;
        this.awaitFreshTrigger = true;
    }

    /** How many rollback snapshots this group keeps: 3 times the cube size. */
    public int maxBackups() {
        // A lone builder or non-cube group keeps 3, a 2-cube 6 and a 3-cube 9.
        return 3 * Math.max(1, groupCube());
    }

    /** Snapshots the canvas as it is, dropping the oldest past this group's maxBackups(). */
    private void pushBackup() {
        // Snapshots are deep copies, and the oldest goes first when the list outgrows maxBackups,
        // which shrinks when a cube breaks up.
        if (grid == null) return;
        backups.add(new Backup(grid, cellPool, cellNbt));
        while (backups.size() > maxBackups()) backups.remove(0);
    }

    /** Rolls back to backup {@code index} (0 = oldest). False if there is no such backup. */
    public boolean restoreBackup(int index) {
        // Copies the snapshot back instead of adopting its arrays, so the backup stays in the list
        // unchanged and can be restored again; the current canvas is not snapshotted first.
        if (index < 0 || index >= backups.size()) return false;
        this.power = 0;
        this.awaitFreshTrigger = true; // the trigger clears before any building resumes
        Backup saved = backups.get(index);
        // The canvas takes the snapshot's edge length, which may differ from the current grid's.
        int n = saved.grid.length;
        this.grid = new BlockState[n][n][n];
        this.cellPool = new byte[n][n][n];
        this.cellNbt = new CompoundTag[n][n][n];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                System.arraycopy(saved.grid[i][j], 0, this.grid[i][j], 0, n);
                System.arraycopy(saved.cellPool[i][j], 0, this.cellPool[i][j], 0, n);
                for (int k = 0; k < n; k++) {
                    if (saved.cellNbt[i][j][k] != null)
                        this.cellNbt[i][j][k] = saved.cellNbt[i][j][k].copy();
                }
            }
        }
        buildCursor = 0; // rebuilding the restored canvas starts fresh
        setChanged();
        sync();
        return true;
    }

    public int backupCount() {
        return backups.size();
    }

    /**
     * Slot count the item handler exposes; the findStocked lookups also search only this many
     * slots.
     */
    public int activeInventorySize() {
        int cube = groupCube();
        return BASE_INV_SIZE * Math.max(1, cube);
    }

    /**
     * Formed cubes share the anchor's container; every other builder, including members of
     * non-cube groups, uses its own, which is also the fallback when the anchor position holds no
     * builder.
     */
    public SimpleContainer groupInventory() {
        if (level != null && groupCube() >= 2
                && level.getBlockEntity(groupAnchor()) instanceof TileBuilder anchor) {
            return anchor.inventory;
        }
        return inventory;
    }

    /** World position of blueprint cell ({@code layer}, x, z). */
    public BlockPos cellPos(int layer, int x, int z) {
        // Maps blueprint column x, row z and layer to the world. Layers rise from the cube's
        // lowest Y or from the anchor, rows run along the build direction starting one block
        // beyond the cube face or the anchor, and columns run along that direction's clockwise
        // side.
        Direction depth = groupDirection();
        Direction right = depth.getClockWise();
        GroupShape shape = groupShape();
        if (shape.cube() >= 2) {
            // Scaled grid width: 32 for a 2-cube, 64 for a 3-cube.
            int region = SIZE * (1 << (shape.cube() - 1));
            int n = shape.cube();
            // Start from the cube's edge on the build side; across, from the edge the right axis points away from
            int cx = depth.getStepX() > 0 ? shape.max().getX()
                    : depth.getStepX() < 0 ? shape.min().getX()
                    : right.getStepX() > 0 ? shape.min().getX() : shape.max().getX();
            int cz = depth.getStepZ() > 0 ? shape.max().getZ()
                    : depth.getStepZ() < 0 ? shape.min().getZ()
                    : right.getStepZ() > 0 ? shape.min().getZ() : shape.max().getZ();
            // Columns are shifted by (n - region) / 2 to centre the region on the cube's width:
            // for a 2-cube that is (2 - 32) / 2 = -15, so columns 0 to 31 land from 15 blocks
            // before the starting edge to 16 past it, around the middle of the two-block face.
            return new BlockPos(cx, shape.min().getY(), cz)
                    .above(layer)
                    .relative(depth, z + 1)
                    .relative(right, x + (n - region) / 2);
        }
        // Outside a cube each member builds its own 16-block canvas in a tile set by its offset
        // from the anchor: a member one block to the anchor's right covers columns 8 to 23
        // relative to the anchor, and a member one block above it starts at layer 16.
        BlockPos anchor = shape.anchor();
        Vec3i rel = worldPosition.subtract(anchor);
        int dUp = rel.getY();
        int dDepth = rel.getX() * depth.getStepX() + rel.getZ() * depth.getStepZ();
        int dRight = rel.getX() * right.getStepX() + rel.getZ() * right.getStepZ();
        return anchor
                .above(layer + dUp * SIZE)
                .relative(depth, z + dDepth * SIZE + 1)
                .relative(right, x + dRight * SIZE - SIZE / 2);
    }

    /** Within 12 per channel of Color.PINK. */
    private static boolean isPink(Color color) {
        // Compares each RGB channel with Color.PINK, allowing 12 either way; alpha is checked by
        // the caller.
        return Math.abs(color.getRed() - Color.PINK.getRed()) <= 12
                && Math.abs(color.getGreen() - Color.PINK.getGreen()) <= 12
                && Math.abs(color.getBlue() - Color.PINK.getBlue()) <= 12;
    }

    /**
     * The face pink beams must hit: the anchor's FACING.
     */
    private Direction groupFront() {
        // Uses the anchor's FACING so every member counts beams on the same face; without an
        // anchor FACING it falls back to the opposite of this builder's build direction.
        BlockPos anchor = groupAnchor();
        if (level != null && level.getBlockEntity(anchor) instanceof TileBuilder anchorTile) {
            BlockState anchorState = anchorTile.getBlockState();
            if (anchorState.hasProperty(BlockStateProperties.FACING))
                return anchorState.getValue(BlockStateProperties.FACING);
        }
        return buildDirection().getOpposite();
    }

    private static boolean hitsFace(Beam b, Direction face) {
        // A beam counts only when its trace ended on a block and hit that block's given face;
        // which block it hit is not checked here.
        return b.trace instanceof BlockHitResult hr && hr.getDirection() == face;
    }

    /**
     * Runs only on the server: refreshes the connection state, works out trigger and power, passes
     * power on, and, each BUILD_INTERVAL ticks of power or arming, attempts a placement.
     */
    @Override
    public void serverTick() {
        super.serverTick();
        if (level == null || level.isClientSide) return;

        // Mirror neighbouring controllers into the block state (6 lookups).
        if (level.getGameTime() % 10 == 0) {
            // The connection properties are refreshed every 10 game ticks rather than every tick;
            // only changed properties are set, and the block is written only when the resulting
            // state differs.
            BlockState state = getBlockState();
            boolean formed = groupCube() >= 2;
            boolean north = level.getBlockEntity(worldPosition.north()) instanceof TileBuilder;
            boolean south = level.getBlockEntity(worldPosition.south()) instanceof TileBuilder;
            boolean east = level.getBlockEntity(worldPosition.east()) instanceof TileBuilder;
            boolean west = level.getBlockEntity(worldPosition.west()) instanceof TileBuilder;
            boolean up = level.getBlockEntity(worldPosition.above()) instanceof TileBuilder;
            boolean down = level.getBlockEntity(worldPosition.below()) instanceof TileBuilder;
            boolean connected = north || south || east || west || up || down;
            BlockState update = state;
            if (update.getValue(BlockBuilder.FORMED) != formed) update = update.setValue(BlockBuilder.FORMED, formed);
            if (update.getValue(BlockBuilder.CONNECTED) != connected)
                update = update.setValue(BlockBuilder.CONNECTED, connected);
            if (update.getValue(BlockBuilder.NORTH) != north) update = update.setValue(BlockBuilder.NORTH, north);
            if (update.getValue(BlockBuilder.SOUTH) != south) update = update.setValue(BlockBuilder.SOUTH, south);
            if (update.getValue(BlockBuilder.EAST) != east) update = update.setValue(BlockBuilder.EAST, east);
            if (update.getValue(BlockBuilder.WEST) != west) update = update.setValue(BlockBuilder.WEST, west);
            if (update.getValue(BlockBuilder.UP) != up) update = update.setValue(BlockBuilder.UP, up);
            if (update.getValue(BlockBuilder.DOWN) != down) update = update.setValue(BlockBuilder.DOWN, down);
            if (update != state) level.setBlockAndUpdate(worldPosition, update);
        }

        // Required pink beams: 1 for a lone builder or non-cube group, 4 for a 2-cube and 9 for a
        // 3-cube, one per builder on a cube face.
        int cube = groupCube();
        int required = cube <= 0 ? 1 : cube * cube;
        Direction front = groupFront();
        int pinkFront = 0;
        // Beams are summed over every group member, so each member sees the same count no matter
        // which of them the beams reach.
        for (BlockPos p : groupShape().positions()) {
            if (!(level.getBlockEntity(p) instanceof TileBuilder builder)) continue;
            for (Beam beam : builder.inputBeams.keySet()) {
                // Beams below alpha 64 and non-pink beams are ignored.
                if (beam.getAlpha() < 64 || !isPink(beam.getColor())) continue;
                if (hitsFace(beam, front)) pinkFront++;
            }
        }
        // Redstone is read at this block only, so it powers the builder it touches; power then
        // spreads to the rest.
        boolean triggered = pinkFront >= required || level.getBestNeighborSignal(worldPosition) > 0;
        // While waiting for a fresh trigger, any trigger or leftover power, including power a
        // neighbour just passed in, resets power to 0; the wait ends only on a tick that has
        // neither.
        if (awaitFreshTrigger) {
            if (triggered || power > 0) power = 0;
            else awaitFreshTrigger = false;
        } else if (triggered) {
            // The trigger refills power every tick it is present, so the countdown starts only
            // once it goes.
            power = POWER_FULL;
        }

        // With no power and no armed build, nothing is passed on or placed and the cooldown does
        // not tick.
        if (power <= 0 && !armed) return;

        // Pass power on to neighbouring builders, one less per step (6-dir).
        for (Direction dir : Direction.values()) {
            // Neighbours are only raised, never lowered, and get one less than this builder: power
            // 17 here gives each touching builder at least 16.
            BlockEntity be = level.getBlockEntity(worldPosition.relative(dir));
            if (be instanceof TileBuilder neighbour && neighbour.power < power - 1)
                neighbour.power = power - 1;
        }

        // The cooldown only runs on ticks with power or an armed build.
        if (--buildCooldown <= 0) {
            buildCooldown = BUILD_INTERVAL;
            // This local count shadows the placed field and is the number of cells set this
            // attempt.
            int placed = placeNextBlock();
            // Nothing left to place: an armed build finishes.
            if (armed && placed == 0) disarm();
        }
        power--;
    }

    /**
     * Walks the cells once from buildCursor, wrapping, and sets up to quota cells that placeBlock
     * reports as PLACED; SATISFIED and BLOCKED cells are passed over alike. Returns the number
     * set, 0 meaning the whole sweep found nothing to do.
     */
    private int placeNextBlock() {
        if (grid == null) return 0;
        int scale = buildScale();
        // In a scaled cube only the anchor builds; other members return at once so the shared
        // canvas is not placed twice.
        if (scale > 1 && !worldPosition.equals(groupAnchor())) return 0;
        // span is the smaller of the stored and the wanted grid, so a 16-wide canvas in a 3-cube
        // still builds only its 16 x 16 x 16 cells.
        int span = Math.min(gridSize(), desiredGridSize());
        int cells = span * span * span;
        // A scaled build places scale cubed cells per attempt, 8 for a 2-cube and 64 for a 3-cube,
        // keeping pace with its larger canvas.
        int quota = scale * scale * scale;
        int placed = 0;
        for (int step = 0; step < cells; step++) {
            int idx = (buildCursor + step) % cells;
            // x varies fastest, then z, then layer, so each layer is finished before the one
            // above: with span 16, index 300 is layer 1, z 2, x 12.
            int layer = idx / (span * span);
            int z = (idx / span) % span;
            int x = idx % span;
            BlockState want = grid[layer][x][z];
            // Empty cells and secondary halves are skipped
            if (want == null || isSecondaryState(want)) continue;
            // placeBlock resolves the world position itself, so an unloaded or occupied target
            // just leaves the cell for a later sweep.
            int result = placeBlock(layer, x, z, want);
            if (result == PLACED) {
                // The cursor moves to the cell just placed; the next attempt starts there, finds
                // it SATISFIED and moves on.
                buildCursor = idx;
                if (++placed >= quota) return placed; // a big build places several per step
            }
        }
        if (placed > 0) return placed; // something was placed this sweep
        // After an empty sweep the cursor rewinds and the pause becomes 100 ticks, overriding the
        // BUILD_INTERVAL serverTick just set; the 0 returned lets an armed build end.
        buildCursor = 0;
        buildCooldown = 100; // pause before the next sweep
        return 0;
    }

    /**
     * Starts a build that runs without trigger or power until a sweep places nothing, beginning
     * from the first cell on the next BUILD_INTERVAL tick.
     */
    public void armBuild() {
        this.armed = true;
        this.buildCursor = 0;
        this.buildCooldown = BUILD_INTERVAL;
        setChanged();
        sync();
    }

    /** Ends an armed build. */
    public void disarm() {
        // Does nothing when not armed, so repeated calls cause no extra sync.
        if (armed) {
            armed = false;
            setChanged();
            sync();
        }
    }

    /** Breaks what this build placed and returns it to the inventory. */
    public void dismantle() {
        // Works from this builder's own placement lists; in a formed cube only the anchor places,
        // so the records gather there. Refunds go to the group inventory and spill into the world
        // where it is full.
        if (level == null) return;
        SimpleContainer inv = groupInventory();
        // Reverse placement order.
        for (int i = placed.size() - 1; i >= 0; i--) {
            // Unloaded positions are skipped, yet the list is cleared afterwards, so those blocks
            // are no longer tracked.
            BlockPos p = placed.get(i);
            if (!level.isLoaded(p)) continue;
            BlockState s = level.getBlockState(p);
            if (s.isAir()) continue;
            Block block = s.getBlock();
            // A builder block captured into the canvas must stay; never dismantle one into our own inventory.
            if (block == getBlockState().getBlock()) continue;
            // Secondary halves (upper half, bed head) give no refund; their base does.
            if (!isSecondaryState(s)) refund(inv, new ItemStack(block, 1), p);
            // Each remaining position, refunded or not, is cleared to air with neighbour updates.
            level.setBlockAndUpdate(p, Blocks.AIR.defaultBlockState());
        }
        placed.clear();
        // Entity positions are checked with a one-block box at the recorded cell: frames and
        // paintings give back their item, a frame also its held item, while other hanging entities
        // there are left in place. End crystals in the box are refunded and removed too.
        for (int i = placedFrames.size() - 1; i >= 0; i--) {
            BlockPos p = placedFrames.get(i);
            if (!level.isLoaded(p)) continue;
            for (HangingEntity hung : level.getEntitiesOfClass(HangingEntity.class, new AABB(p))) {
                if (hung instanceof ItemFrame frame) {
                    ItemStack held = frame.getItem();
                    if (!held.isEmpty()) refund(inv, held.copy(), p);
                    refund(inv, new ItemStack(frame instanceof GlowItemFrame
                            ? Items.GLOW_ITEM_FRAME : Items.ITEM_FRAME), p);
                } else if (hung instanceof Painting) {
                    refund(inv, new ItemStack(Items.PAINTING), p);
                } else continue;
                hung.discard();
            }
            for (EndCrystal crystal : level.getEntitiesOfClass(EndCrystal.class, new AABB(p))) {
                refund(inv, new ItemStack(Items.END_CRYSTAL), p);
                crystal.discard();
            }
        }
        placedFrames.clear();
        setChanged();
        sync();
    }

    /** Returns a stack to the inventory; whatever doesn't fit drops into the world at p. */
    private void refund(SimpleContainer inv, ItemStack stack, BlockPos p) {
        // addItem merges into matching stacks and free slots across the whole container, not only
        // the active slots, and returns what did not fit, which spawns centred on p.
        ItemStack leftover = inv.addItem(stack);
        if (!leftover.isEmpty())
            level.addFreshEntity(new ItemEntity(level, p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5, leftover));
    }

    public boolean isArmed() {
        return armed;
    }

    /**
     * Results of placeBlock; only PLACED counts toward a sweep's quota and moves buildCursor.
     */
    private static final int BLOCKED = 0, PLACED = 1, SATISFIED = 2;

    /**
     * Attempts one blueprint cell: BLOCKED, already matching (SATISFIED),
     * or PLACED.
     */
    private int placeBlock(int layer, int x, int z, BlockState want) {
        // Each attempt resolves the world position afresh, so a change of group shape moves where
        // the remaining cells go.
        BlockPos target = cellPos(layer, x, z);
        if (!level.isLoaded(target)) return BLOCKED;
        CompoundTag data = strippedCellData(cellNbt != null ? cellNbt[layer][x][z] : null);
        // Already the wanted block with matching data.
        if (!want.isAir()
                && level.getBlockState(target).getBlock() == want.getBlock()
                && cellDataMatches(target, data)) {
            // Only the block type is compared, not its properties, so a matching block in any
            // orientation with matching data counts as done. Air wants never take this path.
            return SATISFIED;
        }
        // A target that cannot be replaced, such as a solid block of another type, leaves the cell
        // BLOCKED; replaceable blocks such as air are overwritten.
        if (!level.getBlockState(target).canBeReplaced()) return BLOCKED;

        // Air cells: without data the target is cleared, which counts as PLACED without being
        // recorded for dismantle. With data the cell is a marker for an occupied spot or a hanging
        // entity.
        if (want.isAir()) {
            if (data == null) {
                if (level.getBlockState(target).isAir()) return SATISFIED;
                level.setBlockAndUpdate(target, Blocks.AIR.defaultBlockState());
                return PLACED;
            }
            // An occupied marker asks for nothing, and data without an entity name cannot be
            // placed.
            if (data.getBoolean("occupied")) return SATISFIED;
            if (!data.contains("entity")) return BLOCKED;
            String entity = data.getString("entity");
            // The entity kind is picked by substring of the captured id: a painting, an end
            // crystal, or otherwise an item frame.
            boolean hung = entity.contains("painting") ? placePainting(target, data)
                    : entity.contains("end_crystal") ? placeEndCrystal(target)
                    : placeItemFrame(target, data);
            return hung ? PLACED : BLOCKED;
        }

        // A pool cell ignores the blueprint's block and its captured data; only the pool's blocks
        // and, for plain pools, the blueprint's facing are used. An empty or unknown pool falls
        // through to the normal path.
        RandomPool pool = getPool(cellPool[layer][x][z]);
        if (pool != null && !pool.blocks.isEmpty()) {
            int poolSize = pool.blocks.size();
            // Starting at a random index and wrapping tries each block once: with blocks [a, b, c]
            // and start 2 the order is c, a, b.
            int startIdx = level.random.nextInt(poolSize);
            for (int n = 0; n < poolSize; n++) {
                Block choice = pool.blocks.get((startIdx + n) % poolSize);
                int slot = findStockedSlot(choice);
                if (slot < 0) continue;
                // Directional pools draw a random allowed facing; plain pools copy the blueprint
                // state's facing, or north when it has none.
                Direction dir = pool.dir
                        ? randomPoolDirection(pool.dirMask)
                        : extractDirection(want);
                BlockState place = applyDirection(choice.defaultBlockState(), dir);
                // A choice whose companion cells are taken is skipped for the next one rather than
                // blocking the cell outright.
                if (!companionsFree(target, place)) continue;
                placeAndConsume(target, place, slot, null);
                return PLACED;
            }
            return BLOCKED;
        }

        // Fluid cells draw on a filled bucket of that fluid instead of a block item, and no
        // companion check applies.
        if (!want.getFluidState().isEmpty() && want.getBlock() instanceof LiquidBlock) {
            int bucket = findStockedBucketSlot(want.getFluidState().getType());
            if (bucket < 0) return BLOCKED;
            placeFluidAndConsume(target, want, bucket);
            return PLACED;
        }
        // Companions are checked before the slot lookup, so a blocked bed or door consumes
        // nothing.
        if (!companionsFree(target, want)) return BLOCKED;
        int slot = findStockedSlot(want.getBlock());
        if (slot < 0) return BLOCKED;
        placeAndConsume(target, want, slot, data);
        return PLACED;
    }

    /**
     * True with no data; false for entity markers and for a target without a block entity.
     * Otherwise captured data is merged over the current save and must change nothing: captured
     * {a:3} matches a current {a:3, b:1} but not {a:2}.
     */
    private boolean cellDataMatches(BlockPos target, @Nullable CompoundTag data) {
        if (data == null || data.contains("entity")) return data == null;
        BlockEntity be = level.getBlockEntity(target);
        if (be == null) return false;
        CompoundTag current = be.saveWithoutMetadata(level.registryAccess());
        CompoundTag merged = current.copy();
        merged.merge(data);
        return merged.equals(current);
    }

    /** False if a companion position (e.g. a bed's head) is unloaded or occupied by another block. */
    private boolean companionsFree(BlockPos target, BlockState state) {
        // Each extra position must be loaded and replaceable, e.g. the cell above a lower door
        // half.
        for (Vec3i off : companionStates(state).keySet()) {
            BlockPos p = target.offset(off);
            if (!level.isLoaded(p) || !level.getBlockState(p).canBeReplaced()) return false;
        }
        return true;
    }

    /**
     * Sets the base, then each companion, then applies captured data once the block entity exists.
     * Companions are recorded before the base, so dismantle, walking backwards, reaches the base
     * first. One item is taken from the slot found earlier.
     */
    private void placeAndConsume(BlockPos target, BlockState state, int slot,
            @Nullable CompoundTag data) {
        SimpleContainer inv = groupInventory();
        level.setBlockAndUpdate(target, state);
        for (Map.Entry<Vec3i, BlockState> e : companionStates(state).entrySet()) {
            BlockPos p = target.offset(e.getKey());
            level.setBlockAndUpdate(p, e.getValue());
            placed.add(p);
        }
        if (data != null) applyCellData(target, data);
        inv.getItem(slot).shrink(1);
        placed.add(target);
        setChanged();
    }

    /** Merges captured block entity data into a freshly placed block. */
    private void applyCellData(BlockPos target, CompoundTag data) {
        // Blocks without a block entity ignore the captured data.
        BlockEntity be = level.getBlockEntity(target);
        if (be == null) return;
        // Captured data is merged over the fresh block's own save, so keys the capture lacks keep
        // the new block's values. UPDATE_ALL also sends the change to clients.
        CompoundTag merged = be.saveWithoutMetadata(level.registryAccess());
        merged.merge(data);
        be.loadWithComponents(merged, level.registryAccess());
        be.setChanged();
        BlockState s = level.getBlockState(target);
        level.sendBlockUpdated(target, s, s, Block.UPDATE_ALL);
    }

    /** Places a captured item frame, with its item if that is stocked, consuming both from the
     * group inventory. */
    private boolean placeItemFrame(BlockPos target, CompoundTag data) {
        // Glow is chosen by substring of the captured entity id. The frame item is required; the
        // held item is optional and placed only when stocked, otherwise the frame goes up empty.
        boolean glow = data.getString("entity").contains("glow");
        int slot = findStockedItemSlot(glow ? Items.GLOW_ITEM_FRAME : Items.ITEM_FRAME);
        if (slot < 0) return false;
        // floorMod maps any stored byte onto the six directions in Direction.values() order: -1
        // becomes 5 (east), 7 becomes 1 (up).
        Direction dir = Direction.values()[Math.floorMod(data.getByte("facing"), 6)];
        var frameEntity = glow
                ? new GlowItemFrame(level, target, dir)
                : new ItemFrame(level, target, dir);
        // A frame that cannot survive there, for want of a supporting block, returns false before
        // anything is consumed.
        if (!frameEntity.survives()) return false;
        if (data.contains("item")) {
            // The item registry is defaulted, so an unknown id comes back as air and is skipped.
            var item = BuiltInRegistries.ITEM.get(
                    ResourceLocation.parse(data.getString("item")));
            if (item != null && item != Items.AIR) {
                int itemSlot = findStockedItemSlot(item);
                if (itemSlot >= 0) {
                    frameEntity.setItem(new ItemStack(item), false);
                    groupInventory().getItem(itemSlot).shrink(1);
                }
            }
        }
        level.addFreshEntity(frameEntity);
        groupInventory().getItem(slot).shrink(1);
        placedFrames.add(target);
        setChanged();
        return true;
    }

    /**
     * Places a captured painting consuming one painting item, hung so that it covers
     * this cell.
     */
    private boolean placePainting(BlockPos target, CompoundTag data) {
        // Needs one painting item; the captured variant decides the size and so where the painting
        // is hung.
        int slot = findStockedItemSlot(Items.PAINTING);
        if (slot < 0) return false;
        Direction dir = Direction.values()[Math.floorMod(data.getByte("facing"), 6)];
        // Paintings hang only on horizontal facings, so a vertical stored facing is replaced by
        // north.
        if (!dir.getAxis().isHorizontal()) dir = Direction.NORTH;
        int[] size = paintingCells(level, data.contains("variant") ? data.getString("variant") : null);
        // The hang position is offset from the captured cell by paintingAnchorOffset so the placed
        // painting still covers this cell.
        BlockPos hang = target.offset(paintingAnchorOffset(dir, size[0], size[1]));
        var tag = new CompoundTag();
        // The entity is created from a tag carrying tile position, 2D facing and variant, letting
        // EntityType.create read them as for a saved painting; a result that is not a painting
        // leaves the cell BLOCKED.
        tag.putString("id", "minecraft:painting");
        tag.putInt("TileX", hang.getX());
        tag.putInt("TileY", hang.getY());
        tag.putInt("TileZ", hang.getZ());
        tag.putByte("facing", (byte) dir.get2DDataValue());
        if (data.contains("variant")) tag.putString("variant", data.getString("variant"));
        if (!(EntityType.create(tag, level).orElse(null) instanceof Painting painting)) return false;
        painting.setPos(hang.getX() + 0.5, hang.getY() + 0.5, hang.getZ() + 0.5);
        // As with a frame, the painting is checked before anything is consumed. One that cannot
        // hang, for want of a wall or because a painting already hangs there, leaves the cell
        // BLOCKED with the stock intact.
        if (!painting.survives()) return false;
        level.addFreshEntity(painting);
        groupInventory().getItem(slot).shrink(1);
        placedFrames.add(target);
        setChanged();
        return true;
    }

    /** Respawns an end crystal from one END_CRYSTAL in the inventory. */
    private boolean placeEndCrystal(BlockPos target) {
        // Needs one end crystal item and no crystal already inside the target's block box.
        int slot = findStockedItemSlot(Items.END_CRYSTAL);
        if (slot < 0) return false;
        if (!level.getEntitiesOfClass(EndCrystal.class, new AABB(target)).isEmpty()) return false;
        // Centred on the block in x and z, standing on the cell's floor.
        EndCrystal crystal = new EndCrystal(level, target.getX() + 0.5, target.getY(), target.getZ() + 0.5);
        crystal.setShowBottom(false);// no bedrock base
        level.addFreshEntity(crystal);
        groupInventory().getItem(slot).shrink(1);
        placedFrames.add(target);
        setChanged();
        return true;
    }

    /**
     * First active slot holding the block's item, or -1. Only BlockItems match, so a block with no
     * placing item is never found.
     */
    private int findStockedSlot(Block block) {
        SimpleContainer inv = groupInventory();
        int max = Math.min(inv.getContainerSize(), activeInventorySize());
        for (int slot = 0; slot < max; slot++) {
            ItemStack stack = inv.getItem(slot);
            if (!stack.isEmpty()
                    && stack.getItem() instanceof BlockItem blockItem
                    && blockItem.getBlock() == block) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * First active slot with exactly this item, or -1.
     */
    private int findStockedItemSlot(Item item) {
        SimpleContainer inv = groupInventory();
        int max = Math.min(inv.getContainerSize(), activeInventorySize()); // active slots only, matches handler
        for (int slot = 0; slot < max; slot++) {
            ItemStack stack = inv.getItem(slot);
            if (!stack.isEmpty() && stack.getItem() == item) return slot;
        }
        return -1;
    }

    private int findStockedBucketSlot(Fluid fluid) {
        SimpleContainer inv = groupInventory();
        int max = Math.min(inv.getContainerSize(), activeInventorySize());
        for (int slot = 0; slot < max; slot++) {
            ItemStack stack = inv.getItem(slot);
            // The bucket's content is compared with isSame, so a bucket matches both the source
            // and the flowing form of its fluid.
            if (!stack.isEmpty() && stack.getItem() instanceof BucketItem bucket
                    && bucket.content.isSame(fluid)) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * Fluid "blocks" are no BlockItems: place the source state, consume one bucket of the fluid, and return an
     * empty bucket (spilling into the world if the inventory is full).
     */
    private void placeFluidAndConsume(BlockPos target, BlockState fluidState, int slot) {
        // The fluid state is set directly, one filled bucket is consumed and an empty bucket comes
        // back.
        SimpleContainer inv = groupInventory();
        level.setBlockAndUpdate(target, fluidState);
        inv.getItem(slot).shrink(1);
        ItemStack empty = new ItemStack(Items.BUCKET);
        // Filled buckets stack to one, so the slot is usually empty and takes the empty bucket;
        // otherwise it is added elsewhere, spilling on top of the builder, not at the target, when
        // the inventory is full.
        if (inv.getItem(slot).isEmpty()) inv.setItem(slot, empty);
        else {
            ItemStack left = inv.addItem(empty);
            if (!left.isEmpty()) Containers.dropItemStack(level,
                    worldPosition.getX() + 0.5, worldPosition.getY() + 1.0, worldPosition.getZ() + 0.5, left);
        }
        placed.add(target);
        setChanged();
    }

    /**
     * Bit i of the mask allows Direction.values()[i]: mask 12 (bits 2 and 3) gives north or south
     * at random, and mask 0 falls back to north.
     */
    private Direction randomPoolDirection(byte dirMask) {
        List<Direction> pool = new ArrayList<>(6);
        for (int i = 0; i < 6; i++) if ((dirMask & (1 << i)) != 0) pool.add(Direction.values()[i]);
        return pool.isEmpty() ? Direction.NORTH : pool.get(level.random.nextInt(pool.size()));
    }

    /**
     * The pool with this id, or null for id 0 or an unknown id.
     */
    @Nullable
    public RandomPool getPool(byte id) {
        // Linear search by id; with duplicate ids the first pool in the list wins.
        if (id == 0) return null;
        for (RandomPool pool : pools) {
            if (pool.id == id) return pool;
        }
        return null;
    }

    /**
     * One past the highest id in use: ids 1 and 4 give 5, and no pools give 1.
     */
    public byte nextPoolId() {
        byte max = 0;
        for (RandomPool pool : pools) if (pool.id > max) max = pool.id;
        return (byte) (max + 1);
    }

    /**
     * Kind letters plus position among pools of the same kind ("R1" = plain 1st, "RD2" = directional 2nd).
     */
    public static String poolLabel(List<RandomPool> pools, RandomPool pool) {
        // Counts pools of the same kind up to and including this one: in [plain id 1, directional
        // id 2, plain id 3] the third is labelled R2.
        int n = 0;
        for (RandomPool other : pools) {
            if (other.dir == pool.dir) n++;
            if (other == pool) break;
        }
        return (pool.dir ? "RD" : "R") + n;
    }

    /**
     * FACING wins over HORIZONTAL_FACING; states with neither give north.
     */
    private static Direction extractDirection(BlockState state) {
        if (state.hasProperty(BlockStateProperties.FACING))
            return state.getValue(BlockStateProperties.FACING);
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING))
            return state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        return Direction.NORTH;
    }

    /**
     * Props are tried independently, so this stays right across mods.
     */
    private static BlockState applyDirection(BlockState state, Direction dir) {
        // A vertical direction leaves HORIZONTAL_FACING unchanged. AXIS follows the direction's
        // axis, so up gives Y for a log.
        if (state.hasProperty(BlockStateProperties.FACING))
            state = state.setValue(BlockStateProperties.FACING, dir);
        else if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                && dir.getAxis().isHorizontal())
            state = state.setValue(BlockStateProperties.HORIZONTAL_FACING, dir);
        if (state.hasProperty(BlockStateProperties.AXIS))
            state = state.setValue(BlockStateProperties.AXIS, dir.getAxis());
        // Sixteen-step rotation: south 0, west 4, north 8, east 12.
        if (state.hasProperty(BlockStateProperties.ROTATION_16) && dir.getAxis().isHorizontal()) {
            int rot;
            switch (dir) {
                case NORTH:
                    rot = 8;
                    break;
                case EAST:
                    rot = 12;
                    break;
                case WEST:
                    rot = 4;
                    break;
                default:
                    rot = 0;
                    break; // SOUTH
            }
            state = state.setValue(BlockStateProperties.ROTATION_16, rot);
        }
        return state;
    }

    /** Additional block states a fixture needs beside its own. */
    public static Map<Vec3i, BlockState> companionStates(BlockState base) {
        // Only base parts have companions: a lower door half needs its upper half one block up,
        // and a bed foot facing east needs its head at (1, 0, 0). Upper halves, heads and all
        // other states give an empty map.
        if (base.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
                && base.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF)
                == DoubleBlockHalf.LOWER) {
            return Map.of(new Vec3i(0, 1, 0),
                    base.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER));
        }
        if (base.hasProperty(BlockStateProperties.BED_PART)
                && base.getValue(BlockStateProperties.BED_PART) == BedPart.FOOT
                && base.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            Direction dir = base.getValue(BlockStateProperties.HORIZONTAL_FACING);
            return Map.of(new Vec3i(dir.getStepX(), 0, dir.getStepZ()),
                    base.setValue(BlockStateProperties.BED_PART, BedPart.HEAD));
        }
        return Map.of();
    }

    /** The painting's size in blocks {width, height}. */
    public static int[] paintingCells(Level level, @Nullable String variantId) {
        // Unknown or absent variants count as 1 x 1; width and height are taken as the variant
        // reports them, floored at 1.
        if (variantId != null) {
            PaintingVariant variant = level.registryAccess()
                    .registryOrThrow(Registries.PAINTING_VARIANT)
                    .get(ResourceLocation.parse(variantId));
            if (variant != null)
                return new int[]{Math.max(1, variant.width()), Math.max(1, variant.height())};
        }
        return new int[]{1, 1};
    }

    /** Offset from the captured cell to the painting's hanging position. */
    public static Vec3i paintingAnchorOffset(Direction facing, int cellsWide, int cellsTall) {
        // Shifts half the width along the facing's clockwise side and up by half the height
        // rounded up, less one: a 4 x 3 painting facing north gives (2, 1, 0), a 2 x 2 one (1, 0,
        // 0), a 1 x 1 one nothing.
        Direction along = facing.getClockWise();
        int side = cellsWide / 2;
        int up = (cellsTall + 1) / 2 - 1;
        return new Vec3i(along.getStepX() * side, up, along.getStepZ() * side);
    }

    /** multi-block tops the build skips (their base places them). */
    public static boolean isSecondaryState(@Nullable BlockState state) {
        // Null cells are not secondary; upper door halves and bed heads are, so placeNextBlock
        // skips them and dismantle gives no refund for them.
        if (state == null) return false;
        if (state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
                && state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.UPPER) {
            return true;
        }
        return state.hasProperty(BlockStateProperties.BED_PART)
                && state.getValue(BlockStateProperties.BED_PART) == BedPart.HEAD;
    }

    /**
     * Writes the canvas sparsely: only non-null cells, each with its block id, indices (the key y
     * holds the z index), the flat facing, axis, rotation, half and bed-part fields, its pool byte
     * and any captured data.
     */
    @Override
    protected void saveAdditional(@Nonnull CompoundTag nbt, HolderLookup.Provider registries) {
        super.saveAdditional(nbt, registries);
        int span = gridSize();
        nbt.putInt("grid_size", span);
        ListTag list = new ListTag();
        if (grid != null) {
            for (int i = 0; i < span; i++) {
                for (int j = 0; j < span; j++) {
                    for (int k = 0; k < span; k++) {
                        BlockState state = grid[i][j][k];
                        if (state == null) continue;
                        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
                        if (id == null) continue;
                        CompoundTag compound = new CompoundTag();
                        compound.putString("block", id.toString());
                        compound.putInt("layer", i);
                        compound.putInt("x", j);
                        compound.putInt("y", k);
                        if (state.hasProperty(BlockStateProperties.FACING))
                            compound.putInt("facing", state.getValue(BlockStateProperties.FACING).ordinal());
                        else if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING))
                            compound.putInt("facing", state.getValue(BlockStateProperties.HORIZONTAL_FACING).ordinal());
                        if (state.hasProperty(BlockStateProperties.AXIS))
                            compound.putInt("axis", state.getValue(BlockStateProperties.AXIS).ordinal());
                        if (state.hasProperty(BlockStateProperties.ROTATION_16))
                            compound.putInt("rotation", state.getValue(BlockStateProperties.ROTATION_16));
                        if (state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF))
                            compound.putInt("half", state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF).ordinal());
                        if (state.hasProperty(BlockStateProperties.BED_PART))
                            compound.putInt("bed_part", state.getValue(BlockStateProperties.BED_PART).ordinal());
                        // Full state only when the flat fields can't rebuild it (e.g. fluids).
                        BlockState simple = state.getBlock().defaultBlockState();
                        // Rebuilds the state from the default using only the flat fields; a
                        // top-half stair or a waterlogged block differs from that rebuild, so its
                        // full state is stored as well.
                        if (state.hasProperty(BlockStateProperties.FACING))
                            simple = simple.setValue(BlockStateProperties.FACING, state.getValue(BlockStateProperties.FACING));
                        else if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING))
                            simple = simple.setValue(BlockStateProperties.HORIZONTAL_FACING, state.getValue(BlockStateProperties.HORIZONTAL_FACING));
                        if (state.hasProperty(BlockStateProperties.AXIS))
                            simple = simple.setValue(BlockStateProperties.AXIS, state.getValue(BlockStateProperties.AXIS));
                        if (state.hasProperty(BlockStateProperties.ROTATION_16))
                            simple = simple.setValue(BlockStateProperties.ROTATION_16, state.getValue(BlockStateProperties.ROTATION_16));
                        if (state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF))
                            simple = simple.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF));
                        if (state.hasProperty(BlockStateProperties.BED_PART))
                            simple = simple.setValue(BlockStateProperties.BED_PART, state.getValue(BlockStateProperties.BED_PART));
                        if (!simple.equals(state))
                            compound.put("state", NbtUtils.writeBlockState(state));
                        compound.putByte("pool", cellPool[i][j][k]);
                        if (cellNbt != null && cellNbt[i][j][k] != null)
                            compound.put("data", cellNbt[i][j][k].copy());
                        list.add(compound);
                    }
                }
            }
        }
        nbt.put("grid_saver", list);
        // The whole 81-slot container is saved, active or not.
        nbt.put("inventory", inventory.createTag(registries));
        nbt.putBoolean("preview", preview);
        nbt.putBoolean("armed", armed);
        nbt.putBoolean("await_fresh_trigger", awaitFreshTrigger);
        // Placement records are saved as three-int arrays so dismantle still works after a reload.
        ListTag placedList = new ListTag();
        for (BlockPos p : placed)
            placedList.add(new IntArrayTag(new int[]{p.getX(), p.getY(), p.getZ()}));
        nbt.put("placed", placedList);
        ListTag frameList = new ListTag();
        for (BlockPos p : placedFrames)
            frameList.add(new IntArrayTag(new int[]{p.getX(), p.getY(), p.getZ()}));
        nbt.put("placed_frames", frameList);
        nbt.putInt("gui_layer", guiLayer);
        nbt.putFloat("gui_zoom", guiZoom);
        nbt.putInt("gui_pan_x", guiPanX);
        nbt.putInt("gui_pan_y", guiPanY);
        ListTag poolList = new ListTag();
        for (RandomPool pool : pools) {
            CompoundTag poolTag = new CompoundTag();
            poolTag.putByte("id", pool.id);
            poolTag.putBoolean("dir", pool.dir);
            poolTag.putByte("dir_mask", pool.dirMask);
            ListTag blockList = new ListTag();
            for (Block b : pool.blocks) {
                ResourceLocation id = BuiltInRegistries.BLOCK.getKey(b);
                if (id == null) continue;
                CompoundTag bc = new CompoundTag();
                bc.putString("block", id.toString());
                blockList.add(bc);
            }
            poolTag.put("blocks", blockList);
            poolList.add(poolTag);
        }
        nbt.put("pools", poolList);
        // Snapshots are saved in full here; getUpdateTag strips them from what clients receive.
        ListTag backupList = new ListTag();
        for (Backup backup : backups) {
            CompoundTag compound = new CompoundTag();
            compound.putInt("grid_size", backup.grid.length);
            compound.put("cells", writeBackupCells(backup));
            backupList.add(compound);
        }
        nbt.put("backups", backupList);
    }

    /**
     * Unlike the main canvas, every cell is stored with its full block state, so nothing depends
     * on the flat fields.
     */
    private static ListTag writeBackupCells(Backup backup) {
        ListTag list = new ListTag();
        int span = backup.grid.length;
        for (int i = 0; i < span; i++) {
            for (int j = 0; j < span; j++) {
                for (int k = 0; k < span; k++) {
                    BlockState state = backup.grid[i][j][k];
                    if (state == null) continue;
                    CompoundTag compound = new CompoundTag();
                    compound.put("state", NbtUtils.writeBlockState(state));
                    compound.putInt("layer", i);
                    compound.putInt("x", j);
                    compound.putInt("y", k);
                    compound.putByte("pool", backup.cellPool[i][j][k]);
                    if (backup.cellNbt[i][j][k] != null)
                        compound.put("data", backup.cellNbt[i][j][k].copy());
                    list.add(compound);
                }
            }
        }
        return list;
    }

    @Override
    @Nonnull
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sync only the backup count, not the snapshots
        CompoundTag tag = super.getUpdateTag(registries);
        // Any saved snapshots in the base update tag are dropped, and only their count goes to the
        // client.
        tag.remove("backups");
        tag.putInt("backup_count", backups.size());
        return tag;
    }

    /**
     * Reads both saves and client update tags. The canvas is always reallocated, while preview,
     * armed, the fresh-trigger wait and backups keep their current values when their keys are
     * absent.
     */
    @Override
    public void loadAdditional(@Nonnull CompoundTag nbt, HolderLookup.Provider registries) {
        super.loadAdditional(nbt, registries);
        // Present only in update tags built by getUpdateTag.
        if (nbt.contains("backup_count", Tag.TAG_INT)) clientBackupCount = nbt.getInt("backup_count");
        // The stored size is clamped to 16..64: 32 stays 32, 100 becomes 64 and 0 becomes 16; a
        // missing key gives 16.
        int span = nbt.contains("grid_size", Tag.TAG_INT)
                ? Math.max(SIZE, Math.min(MAX_GROUP, nbt.getInt("grid_size"))) : SIZE;
        grid = new BlockState[span][span][span];
        cellPool = new byte[span][span][span];
        cellNbt = new CompoundTag[span][span][span];
        ListTag list = nbt.getList("grid_saver", Tag.TAG_COMPOUND);
        for (int q = 0; q < list.size(); q++) {
            CompoundTag compound = list.getCompound(q);
            int layer = compound.getInt("layer");
            int x = compound.getInt("x");
            int z = compound.getInt("y");
            // The y key holds the z index, as saveAdditional writes it; cells outside the
            // allocated grid are dropped.
            if (layer < 0 || layer >= span || x < 0 || x >= span || z < 0 || z >= span) continue;

            Block block = null;
            // The block registry is defaulted, so an unknown id resolves to air and is dropped
            // below unless the cell is a marker.
            if (compound.contains("block")) {
                block = BuiltInRegistries.BLOCK.get(
                        ResourceLocation.parse(compound.getString("block")));
            } else if ("PLACED".equals(compound.getString("type"))) {
                block = Blocks.QUARTZ_BLOCK; // legacy blueprints keep their shape
            }
            // AIR cells are kept only as entity or occupied markers
            boolean airMarker = block == Blocks.AIR && compound.contains("data", Tag.TAG_COMPOUND)
                    && (compound.getCompound("data").contains("entity")
                    || compound.getCompound("data").getBoolean("occupied"));
            // Plain air cells are not kept; air survives only as a marker for a hanging entity or
            // an occupied spot.
            if (block == null || (block == Blocks.AIR && !airMarker)) continue;

            BlockState state = block.defaultBlockState();
            // Facing is applied by ordinal to FACING, or to HORIZONTAL_FACING when horizontal;
            // out-of-range ordinals are ignored.
            if (compound.contains("facing", Tag.TAG_INT)) {
                int facingOrd = compound.getInt("facing");
                if (facingOrd >= 0 && facingOrd < Direction.values().length) {
                    Direction facing = Direction.values()[facingOrd];
                    if (state.hasProperty(BlockStateProperties.FACING))
                        state = state.setValue(BlockStateProperties.FACING, facing);
                    else if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                            && facing.getAxis().isHorizontal())
                        state = state.setValue(BlockStateProperties.HORIZONTAL_FACING, facing);
                }
            }
            if (compound.contains("axis", Tag.TAG_INT) && state.hasProperty(BlockStateProperties.AXIS))
                state = state.setValue(BlockStateProperties.AXIS,
                        Direction.Axis.values()[compound.getInt("axis")]);
            if (compound.contains("rotation", Tag.TAG_INT)
                    && state.hasProperty(BlockStateProperties.ROTATION_16)) {
                int rot = compound.getInt("rotation");
                if (rot >= 0 && rot <= 15)
                    state = state.setValue(BlockStateProperties.ROTATION_16, rot);
            }
            if (compound.contains("half", Tag.TAG_INT)
                    && state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
                int ord = compound.getInt("half");
                if (ord >= 0 && ord < DoubleBlockHalf.values().length)
                    state = state.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF,
                            DoubleBlockHalf.values()[ord]);
            }
            if (compound.contains("bed_part", Tag.TAG_INT)
                    && state.hasProperty(BlockStateProperties.BED_PART)) {
                int ord = compound.getInt("bed_part");
                if (ord >= 0 && ord < BedPart.values().length)
                    state = state.setValue(BlockStateProperties.BED_PART, BedPart.values()[ord]);
            }
            // Full state (e.g. fluid levels) overrides the flat fields
            if (compound.contains("state", Tag.TAG_COMPOUND))
                state = readBlockStateNbt(compound.getCompound("state"));
            grid[layer][x][z] = state;
            // The older "random" key maps into the same pool ids.
            if (compound.contains("pool", Tag.TAG_BYTE))
                cellPool[layer][x][z] = compound.getByte("pool");
            else if (compound.contains("random", Tag.TAG_BYTE))
                cellPool[layer][x][z] = compound.getByte("random"); // legacy: plain pool
            // Captured data is copied so the cell does not share its tag with the NBT being read.
            if (compound.contains("data", Tag.TAG_COMPOUND))
                cellNbt[layer][x][z] = compound.getCompound("data").copy();
        }

        if (nbt.contains("inventory", Tag.TAG_LIST))
            inventory.fromTag(nbt.getList("inventory", Tag.TAG_COMPOUND), registries);
        // Absent keys leave preview, armed and the fresh-trigger wait as they are.
        if (nbt.contains("preview")) this.preview = nbt.getBoolean("preview");
        if (nbt.contains("armed")) this.armed = nbt.getBoolean("armed");
        if (nbt.contains("await_fresh_trigger"))
            this.awaitFreshTrigger = nbt.getBoolean("await_fresh_trigger");
        // Placement records are rebuilt from scratch; entries that are not three ints long are
        // skipped.
        placed.clear();
        if (nbt.contains("placed", Tag.TAG_LIST)) {
            ListTag pl = nbt.getList("placed", Tag.TAG_INT_ARRAY);
            for (int q = 0; q < pl.size(); q++) {
                int[] arr = pl.getIntArray(q);
                if (arr.length == 3) placed.add(new BlockPos(arr[0], arr[1], arr[2]));
            }
        }
        placedFrames.clear();
        if (nbt.contains("placed_frames", Tag.TAG_LIST)) {
            ListTag pl = nbt.getList("placed_frames", Tag.TAG_INT_ARRAY);
            for (int q = 0; q < pl.size(); q++) {
                int[] arr = pl.getIntArray(q);
                if (arr.length == 3) placedFrames.add(new BlockPos(arr[0], arr[1], arr[2]));
            }
        }
        // The GUI layer is clamped to the loaded grid, so a saved layer 40 on a 16-wide grid
        // becomes 15.
        guiLayer = Math.max(0, Math.min(grid.length - 1, nbt.getInt("gui_layer")));
        guiZoom = nbt.contains("gui_zoom") ? nbt.getFloat("gui_zoom") : 1f;
        guiPanX = nbt.getInt("gui_pan_x");
        guiPanY = nbt.getInt("gui_pan_y");
        // Pools are rebuilt on each load; each keeps its saved id, kind and mask, and the mask
        // stays at all six directions when missing.
        pools.clear();
        if (nbt.contains("pools", Tag.TAG_LIST)) {
            ListTag poolList = nbt.getList("pools", Tag.TAG_COMPOUND);
            for (int q = 0; q < poolList.size(); q++) {
                CompoundTag poolTag = poolList.getCompound(q);
                RandomPool pool = new RandomPool(poolTag.getByte("id"), poolTag.getBoolean("dir"));
                if (poolTag.contains("dir_mask")) pool.dirMask = poolTag.getByte("dir_mask");
                readPoolBlocks(poolTag.getList("blocks", Tag.TAG_COMPOUND), pool);
                pools.add(pool);
            }
        } else {
            // pre pools blueprints
            RandomPool r = new RandomPool((byte) 1, false);
            // Saves without pools get a plain pool with id 1 and a directional pool with id 2,
            // matching the legacy cell bytes; a shared legacy list fills both, and only non-empty
            // pools are kept.
            RandomPool rd = new RandomPool((byte) 2, true);
            if (nbt.contains("random_pool_r", Tag.TAG_LIST)) readPoolBlocks(nbt.getList("random_pool_r", Tag.TAG_COMPOUND), r);
            if (nbt.contains("random_pool_rd", Tag.TAG_LIST)) readPoolBlocks(nbt.getList("random_pool_rd", Tag.TAG_COMPOUND), rd);
            if (nbt.contains("random_pool", Tag.TAG_LIST)) {
                readPoolBlocks(nbt.getList("random_pool", Tag.TAG_COMPOUND), r);
                readPoolBlocks(nbt.getList("random_pool", Tag.TAG_COMPOUND), rd);
            }
            if (nbt.contains("random_dir_pool")) rd.dirMask = nbt.getByte("random_dir_pool");
            if (!r.blocks.isEmpty()) pools.add(r);
            if (!rd.blocks.isEmpty()) pools.add(rd);
        }
        // Update tags from getUpdateTag carry no backups key, so on the receiving side the list
        // stays as it is and clientBackupCount keeps the count just read.
        if (nbt.contains("backups", Tag.TAG_LIST)) {
            backups.clear();
            ListTag backupList = nbt.getList("backups", Tag.TAG_COMPOUND);
            for (int q = 0; q < backupList.size(); q++)
                backups.add(readBackup(backupList.getCompound(q)));
            clientBackupCount = backups.size();
        }
    }

    /**
     * Same 16..64 clamp and bounds checks as the main canvas; every cell holds a full block state.
     */
    private static Backup readBackup(CompoundTag nbt) {
        int span = Math.max(SIZE, Math.min(MAX_GROUP, nbt.getInt("grid_size")));
        BlockState[][][] grid = new BlockState[span][span][span];
        byte[][][] cellPool = new byte[span][span][span];
        CompoundTag[][][] cellNbt = new CompoundTag[span][span][span];
        ListTag cells = nbt.getList("cells", Tag.TAG_COMPOUND);
        for (int q = 0; q < cells.size(); q++) {
            CompoundTag compound = cells.getCompound(q);
            int layer = compound.getInt("layer");
            int x = compound.getInt("x");
            int z = compound.getInt("y");
            if (layer < 0 || layer >= span || x < 0 || x >= span || z < 0 || z >= span) continue;
            grid[layer][x][z] = readBlockStateNbt(compound.getCompound("state"));
            cellPool[layer][x][z] = compound.getByte("pool");
            if (compound.contains("data", Tag.TAG_COMPOUND))
                cellNbt[layer][x][z] = compound.getCompound("data").copy();
        }
        return new Backup(grid, cellPool, cellNbt);
    }

    /**
     * Rebuilds a state from a Name plus Properties tag: properties are applied one by one from
     * their string values, and names or values the block does not know leave the default. The raw
     * casts are needed because each property's value type is known only at run time.
     */
    public static BlockState readBlockStateNbt(CompoundTag nbt) {
        ResourceLocation id = ResourceLocation.parse(nbt.getString("Name"));
        Block block = BuiltInRegistries.BLOCK.get(id);
        if (block == null) return Blocks.AIR.defaultBlockState();
        BlockState state = block.defaultBlockState();
        if (!nbt.contains("Properties", Tag.TAG_COMPOUND)) return state;
        CompoundTag props = nbt.getCompound("Properties");
        StateDefinition<Block, BlockState> def = block.getStateDefinition();
        for (String key : props.getAllKeys()) {
            Property<?> p = def.getProperty(key);
            if (p == null) continue;
            // Unknown properties and values are skipped.
            Optional<?> pval = p.getValue(props.getString(key));
            if (pval.isPresent()) state = state.setValue((Property) p, (Comparable) pval.get());
        }
        return state;
    }

    /**
     * Appends known blocks in list order; air, which is also what an unknown id resolves to, and
     * blocks already in the pool are skipped, so a shared legacy list can fill both pools without
     * repeats.
     */
    private static void readPoolBlocks(ListTag list, RandomPool into) {
        for (int q = 0; q < list.size(); q++) {
            Block block = BuiltInRegistries.BLOCK.get(
                    ResourceLocation.parse(list.getCompound(q).getString("block")));
            if (block != null && block != Blocks.AIR
                    && !into.blocks.contains(block)) into.blocks.add(block);
        }
    }
}
