/*
 * Edits a cubic blueprint for a builder block entity, then sends it back to the server. The
 * constructor copies the tile's block states, pool ids and per-cell tags into three parallel
 * client arrays indexed [layer][x][z], and builds the palette from stocked items. Mouse handlers
 * run paint, paintCell and setCell on those arrays; setCell and eraseCell keep multi-cell
 * footprints consistent through reservedCells. render draws the layer below, the current layer and
 * the layer above, then the palette, the control rows and any open modal overlay, which gates all
 * input. sendGrid runs on Save progress and on every close; export and import run on background
 * threads and hand results back through Minecraft.execute.
 */
package com.rentalio.refraction.client.gui.builder;

import com.rentalio.refraction.client.core.BlockPreviewHelper;
import com.rentalio.refraction.common.network.PacketBuilderArm;
import com.rentalio.refraction.common.network.PacketBuilderGridSaver;
import com.rentalio.refraction.common.network.PacketBuilderRestoreBackup;
import com.rentalio.refraction.common.network.PacketHandler;
import com.rentalio.refraction.common.tile.TileBuilder;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * 3D builder editor. The blueprint is painted layer by layer as block states
 * (plus per-cell entity data); the layers below and above the current one are
 * shown beside it for reference.
 */
@OnlyIn(Dist.CLIENT)
public class GuiBuilder extends Screen {

    // ---- sizes ----
    /** Draw size of each grid (the canvas is always shown at this size). */
    private static final int GRID_PX = 256;
    /** Blueprint edge length in cells. */
    private final int size;
    /** Base cell size in GUI px at zoom 1; gridCell() = cell * gridZoom. */
    private final int cell;
    /** Palette grid columns. */
    private static final int PALETTE_COLS = 6;
    /** Palette grid rows visible at once. */
    private static final int PALETTE_ROWS = 9;
    /** Palette slot size. */
    private static final int PALETTE_SLOT = 21;
    /** Palette slots visible at once (6x9). */
    private static final int PALETTE_VISIBLE = PALETTE_COLS * PALETTE_ROWS;
    /** Flat panel and button colours. */
    private static final int COLOR_BG = 0xE8101418;
    /**
     * Translucent white drawn over the cells, so the grid lines stay visible on any block colour.
     */
    private static final int COLOR_GRID_LINE = 0x40FFFFFF;
    private static final int COLOR_BTN = 0xFF26313B;
    private static final int COLOR_BTN_HOVER = 0xFF3A4A58;
    private static final int COLOR_BTN_DISABLED = 0xFF1A2128;
    private static final int COLOR_SELECT = 0xFF53D7FF;
    private static final int COLOR_R_POOL = 0xFF4CAF50; // random-block pool
    private static final int COLOR_RD_POOL = 0xFFFF9800; // random-block + random-facing pool
    /** Maximum number of pools. */
    private static final int MAX_POOLS = 12;
    /** 6 facings (order = {@link Direction} ordinals). */
    private static final Direction[] FACINGS = Direction.values();
    /**
     * Short facing tags indexed by Direction ordinal, in the same order as FACINGS. renderCell
     * uses them for each cell's corner tag and render uses them for the facing row buttons.
     */
    private static final String[] FACING_LABELS = {"D", "U", "N", "S", "W", "E"};
    /**
     * Full facing names, indexed by Direction ordinal. The info text after the facing row shows
     * the one for paintFacing.
     */
    private static final String[] FACING_NAMES =
            {"Down", "Up", "North", "South", "West", "East"};
    /** Replace-mode chips. */
    private static final String[] REPLACE_LABELS = {"Air"};

    // ---- state ----
    private final BlockPos location;
    /**
     * Null when the client level is missing or the block entity at location is not a TileBuilder.
     * Most methods test for this and then act as an empty, standalone editor.
     */
    private final TileBuilder builder;
    /** Client copy of the template, indexed [layer][x][z]. null = air. */
    private final net.minecraft.world.level.block.state.BlockState[][][] grid;
    /** Pool id per cell; 0 = none. */
    private final byte[][][] cellPool;
    /** Per-cell entity-special payload (frame/painting content); null = none. */
    private final net.minecraft.nbt.CompoundTag[][][] cellNbt;
    /** Defined pools (cloned client-side from the tile). */
    private final java.util.List<TileBuilder.RandomPool> pools = new java.util.ArrayList<>();
    /** Active pool being edited; 0 = Fixed mode. */
    private byte activePool = 0;
    /** Items available to paint. */
    private final java.util.List<Item> palette = new java.util.ArrayList<>();
    /** Selected palette index (fixed mode block). */
    private int selected = 0;
    /** Current layer (0 = bottom). */
    private int layer = 0;
    /** Current palette scroll row. */
    private int paletteScroll = 0;
    /** Preview toggle. */
    private boolean preview = true;
    /** In-editor painting direction (fixed mode). */
    private Direction paintFacing = Direction.NORTH;
    /** Replace mode: 0 = none, 1 = Air. */
    private int replaceMode = 0;
    /** Paint half: 0 = Bottom, 1 = Top, 2 = Double (slabs only). */
    private int paintHalf = 0;

    // ---- properties menu ----
    /** Per-paint overrides applied to every painted cell. */
    private final net.minecraft.nbt.CompoundTag propOverrides = new net.minecraft.nbt.CompoundTag();
    /**
     * Modal flag for the property menu. While it is set, mouseClicked, mouseDragged, mouseReleased
     * and keyPressed send input only to the menu.
     */
    private boolean propOpen = false;
    /**
     * Panel rect of the property menu, recomputed by drawPropMenu on every frame. A click is
     * hit-tested against the rect drawn in the last frame.
     */
    private int propPx, propPy, propPw = 240, propPh;
    private int propCloseX, propCloseY, propCloseW = 54, propCloseH = 16;
    /**
     * One rect per row of the property menu. Entries sit at the same index as the property they
     * cycle in propList.
     */
    private final java.util.List<int[]> propRects = new java.util.ArrayList<>(); // x,y,w,h
    /**
     * Properties listed in the menu, refreshed on each draw from the current selection, so
     * clickPropMenu maps a row index to the property shown.
     */
    private final java.util.List<net.minecraft.world.level.block.state.properties.Property<?>> propList = new java.util.ArrayList<>();

    /** Random source for rolling blocks/directions in the editor's pools. */
    private static final java.util.Random RANDOM = new java.util.Random();

    /** Editor-wide GUI scale (all positions use it). */
    private float guiScale = 1f;

    /** Grid zoom: scales the cell size (1 = fill canvas; larger = closer/zoomed-in). */
    private float gridZoom = 1f;
    /**
     * Zoom 1 means base cell size. Steps of ×1.2 reach the 25.5 cap after about 18 steps up from
     * 1.
     */
    private static final float ZOOM_MIN = 1f;
    private static final float ZOOM_MAX = 25.5f;
    /** Grid pan offset in GUI px (all three grids shift together). */
    private int panX = 0, panY = 0;
    /** Scroll-bar drag state (0 none, 1 vert, 2 horiz). */
    private int dragBar = 0;
    /**
     * Content-space mouse coordinate on the dragged axis at the last drag event. Each drag event
     * pans by the delta since then.
     */
    private double dragLastMouse;
    /** Scroll bar thumb rects (set during render). */
    private int vThumbX, vThumbY, vThumbW = 4, vThumbH;   // vertical
    /**
     * Horizontal bar geometry. Its fixed height of 4 is the hit band that onScrollBar tests.
     */
    private int hThumbX, hThumbY, hThumbW, hThumbH = 4;   // horizontal

    /** Fading status line. */
    private String status = null;
    /**
     * Wall-clock time in ms until which render shows the status line. status() sets it 5000 ms
     * ahead.
     */
    private long statusUntil = 0;

    /** The tile's grid as last seen; a different instance means a new grid arrived. */
    @Nullable
    private net.minecraft.world.level.block.state.BlockState[][][] seenTileGrid;
    /** True after a backup restore request; cleared once the synced grid changes. */
    private boolean awaitingRestore = false;
    /** Help overlay visible. */
    private boolean helpOpen = false;
    /**
     * Help panel and Close button rects, recomputed in drawHelp on every frame. mouseClicked reads
     * them to close the overlay.
     */
    private int helpPx, helpPy, helpPw = 480, helpPh = 360, helpCloseX, helpCloseY, helpCloseW = 90, helpCloseH = 18;

    // ---- sign editor ----
    private int editLayer, editX, editZ;
    /**
     * Modal flag for the four-line sign editor. The edited cell is stored in editLayer, editX and
     * editZ.
     */
    private boolean signOpen = false;
    /**
     * One EditBox per sign line, always four after openSignEditor. Tab cycles focus among them and
     * Enter saves them all.
     */
    private final java.util.List<net.minecraft.client.gui.components.EditBox> signBoxes = new java.util.ArrayList<>();

    // ---- item picker (item-frame framed item) ----
    private boolean pickerOpen = false;
    /**
     * Distinct items found in the builder's active stock slots when the framed-item picker opens.
     */
    private final java.util.List<Item> pickerItems = new java.util.ArrayList<>();

    // ---- painting variant picker ----
    private boolean paintingOpen = false;
    /**
     * Every registered painting variant id, sorted by its string form when the picker opens.
     */
    private final java.util.List<net.minecraft.resources.ResourceLocation> paintingVariants = new java.util.ArrayList<>();

    // ---- sub-overlay shared geometry ----
    private int subPx, subPy, subPw, subPh;

    /** A clickable button: rect + label + action. */
    private record Btn(int x, int y, int w, int h, String label, Runnable action) {
        /**
         * Half-open rect test in content coordinates: the left and top edges hit, the right and
         * bottom edges do not.
         */
        boolean hover(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    /** Current effective grid cell size (base * zoom). */
    private int gridCell() { return Math.max(1, (int)(cell * gridZoom)); }

    /** Zoom the grid by {@code dir} (+1 in / -1 out), clamped. */
    private void zoomBy(int dir) {
        // 0.8333333 is the reciprocal of 1.2, so one zoom in followed by one zoom out returns to
        // about the same zoom.
        float f = dir > 0 ? 1.2f : 0.8333333f;
        gridZoom = Math.max(ZOOM_MIN, Math.min(ZOOM_MAX, gridZoom * f));
        // The pan range depends on the drawn size, so every zoom change re-clamps the pan.
        clampPan();
    }

    /** Clamp pan so the grid stays within the canvas; no pan when it fits. */
    private void clampPan() {
        // Example: size 16 and cell 16 at zoom 2 give gc 32, drawW 512 and max (512 − 256) / 2 =
        // 128, so the pan stays within ±128 on both axes.
        int gc = gridCell();
        int drawW = size * gc;
        // When the whole grid fits the 256 px canvas it is simply centred, so any stored pan is
        // reset.
        if (drawW <= GRID_PX) { panX = 0; panY = 0; return; }
        int max = (drawW - GRID_PX) / 2;
        // One bound serves both axes because the blueprint is square.
        panX = Math.max(-max, Math.min(max, panX));
        panY = Math.max(-max, Math.min(max, panY));
    }

    /** A mode chip: rect + the pool it selects, or an add-pool chip. */
    private record Chip(int x, int y, int w, int h, byte poolId, boolean add, boolean addDir) {
        /**
         * Same half-open rect test as Btn, used for mode chips recorded during render.
         */
        boolean hover(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }
    /**
     * Rebuilt on every frame by drawChip. clickChips hit-tests the chips drawn in the last frame.
     */
    private final java.util.List<Chip> chips = new java.util.ArrayList<>();

    // ---- action button layout ----
    private final java.util.List<Btn> buttons = new java.util.ArrayList<>();
    /** Height of a banner in blocks. */
    private static final float BANNER_HEIGHT = 1.83f;
    /** Horizontal gap between the side-by-side grids. */
    private static final int GRID_GAP = 6;
    /** GUI px between the grid and its horizontal scroll bar. */
    private static final int SCROLL_H_DOWN = 3;
    /** Painting variant used when a new painting is placed. */
    private static final String DEFAULT_PAINTING = "minecraft:kebab";

    /**
     * Reads the block entity directly from the client level. Without a TileBuilder the editor
     * opens with default size, an empty palette and no camera restore.
     */
    public GuiBuilder(BlockPos location) {
        super(net.minecraft.network.chat.Component.translatable("gui.refraction.builder"));
        this.location = location;
        Minecraft mc = Minecraft.getInstance();
        BlockEntity be = mc.level != null ? mc.level.getBlockEntity(location) : null;
        this.builder = be instanceof TileBuilder tb ? tb : null;
        // Blueprint edge length: the tile's desired size, or TileBuilder.SIZE with no tile. All
        // three arrays are cubes of this size.
        this.size = builder != null ? builder.desiredGridSize() : TileBuilder.SIZE;
        // Base cell size that fits the grid into 256 px, at least 4. Example: size 16 gives 16 px;
        // size 100 gives 2, raised to 4, so drawW is 400 px at zoom 1 and the grid can already
        // pan.
        this.cell = Math.max(4, GRID_PX / size);
        // The three arrays are allocated here and never replaced. reloadFromTile and
        // applyBlueprintTag refill them in place.
        this.grid = new BlockState[size][size][size];
        this.cellPool = new byte[size][size][size];
        this.cellNbt = new net.minecraft.nbt.CompoundTag[size][size][size];

        if (builder != null) {
            // Preview toggle, layer, zoom and pan are restored from the tile, so reopening the
            // editor shows the last view.
            this.preview = builder.preview;
            // The saved layer is capped at size − 1 in case the grid size has changed since it was
            // stored.
            this.layer = Math.min(size - 1, builder.guiLayer);
            this.gridZoom = Math.max(ZOOM_MIN, builder.guiZoom);
            this.panX = builder.guiPanX;
            this.panY = builder.guiPanY;
            // The stored pan may exceed the range for the current size and zoom, so it is clamped
            // at once.
            clampPan();

            // Build the palette from everything stocked in the grouped inventory (active slots only).
            net.minecraft.world.SimpleContainer stock = builder.groupInventory();
            // Only the first activeInventorySize slots count, matching stockCount. Each item
            // enters the palette once, and only block items, frames, paintings, end crystals and
            // buckets qualify.
            for (int s = 0; s < Math.min(stock.getContainerSize(), builder.activeInventorySize()); s++) {
                net.minecraft.world.item.ItemStack stack = stock.getItem(s);
                Item it = stack.getItem();
                if (!stack.isEmpty()
                        && (it instanceof BlockItem || isFrameItem(it) || isPaintingItem(it)
                        || isEndCrystalItem(it) || isBucketItem(it))
                        && !palette.contains(it))
                    palette.add(it);
            }

            // Copies the tile's template and also adds palette entries for items already painted
            // in the grid or listed in pools, even if none are in stock.
            reloadFromTile();

            // Opening the editor disarms a pending build.
            if (builder.isArmed()) {
                // Sends an arm packet with both flags false.
                PacketHandler.sendToServer(new PacketBuilderArm(location, false, false));
            }
        }
    }

    /** (Re)load the template from the tile, replacing the client grid in place. */
    private void reloadFromTile() {
        // Without a tile there is nothing to load, so the client arrays keep whatever they hold.
        if (builder == null) return;
        // Every cell is cleared first, so cells outside the copied overlap end up empty.
        for (int l = 0; l < size; l++)
            for (int x = 0; x < size; x++) {
                java.util.Arrays.fill(grid[l][x], null);
                java.util.Arrays.fill(cellPool[l][x], (byte) 0);
                java.util.Arrays.fill(cellNbt[l][x], null);
            }
        // Overlap copy so a shrunken scene keeps its top-left part.
        int overlap = Math.min(size, builder.gridSize());
        // Only the shared corner is copied. Example: tile size 32 with client size 16 copies
        // 16×16×16 cells; tile size 8 copies 8×8×8 and leaves the rest empty.
        if (builder.grid != null)
            for (int l = 0; l < overlap; l++)
                for (int x = 0; x < overlap; x++)
                    System.arraycopy(builder.grid[l][x], 0, this.grid[l][x], 0, overlap);
        // Pool ids and tags are copied cell by cell over the same overlap as the block states.
        for (int l = 0; l < overlap; l++)
            for (int x = 0; x < overlap; x++)
                for (int z = 0; z < overlap; z++) {
                    cellPool[l][x][z] = builder.cellPool[l][x][z];
                    net.minecraft.nbt.CompoundTag e = builder.cellNbt != null ? builder.cellNbt[l][x][z] : null;
                    // Each tag is copied, so edits made here leave the tile's own tags untouched
                    // until the grid is sent.
                    cellNbt[l][x][z] = e != null ? e.copy() : null;
                }
        // Clone pool definitions and rebuild palette entries from grid + pools.
        pools.clear();
        // Pools are rebuilt as new objects with the same id, dir, mask and block list, so toggling
        // members or directions here changes only the client copies.
        for (TileBuilder.RandomPool p : builder.pools) {
            TileBuilder.RandomPool c = new TileBuilder.RandomPool(p.id, p.dir);
            c.dirMask = p.dirMask;
            c.blocks.addAll(p.blocks);
            pools.add(c);
        }
        // A pool that no longer exists after the reload drops the editor back to Fixed mode.
        if (getPool(activePool) == null) activePool = 0;
        // Adds palette entries for everything already painted. addToPalette skips empty cells and
        // footprint markers.
        for (int l = 0; l < size; l++)
            for (int x = 0; x < size; x++)
                for (int z = 0; z < size; z++)
                    addToPalette(grid[l][x][z], cellNbt[l][x][z]);
        // Pool members are also added as palette items, so Ctrl+click can remove them from a pool
        // later. Blocks without an item form are skipped.
        for (TileBuilder.RandomPool p : pools)
            for (Block b : p.blocks) {
                Item bi = b.asItem();
                if (bi != Items.AIR && !palette.contains(bi)) palette.add(bi);
            }
        // Remembers which grid array instance was loaded, so tick() can tell when a newer array
        // arrives.
        seenTileGrid = builder.grid;
    }

    /** Add the item for a painted cell (block, bucket or entity special) to the palette. */
    private void addToPalette(@Nullable net.minecraft.world.level.block.state.BlockState state,
                              @Nullable net.minecraft.nbt.CompoundTag extra) {
        // Entity-special cells map to an item by the tag: painting first, then any id containing
        // end_crystal, then glow, otherwise a plain item frame.
        if (extra != null && extra.contains("entity")) {
            Item e = isPaintingTag(extra) ? Items.PAINTING : extra.getString("entity").contains("end_crystal")
                    ? Items.END_CRYSTAL : extra.getString("entity").contains("glow")
                            ? Items.GLOW_ITEM_FRAME : Items.ITEM_FRAME;
            if (!palette.contains(e)) palette.add(e);
            return;
        }
        // Footprint cells point back to an owner cell, which supplies the palette entry.
        if (extra != null && extra.getBoolean("occupied")) return; // footprint, not its own block
        if (state == null || state.isAir()) return;
        Item it = state.getBlock().asItem();
        if (it == Items.AIR) return;
        // A block whose item form is a bucket is added as that bucket, so the fluid can be painted
        // again.
        if (it instanceof BucketItem) {
            if (!palette.contains(it)) palette.add(it);
            return;
        }
        // Only block items reach the palette from plain states; any other item form is ignored.
        if (it instanceof BlockItem && !palette.contains(it)) palette.add(it);
    }

    // ---- item frame / painting support (grid cell nbt ["entity"]) ----

    private static boolean isFrameItem(@Nullable Item it) {
        return it == Items.ITEM_FRAME || it == Items.GLOW_ITEM_FRAME;
    }

    private static boolean isPaintingItem(@Nullable Item it) {
        return it == Items.PAINTING;
    }

    private static boolean isEndCrystalItem(@Nullable Item it) {
        return it == Items.END_CRYSTAL;
    }

    /** Any bucket counts as a paint item; it paints its fluid. */
    private static boolean isBucketItem(@Nullable Item it) {
        return it instanceof BucketItem;
    }

    private static boolean isPaintingTag(@Nullable net.minecraft.nbt.CompoundTag extra) {
        // Identifies a painting by substring, so any entity id containing "painting" matches.
        return extra != null && extra.contains("entity") && extra.getString("entity").contains("painting");
    }

    /** An occupied footprint cell whose owner is a painting. */
    private boolean isPaintingFootprint(@Nullable net.minecraft.nbt.CompoundTag extra) {
        // Requires an occupied marker with owner coordinates that lie inside the grid; the tag can
        // come from an imported file. The owner cell's tag decides.
        if (extra == null || !extra.getBoolean("occupied") || !extra.contains("own_l")) return false;
        int l = extra.getInt("own_l"), x = extra.getInt("own_x"), z = extra.getInt("own_z");
        if (l < 0 || l >= size || x < 0 || x >= size || z < 0 || z >= size) return false;
        return isPaintingTag(cellNbt[l][x][z]);
    }

    /**
     * Render this cell's slice of a painting into (cx,cy,cs). {@code dx}/{@code dz}
     * are the cell's offset from the owner cell, {@code dl} its layer offset.
     * Each slice is scissored to its own cell. Returns false if the cell is not
     * part of the painting or the variant is unknown.
     */
    private boolean drawPaintingSlice(net.minecraft.client.gui.GuiGraphics g,
                                      @Nullable net.minecraft.nbt.CompoundTag own, int dx, int dz, int dl,
                                      int cx, int cy, int cs) {
        // Needs a painting owner tag with a variant id; otherwise the caller falls back to the
        // painting item icon.
        if (!isPaintingTag(own) || !own.contains("variant")) return false;
        // The variant is resolved through the client level's registry, so a variant id unknown to
        // this world returns false.
        net.minecraft.core.Registry<net.minecraft.world.entity.decoration.PaintingVariant> reg =
                Minecraft.getInstance().level.registryAccess()
                        .registryOrThrow(net.minecraft.core.registries.Registries.PAINTING_VARIANT);
        net.minecraft.world.entity.decoration.PaintingVariant variant =
                reg.get(net.minecraft.resources.ResourceLocation.parse(own.getString("variant")));
        if (variant == null) return false;
        // Variant size is in blocks. For example, a 2×1 variant covers 2 cells across and 1 cell
        // up.
        int w = Math.max(1, variant.width()), h = Math.max(1, variant.height());
        // floorMod maps any stored byte into 0..5, so a bad value still yields a Direction.
        net.minecraft.core.Direction dir = net.minecraft.core.Direction.values()[
                Math.floorMod(own.getByte("facing"), 6)];
        // A vertical facing is drawn as NORTH, the same fallback paintPainting and reservedCells
        // use.
        if (!dir.getAxis().isHorizontal()) dir = net.minecraft.core.Direction.NORTH;
        // Painting-right mapped into grid space decides which cell column this is.
        int[] rg = gridDelta(dir.getClockWise().getNormal());
        // Column of this cell along the painting. Example: right maps to grid +x (rg[0] = 1) and
        // dx = 2 gives col 2; right maps to −z (rg[2] = −1) and dz = −1 gives col 1.
        int col = rg[0] != 0 ? dx / rg[0] : (rg[2] != 0 ? dz / rg[2] : 0);
        // Footprint layers rise above the owner. Example for h = 2: the owner (dl 0) takes texture
        // row 1, the bottom, and the cell one layer up takes row 0.
        int row = h - 1 - dl; // bottom layer = painting's bottom row
        // A cell outside the variant's width or height is not part of this painting.
        if (col < 0 || col >= w || row < 0 || row >= h) return false;

        // Rotate so the painting runs along its right direction in grid space (screen y is down).
        float runX = rg[0], runY = -rg[2];
        // Screen y grows as grid z falls (drawGrid puts the highest z at the top), hence runY =
        // −rg[2]. Right along +x gives 0°; right along +z gives atan2(−1, 0) = −90°.
        float paintAngleDeg = (float) Math.toDegrees(Math.atan2(runY, runX));
        net.minecraft.client.renderer.texture.TextureAtlasSprite spr =
                Minecraft.getInstance().getPaintingTextures().get(variant);
        com.mojang.blaze3d.vertex.PoseStack pose = g.pose();
        pose.pushPose();
        // z 150 lifts the slice above cell fills and grid lines but keeps it under the marker text
        // drawn at 200–360.
        pose.translate(0, 0, 150f);
        float cxc = cx + cs / 2f, cyc = cy + cs / 2f;
        // The rotation is applied about the cell centre, so the slice stays inside its own cell.
        pose.translate(cxc, cyc, 0f);
        pose.mulPose(com.mojang.math.Axis.ZP.rotationDegrees(paintAngleDeg));
        pose.translate(-cxc, -cyc, 0f);
        // Scissor takes screen pixels while the pose is scaled by guiScale, so the content rect is
        // multiplied by guiScale.
        g.enableScissor((int) (cx * guiScale), (int) (cy * guiScale),
                (int) ((cx + cs) * guiScale), (int) ((cy + cs) * guiScale));
        // Draws the whole painting at w·cs × h·cs, shifted left by col and up by row cells, so
        // only this cell's part falls inside the scissor. Example: w = 2 and col = 1 start one
        // cell to the left and show the right half.
        g.blit(cx - col * cs, cy - row * cs, 0, w * cs, h * cs, spr);
        g.disableScissor();
        pose.popPose();
        return true;
    }

    // ---- top-down / side-on drawing ----

    /** Blocks that lie flat and are drawn from above. */
    private static boolean isTopDownBlock(net.minecraft.world.level.block.state.BlockState s) {
        Block b = s.getBlock();
        // Top-down blocks, and any block with a candles, pickles or eggs count, are rotated so
        // renderCell shows them from above.
        return b instanceof net.minecraft.world.level.block.BedBlock
                || b instanceof net.minecraft.world.level.block.RedStoneWireBlock
                || b instanceof net.minecraft.world.level.block.DiodeBlock
                || b instanceof net.minecraft.world.level.block.BasePressurePlateBlock
                || b instanceof net.minecraft.world.level.block.BaseRailBlock
                || b instanceof net.minecraft.world.level.block.ButtonBlock
                || b instanceof net.minecraft.world.level.block.LeverBlock
                || b instanceof net.minecraft.world.level.block.DaylightDetectorBlock
                || b instanceof net.minecraft.world.level.block.AbstractCandleBlock
                || b instanceof net.minecraft.world.level.block.CarpetBlock
                || countProperty(s) != null; // candles / pickles / eggs
    }

    /** Drawn side-on: not a top-down tile and not a full-collision block. */
    private static boolean isSideOnBlock(net.minecraft.world.level.block.state.BlockState s) {
        // The full-collision test uses an empty world at the origin. Full cubes are rotated to
        // show their top, like top-down blocks; everything else is drawn front-on.
        return !isTopDownBlock(s) && !s.isCollisionShapeFullBlock(net.minecraft.world.level.EmptyBlockGetter.INSTANCE,
                net.minecraft.core.BlockPos.ZERO);
    }

    /** BER scale: shrink signs slightly to fit the cell. */
    static float berFitScale(net.minecraft.world.level.block.state.BlockState s) {
        // Only signs are scaled to 0.86 inside the cell; every other block entity is drawn at full
        // cell size.
        return (s.getBlock() instanceof net.minecraft.world.level.block.SignBlock) ? 0.86f : 1f;
    }

    /** BER offset: lower signs slightly within the cell. */
    private static float berDropOffset(net.minecraft.world.level.block.state.BlockState s) {
        // Signs are moved down 0.09 block after scaling; other blocks keep their place.
        return (s.getBlock() instanceof net.minecraft.world.level.block.SignBlock) ? 0.09f : 0f;
    }

    /** Block kinds that reserve the cell below (banners span two cells). */
    private static boolean reservesBelow(net.minecraft.world.level.block.state.BlockState s) {
        // reservedCells reserves the cell one layer below any banner.
        return s.getBlock() instanceof net.minecraft.world.level.block.AbstractBannerBlock;
    }

    /** An occupied footprint cell whose owner is a banner. */
    private boolean isBannerFootprint(@Nullable net.minecraft.nbt.CompoundTag extra) {
        // Like isPaintingFootprint, the owner coordinates are bounds-checked before the owner's
        // block is read.
        if (extra == null || !extra.getBoolean("occupied") || !extra.contains("own_l")) return false;
        int ol = extra.getInt("own_l"), ox = extra.getInt("own_x"), oz = extra.getInt("own_z");
        if (ol < 0 || ol >= size || ox < 0 || ox >= size || oz < 0 || oz >= size) return false;
        BlockState owner = grid[ol][ox][oz];
        return owner != null && owner.getBlock() instanceof net.minecraft.world.level.block.AbstractBannerBlock;
    }

    /** Render one cell-sized slice of a banner's BER, scissored to the cell
     *  (upper slice when {@code top}). */
    private void drawBannerSlice(net.minecraft.client.gui.GuiGraphics g,
                                 @Nullable net.minecraft.world.level.block.state.BlockState state,
                                 int cx, int cy, int cs, boolean top) {
        // Only blocks with a block entity can be drawn this way. A new, throwaway block entity is
        // created for every slice on every frame.
        if (state == null || !(state.getBlock() instanceof net.minecraft.world.level.block.EntityBlock eb)) return;
        BlockEntity be = eb.newBlockEntity(net.minecraft.core.BlockPos.ZERO, state);
        if (be == null) return;
        be.setLevel(BlockPreviewHelper.previewLevel(Minecraft.getInstance().level));
        net.minecraft.client.renderer.blockentity.BlockEntityRenderer<BlockEntity> ber =
                Minecraft.getInstance().getBlockEntityRenderDispatcher().getRenderer(be);
        // No renderer for this block entity means nothing is drawn in the cell.
        if (ber == null) return;

        com.mojang.blaze3d.vertex.PoseStack pose = g.pose();
        // Flushes pending geometry before the scissor is set, so earlier cells are not clipped to
        // this one.
        g.bufferSource().endBatch();
        g.enableScissor((int) (cx * guiScale), (int) (cy * guiScale),
                (int) ((cx + cs) * guiScale), (int) ((cy + cs) * guiScale));
        pose.pushPose();
        // Maps one block onto the cell: cs pixels per block, with y flipped because screen y runs
        // downwards.
        pose.translate(cx + cs / 2f, cy + cs / 2f, 150f);
        pose.scale(cs, -cs, cs);
        pose.translate(-0.5f, -0.5f, -0.5f);
        // Scale by 2 / BANNER_HEIGHT so the two slices together show the whole banner.
        float s = 1.0928961f;
        // The top slice moves the model down one block, so its upper block-height falls inside
        // this cell. The lower slice keeps heights 0–1.
        pose.translate(0.5f, top ? -1f : 0f, 0.5f);
        // s = 2 / 1.83 ≈ 1.0929, so a 1.83-block banner fills exactly two cells.
        pose.scale(s, s, s);
        pose.translate(-0.5f, 0f, -0.5f);
        BlockPreviewHelper.renderBlockEntity(be, ber, 0, pose, g.bufferSource(), 0xF000F0,
                net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY);
        // A second flush draws the banner while its scissor is still active, before
        // disableScissor.
        g.bufferSource().endBatch();
        pose.popPose();
        g.disableScissor();
    }

    // ---- block properties helpers ----

    /** Properties that are NOT free choices (direction params + structural). */
    private static boolean isDirectionOrStructural(net.minecraft.world.level.block.state.properties.Property<?> p) {
        // These names are left out of the property menu and the tooltip because the facing row and
        // the half toggle already set them.
        String n = p.getName();
        return n.equals("facing") || n.equals("horizontal_facing") || n.equals("axis")
                || n.equals("rotation") || n.equals("bed_part") || n.equals("half");
    }

    /** Apply non-direction property overrides (from the Props menu) to {@code state}. */
    private net.minecraft.world.level.block.state.BlockState stateWithOverrides(
            net.minecraft.world.level.block.state.BlockState state) {
        // Overrides are keyed by property name and are not tied to one block. Any block painted
        // later that has a property of the same name takes the override.
        if (propOverrides.isEmpty()) return state;
        net.minecraft.world.level.block.state.BlockState s = state;
        for (String name : propOverrides.getAllKeys()) {
            net.minecraft.world.level.block.state.properties.Property<?> p = null;
            for (net.minecraft.world.level.block.state.properties.Property<?> cand : s.getProperties())
                if (cand.getName().equals(name)) { p = cand; break; }
            // A block without the overridden property keeps its own value.
            if (p == null) continue;
            try {
                // The override is stored as text and parsed back. A value this property cannot
                // take gives an empty Optional and is skipped.
                java.util.Optional<?> v = p.getValue(propOverrides.getString(name));
                // Raw casts bridge the wildcard types so setValue can be called with a Property<?>
                // and its parsed value.
                if (v.isPresent()) s = s.setValue((net.minecraft.world.level.block.state.properties.Property)
                        p, (Comparable) v.get());
            } catch (Exception ignored) {}
        }
        // Any exception while parsing or setting one override is ignored, and the state keeps its
        // earlier value.
        return s;
    }

    // ---- layout ----

    /** Left edge of the current (middle) grid. */
    private int gridX() { return Math.round(width / guiScale / 2f) - 191; }
    /** Top of the current grid, leaving room for the row of buttons above. */
    private int gridY() { return Math.round(height / guiScale / 2f) - 128 - 8; }
    /** Left reference grid (same row). */
    private int leftGridX() { return gridX() - GRID_PX - GRID_GAP; }
    /** Right reference grid (same row). */
    private int rightGridX() { return gridX() + GRID_PX + GRID_GAP; }
    /** Y of the bottom of the grids; the control rows sit below it. */
    private int infoBaseY() { return gridY() + GRID_PX; }
    /** Top of the item palette. */
    private int paletteY() { return gridY() + 60; }

    // ---- helpers ----

    /** The currently selected palette item, or null. */
    @Nullable
    private Item selectedItem() {
        // Returns null for an empty palette. Because the palette only grows, an index chosen
        // earlier stays valid.
        return selected >= 0 && selected < palette.size() ? palette.get(selected) : null;
    }

    /** Selected palette block, or null for non-block items (frame/painting/bucket). */
    @Nullable
    private Block selectedBlock() {
        Item it = selectedItem();
        // Frames, paintings, end crystals and buckets are not block items, so fixed-mode block
        // paths see null for them.
        return it instanceof BlockItem bi ? bi.getBlock() : null;
    }

    /** Total units of {@code item} in the builder's stock (active slots only). */
    private int stockCount(Item item) {
        // Sums counts over the active slots only. Example: stacks of 64 and 10 of the same item
        // give 74.
        if (builder == null || item == Items.AIR) return 0;
        net.minecraft.world.SimpleContainer inv = builder.groupInventory();
        int total = 0;
        int n = Math.min(inv.getContainerSize(), builder.activeInventorySize());
        for (int s = 0; s < n; s++) {
            net.minecraft.world.item.ItemStack st = inv.getItem(s);
            if (st.getItem() == item) total += st.getCount();
        }
        return total;
    }

    /** Pool by id; null for id 0 (Fixed) or a missing pool. */
    @Nullable
    private TileBuilder.RandomPool getPool(byte id) {
        // A linear scan is enough because at most MAX_POOLS (12) pools exist.
        if (id == 0) return null;
        for (TileBuilder.RandomPool p : pools) if (p.id == id) return p;
        return null;
    }

    /** The pool being edited, or null when painting in fixed mode. */
    @Nullable
    private TileBuilder.RandomPool activePool() { return getPool(activePool); }

    /** Next free pool id. */
    private byte nextPoolId() {
        // The new id is one above the largest live id. Example: pools 1 and 3 give 4.
        byte max = 0;
        for (TileBuilder.RandomPool p : pools) if (p.id > max) max = p.id;
        return (byte) (max + 1);
    }

    /** Can {@code dir} be applied for the current selection (pool, frame, painting or block)? */
    private boolean facingSupported(Direction dir) {
        // Checked in order: any active pool accepts every facing; frames take all six; paintings
        // only horizontal ones; blocks depend on their properties.
        TileBuilder.RandomPool pool = activePool();
        if (pool != null) return true;
        Item item = selectedItem();
        if (isFrameItem(item)) return true; // frames take all 6 facings
        if (isPaintingItem(item)) return dir.getAxis().isHorizontal();
        Block block = selectedBlock();
        if (block == null) return false;
        net.minecraft.world.level.block.state.BlockState def = block.defaultBlockState();
        // Chain conveyors take a horizontal facing only.
        if (TileBuilder.isChainConveyor(def))
            return dir.getAxis().isHorizontal();
        // FACING takes any direction. AXIS also accepts all six, because applyFacing maps each
        // direction to its axis.
        if (def.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.FACING)
                || def.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.AXIS))
            return true;
        // Horizontal-facing and 16-step rotation blocks accept only the four horizontal facings.
        if (def.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING)
                || def.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.ROTATION_16))
            return dir.getAxis().isHorizontal();
        // Blocks with no direction property report every facing as unsupported, and the facing row
        // draws them disabled.
        return false;
    }

    /** True if any facing is supported by the current selection. */
    private boolean hasAnyFacing() {
        // Used to grey out the facing info text when the selection has no facing at all.
        for (Direction d : FACINGS) if (facingSupported(d)) return true;
        return false;
    }

    /** Switch the current facing to one the selection supports (first usable). */
    private void clampPaintFacing() {
        // Called after the selection or the mode changes, so paintFacing is always one the new
        // selection accepts when any exists.
        if (facingSupported(paintFacing)) return;
        // Picks the first supported facing in ordinal order (Down, Up, North…). Example: a
        // horizontal-only block selected while Up is set switches to North.
        for (Direction d : FACINGS) if (facingSupported(d)) { paintFacing = d; return; }
        // No supported facing: keep the current one.
    }

    /**
     * Build the block state the editor paints for the current selection:
     * applies {@link #paintFacing} (FACING / HORIZONTAL_FACING / AXIS / ROTATION_16),
     * the half toggle and the property overrides to the selected block.
     */
    @Nullable
    private net.minecraft.world.level.block.state.BlockState stateWithFacing(@Nullable Block block) {
        // No selected block (empty palette or a non-block item) gives null, and the paint path
        // then does nothing.
        if (block == null) return null;
        net.minecraft.world.level.block.state.BlockState base =
                applyFacing(block.defaultBlockState(), paintFacing);
        // Overrides are applied last, so a value cycled in the Props menu, such as a slab's type,
        // replaces what applyHalf set.
        return stateWithOverrides(applyHalf(base));
    }

    /** Set the slab TYPE / stairs-trapdoor HALF from {@link #paintHalf}, leaving other props. */
    private net.minecraft.world.level.block.state.BlockState applyHalf(
            net.minecraft.world.level.block.state.BlockState s) {
        // Slabs use all three paintHalf values: 2 Double, 1 Top, else Bottom.
        if (s.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.SLAB_TYPE))
            return s.setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.SLAB_TYPE,
                    paintHalf == 2 ? net.minecraft.world.level.block.state.properties.SlabType.DOUBLE
                            : paintHalf == 1 ? net.minecraft.world.level.block.state.properties.SlabType.TOP
                                    : net.minecraft.world.level.block.state.properties.SlabType.BOTTOM);
        // Stairs and trapdoors get TOP only for paintHalf 1. Any other value, including a 2 left
        // from a slab selection, gives BOTTOM.
        if (s.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.HALF))
            return s.setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.HALF,
                    paintHalf == 1 ? net.minecraft.world.level.block.state.properties.Half.TOP
                            : net.minecraft.world.level.block.state.properties.Half.BOTTOM);
        return s;
    }

    /** The current selection supports a slab/half toggle. */
    private boolean selectionHasHalf() {
        // Decides whether the half toggle is drawn and whether clickHalfButton handles clicks.
        Block b = selectedBlock();
        if (b == null) return false;
        net.minecraft.world.level.block.state.BlockState d = b.defaultBlockState();
        return d.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.SLAB_TYPE)
                || d.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.HALF);
    }

    private boolean selectionIsSlab() {
        Block b = selectedBlock();
        return b != null && b.defaultBlockState().hasProperty(
                net.minecraft.world.level.block.state.properties.BlockStateProperties.SLAB_TYPE);
    }

    private String halfLabel() {
        // Mirrors applyHalf's mapping, so the button label matches what will be painted.
        if (selectionIsSlab()) return paintHalf == 2 ? "Double" : paintHalf == 1 ? "Top" : "Bottom";
        return paintHalf == 1 ? "Top" : "Bottom";
    }

    /** {x, y, w, h} of the half-toggle button, placed right after the facing row. */
    private int[] halfButtonRect() {
        // Must match render's layout: the facing row sits 50 below the grid bottom, and the toggle
        // starts 4 px after six 16 px facing buttons.
        int dirY = infoBaseY() + 50;
        int pgx = leftGridX();
        int dirX = pgx + 50;
        return new int[]{dirX + FACINGS.length * 16 + 4, dirY, 54, 14};
    }

    /** Apply {@code dir} to FACING / HORIZONTAL_FACING / AXIS / ROTATION_16 (best-effort). */
    private static net.minecraft.world.level.block.state.BlockState applyFacing(
            net.minecraft.world.level.block.state.BlockState state, Direction dir) {
        // FACING takes priority over HORIZONTAL_FACING. A vertical direction on a horizontal-only
        // block leaves that property unchanged.
        if (state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.FACING)) {
            state = state.setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.FACING, dir);
        } else if (state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING)
                && dir.getAxis().isHorizontal()) {
            state = state.setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING, dir);
        }
        if (state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.AXIS)) {
            // AXIS is set whether or not a facing property was set. Example: EAST gives axis X and
            // UP gives axis Y.
            state = state.setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.AXIS, dir.getAxis());
        }
        // Floor rotation (signs): map the horizontal facing to 0/4/8/12.
        if (state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.ROTATION_16)) {
            // Quarter turns out of 16 steps: SOUTH 0, WEST 4, NORTH 8, EAST 12. Vertical
            // directions leave the rotation untouched.
            int rot = switch (dir) {
                case SOUTH -> 0;
                case WEST -> 4;
                case NORTH -> 8;
                case EAST -> 12;
                default -> 0;
            };
            if (dir.getAxis().isHorizontal())
                state = state.setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.ROTATION_16, rot);
        }
        return state;
    }

    /**
     * Read the facing a placed cell shows, trying (in order): an entity facing
     * (explicit in the cell nbt), a chain conveyor's "chain_facing", then the
     * FACING, HORIZONTAL_FACING and ROTATION_16 block properties. Returns null
     * when nothing is marked (e.g. axis-only blocks).
     */
    @Nullable
    private static Direction directionFromState(
            @Nullable net.minecraft.world.level.block.state.BlockState state,
            @Nullable net.minecraft.nbt.CompoundTag extra) {
        // An entity cell's stored facing wins, then a chain facing stored in the tag, then the
        // block's own properties.
        if (extra != null && extra.contains("entity") && extra.contains("facing"))
            return Direction.values()[Math.floorMod(extra.getByte("facing"), 6)];
        if (extra != null && extra.contains("chain_facing"))
            return Direction.values()[Math.floorMod(extra.getByte("chain_facing"), 6)];
        if (state == null) return null;
        if (state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.FACING)) {
            return state.getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.FACING);
        } else if (state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING)) {
            return state.getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING);
        } else if (state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.ROTATION_16)) {
            int rot = state.getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.ROTATION_16);
            // (rot + 2) / 4 rounds to the nearest quarter turn. Example: rot 7 gives 2 (North);
            // rot 14 or 15 gives 4, which wraps to South, the same as 0.
            return switch ((rot + 2) / 4) {
                case 0 -> Direction.SOUTH;
                case 1 -> Direction.WEST;
                case 2 -> Direction.NORTH;
                case 3 -> Direction.EAST;
                default -> Direction.SOUTH;
            };
        }
        // Returning null lets renderCell fall back to the axis letter from axisLabel.
        return null; // axis-only block (logs): no facing to mark
    }

    /**
     * Axis letter (X/Y/Z) for an axis-only block (logs, nether portal, …): it
     * has an AXIS but no FACING / HORIZONTAL_FACING. Null otherwise.
     */
    @Nullable
    private static String axisLabel(
            @Nullable net.minecraft.world.level.block.state.BlockState state) {
        // An axis letter is only reported when no facing property exists, so directional blocks
        // never get both labels.
        if (state == null) return null;
        boolean hasFacing =
                state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.FACING)
                        || state.hasProperty(
                        net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING);
        if (hasFacing || !state.hasProperty(
                net.minecraft.world.level.block.state.properties.BlockStateProperties.AXIS)) return null;
        return switch (state.getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.AXIS)) {
            case X -> "X";
            case Y -> "Y";
            case Z -> "Z";
        };
    }

    // ---- init ----

    @Override
    protected void init() {
        // init runs on open and on every resize. buttons is cleared so a resize rebuilds the list
        // instead of adding duplicates.
        super.init();
        buttons.clear();
        // Scale the editor to fit the screen (content width 932, height 390).
        int contentW = 932;
        // The editor is laid out in a 932×390 content space and scaled down to fit.
        int contentH = 390;
        float sx = (float) width / contentW;
        float sy = (float) height / contentH;
        // Never scaled above 1, with a 4% margin. Example: a 640×360 window gives sx 0.687 and sy
        // 0.923, so guiScale is 0.687 × 0.96 ≈ 0.66.
        guiScale = Math.min(1f, Math.min(sx, sy) * 0.96f);
        int gy = gridY();
        int gx = gridX();
        // The right-hand column starts 8 units past the right reference grid.
        int bX = rightGridX() + GRID_PX + 8;
        // Column width: the widest button label plus padding.
        int colW = 0;
        // The column is as wide as its widest label plus 12, so every right-hand button shares one
        // width.
        for (String l : new String[]{"\u25b2 Layer +", "\u25bc Layer \u2212", "Fill layer", "Clear layer", "Preview",
                "Build and close", "Save progress", "Save & close", "Help"})
            colW = Math.max(colW, font.width(l));
        colW += 12;
        final int rowH = 14;
        final int gap = 6;

        // Zoom +/− above the current grid; Export/Import at the top of the right column.
        int zy = gy - 44;
        // The zoom buttons sit 44 above the grid, flush with the grid's right edge.
        buttons.add(new Btn(gx + GRID_PX - 32, zy, 16, 14, "+", () -> zoomBy(1)));
        buttons.add(new Btn(gx + GRID_PX - 16, zy, 16, 14, "\u2212", () -> zoomBy(-1)));
        // Export and Import split the column with a 4 px gap. Example: colW 100 gives 48 and 48.
        int fw = (colW - 4) / 2;
        buttons.add(new Btn(bX, zy, fw, rowH, "Export", this::exportBlueprint));
        buttons.add(new Btn(bX + fw + 4, zy, colW - fw - 4, rowH, "Import", this::importBlueprint));

        // ---- right column, top-down: layer nav, fill, clear, preview, then the action buttons at the bottom ----
        int y = gy - 26;
        // Each right-column button sits 16 below the previous one, starting 26 above the grid.
        buttons.add(new Btn(bX, y, colW, rowH, "\u25b2 Layer +",
                () -> layer = Math.min(size - 1, layer + 1)));
        buttons.add(new Btn(bX, y += 16, colW, rowH, "\u25bc Layer \u2212",
                () -> layer = Math.max(0, layer - 1)));
        buttons.add(new Btn(bX, y += 16, colW, rowH, "Fill layer", this::fillLayer));
        buttons.add(new Btn(bX, y += 16, colW, rowH, "Clear layer", this::clearLayer));
        buttons.add(new Btn(bX, y += 16, colW, rowH, "Preview", () -> preview = !preview));
        // Action buttons bottom-up: Help (lowest) → Save & close → Save progress → Build and close (top).
        int hy = gy + GRID_PX + 80 - rowH - 6;
        // Laid out bottom-up from Help. With rowH 14 and gap 6, Save & close is 20 above Help,
        // Save progress 40 above and Build and close 60 above.
        int saveCloseY = hy - rowH - gap;
        int bpy = saveCloseY - rowH - gap;
        int bby = bpy - rowH - gap;
        buttons.add(new Btn(bX, bby, colW, rowH, "Build and close", () -> {
            // Sends an arm packet with both flags true, then closes; onClose then sends the grid.
            PacketHandler.sendToServer(new PacketBuilderArm(location, true, true));
            onClose();
        }));
        buttons.add(new Btn(bX, bpy, colW, rowH, "Save progress", this::saveProgress));
        // Save & close only closes; onClose saves the grid on the way out.
        buttons.add(new Btn(bX, saveCloseY, colW, rowH, "Save & close", this::onClose));
        buttons.add(new Btn(bX, hy, colW, rowH, "Help", () -> helpOpen = true));
    }

    /** Commit without closing — keep editing. */
    private void saveProgress() {
        // The same save packet as on close, sent without leaving the editor.
        sendGrid();
        // Status lines show for 5000 ms after the save request is sent.
        status("Progress saved");
    }

    private void fillLayer() {
        // Goes through paintCell, so pools roll per cell, Replace Air wipes and footprint cells
        // are skipped as usual.
        for (int x = 0; x < size; x++) for (int z = 0; z < size; z++) paintCell(x, z);
    }

    private void clearLayer() {
        // eraseCell removes whole placements, so clearing a layer also frees their parts on other
        // layers, such as a banner's lower slice.
        for (int x = 0; x < size; x++) for (int z = 0; z < size; z++) eraseCell(layer, x, z);
    }

    /** Paint the current selection onto one cell of the current layer. */
    private void paintCell(int x, int z) {
        // Footprint cells belong to another placement. Painting is done on the owner cell instead.
        if (isOccupied(layer, x, z)) return; // paint on the owner cell instead
        if (replaceMode == 1) {
            // Replace Air stores the air state with no pool or tag; setCell also frees the old
            // footprint.
            setCell(x, z, Blocks.AIR.defaultBlockState(), (byte) 0, null); // replace = wipe to air
            return;
        }

        // Pool mode takes priority over the selected item and ignores the selected facing for RD
        // pools.
        TileBuilder.RandomPool pool = activePool();
        if (pool != null) {
            // Pool active: stamp a random member block.
            net.minecraft.world.level.block.state.BlockState ps = randomPreviewState(pool);
            // Null only when the pool is empty and no block is selected.
            if (ps == null) return;
            // The cell keeps the pool id, so the label and a pool deletion can find it later.
            setCell(x, z, ps, pool.id, null);
            return;
        }

        // Fixed mode: entity specials first.
        Item item = selectedItem();
        if (isEndCrystalItem(item)) {
            net.minecraft.nbt.CompoundTag data = new net.minecraft.nbt.CompoundTag();
            data.putString("entity", "minecraft:end_crystal");
            // Must run before the cell is overwritten, because reservedCells derives the old
            // footprint from the cell's current content.
            clearReserved(layer, x, z);
            // Entity specials are stored as an air block plus an "entity" tag. The tag alone marks
            // the cell.
            grid[layer][x][z] = Blocks.AIR.defaultBlockState();
            cellPool[layer][x][z] = 0;
            cellNbt[layer][x][z] = data;
            return;
        }
        if (isFrameItem(item)) {
            net.minecraft.nbt.CompoundTag data = new net.minecraft.nbt.CompoundTag();
            // The frame kind is kept in the tag, so the glow variant survives a save and reload.
            data.putString("entity", item == Items.GLOW_ITEM_FRAME
                    ? "minecraft:glow_item_frame" : "minecraft:item_frame");
            // The facing is stored as a Direction ordinal byte, read back by directionFromState.
            data.putByte("facing", (byte) paintFacing.ordinal());
            // keep an already-framed item when re-painting the facing
            net.minecraft.nbt.CompoundTag prev = cellNbt[layer][x][z];
            // Repainting a frame to change its facing keeps the item already placed in it.
            if (prev != null && prev.contains("item")) data.putString("item", prev.getString("item"));
            clearReserved(layer, x, z);
            grid[layer][x][z] = Blocks.AIR.defaultBlockState();
            cellPool[layer][x][z] = 0;
            cellNbt[layer][x][z] = data;
            return;
        }
        if (isPaintingItem(item)) {
            // Paintings need a footprint, so they go through their own placement path.
            paintPainting(x, z);
            return;
        }
        net.minecraft.world.level.block.state.BlockState here = grid[layer][x][z];
        if (item instanceof BucketItem bucket) {
            // Bucket: paint its fluid's source block, or waterlog a waterloggable cell with water.
            net.minecraft.world.level.material.Fluid fluid = bucket.content;
            // Only water waterlogs, and only on blocks with a WATERLOGGED property; any other
            // fluid overwrites the cell.
            if (fluid.isSame(net.minecraft.world.level.material.Fluids.WATER) && here != null
                    && here.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED)) {
                // Waterlog an existing waterloggable block instead of overwriting it.
                if (!here.getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED))
                    setCell(x, z, here.setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED, true), cellPool[layer][x][z], cellNbt[layer][x][z]);
                return;
            }
            // A flowing fluid is swapped for its source form, so the painted block is a source
            // block.
            if (fluid instanceof net.minecraft.world.level.material.FlowingFluid ff)
                fluid = ff.getSource();
            net.minecraft.world.level.block.state.BlockState fb = fluid.defaultFluidState().createLegacyBlock();
            // Fluids without a block form paint nothing.
            if (fb == null || fb.isAir()) return; // no block form
            // LEVEL 0 is a source block.
            if (fb.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.LEVEL))
                fb = fb.setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.LEVEL, 0);
            setCell(x, z, fb, (byte) 0, null);
            return;
        }

        // Plain blocks get facing, half and property overrides before they are placed.
        net.minecraft.world.level.block.state.BlockState state = stateWithFacing(selectedBlock());
        if (state == null) return;
        // Painting a waterloggable block into a water cell waterlogs it.
        if (here != null && isWaterBlock(here) && state.hasProperty(
                net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED))
            state = state.setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED, true);
        // Only chain conveyors painted with a horizontal facing carry a tag; every other block is
        // stored with none.
        net.minecraft.nbt.CompoundTag data = null;
        // Chain conveyors store their horizontal facing in the cell data.
        if (TileBuilder.isChainConveyor(state)
                && paintFacing.getAxis().isHorizontal()) {
            // Chain conveyors record their horizontal facing in a separate tag, which is read back
            // for the marker and the guard overlay.
            data = new net.minecraft.nbt.CompoundTag();
            data.putByte("chain_facing", (byte) paintFacing.ordinal());
        }
        // Fixed-mode blocks always use pool 0.
        setCell(x, z, state, (byte) 0, data);
    }

    /** Is this the water block? */
    private static boolean isWaterBlock(net.minecraft.world.level.block.state.BlockState s) {
        return s.getBlock() == net.minecraft.world.level.block.Blocks.WATER;
    }

    // ---- multi-cell placements ----

    /** Variant width/height in blocks (client registry lookup). */
    private static int[] paintingCells(@Nullable String rl) {
        // Returns {width, height} in blocks, worked out by TileBuilder against the client level.
        return TileBuilder.paintingCells(Minecraft.getInstance().level, rl);
    }

    /** Place a painting at (x,z): this cell owns it, the rest of its footprint is reserved. */
    private void paintPainting(int x, int z) {
        net.minecraft.nbt.CompoundTag prev = cellNbt[layer][x][z];
        // Repainting a painting keeps its chosen variant; a new one starts as DEFAULT_PAINTING.
        String variant = prev != null && prev.contains("variant") ? prev.getString("variant")
                : DEFAULT_PAINTING;
        // Paintings hang only on horizontal facings; a vertical selection becomes NORTH.
        net.minecraft.core.Direction dir = paintFacing.getAxis().isHorizontal()
                ? paintFacing : net.minecraft.core.Direction.NORTH;
        // Frees the old footprint before the owner tag changes, because reservedCells reads it.
        clearReserved(layer, x, z);
        net.minecraft.nbt.CompoundTag data = new net.minecraft.nbt.CompoundTag();
        data.putString("entity", "minecraft:painting");
        data.putByte("facing", (byte) dir.ordinal());
        data.putString("variant", variant);
        grid[layer][x][z] = Blocks.AIR.defaultBlockState();
        cellPool[layer][x][z] = 0;
        cellNbt[layer][x][z] = data;
        // Runs after the new tag is stored, because the footprint size comes from the variant in
        // that tag.
        writeReserved(layer, x, z, (byte) 0);
    }

    /** {@code {l, x, z, state-or-null}} for one reserved cell. */
    private record Reserved(int l, int x, int z, @Nullable net.minecraft.world.level.block.state.BlockState state) {}

    private boolean isOccupied(int l, int x, int z) {
        net.minecraft.nbt.CompoundTag extra = cellNbt[l][x][z];
        // A footprint cell has "occupied" set to true; owner cells and plain cells do not.
        return extra != null && extra.getBoolean("occupied");
    }

    private static net.minecraft.nbt.CompoundTag occupiedTag(int l, int x, int z) {
        // The back-pointer lets any footprint cell find and erase its owner, and lets rendering
        // draw the owner's slice.
        net.minecraft.nbt.CompoundTag t = new net.minecraft.nbt.CompoundTag();
        t.putBoolean("occupied", true);
        t.putInt("own_l", l);
        t.putInt("own_x", x);
        t.putInt("own_z", z);
        return t;
    }

    /**
     * Every extra cell a placement at (l,x,z) occupies — footprint for
     * paintings, companion states and the cell below a banner for blocks.
     */
    private List<Reserved> reservedCells(int l, int x, int z) {
        // Covers three kinds of placement: painting footprints, companion states of multi-part
        // blocks, and the cell below a banner.
        List<Reserved> out = new java.util.ArrayList<>();
        net.minecraft.world.level.block.state.BlockState state = grid[l][x][z];
        net.minecraft.nbt.CompoundTag extra = cellNbt[l][x][z];
        if (isPaintingTag(extra)) {
            // Painting width runs along the painting's right direction and height runs up through
            // layers above the owner.
            int[] wh = paintingCells(extra.getString("variant"));
            net.minecraft.core.Direction dir = net.minecraft.core.Direction.values()[
                    Math.floorMod(extra.getByte("facing"), 6)];
            if (!dir.getAxis().isHorizontal()) dir = net.minecraft.core.Direction.NORTH;
            // Painting-right mapped into grid space.
            int[] rg = gridDelta(dir.getClockWise().getNormal());
            // Example: a 4×3 painting whose right maps to +x reserves x..x+3 across layers l..l+2,
            // 11 cells, without the owner cell.
            for (int u = 0; u < wh[0]; u++)
                for (int v = 0; v < wh[1]; v++) {
                    if (u == 0 && v == 0) continue;
                    addReserved(out, l + v, x + rg[0] * u, z + rg[2] * u, null);
                }
            return out;
        }
        // Empty cells reserve nothing.
        if (state == null || state.isAir()) return out;
        for (java.util.Map.Entry<net.minecraft.core.Vec3i, net.minecraft.world.level.block.state.BlockState> c
                : TileBuilder.companionStates(state).entrySet()) {
            // Each companion's world offset is turned into a grid delta, and the companion state
            // is stored in that cell.
            int[] d = gridDelta(c.getKey());
            addReserved(out, l + d[1], x + d[0], z + d[2], c.getValue());
        }
        // A banner reserves the cell one layer down for its lower slice.
        if (reservesBelow(state)) addReserved(out, l - 1, x, z, null); // banner's lower slice
        return out;
    }

    private void addReserved(List<Reserved> out, int l, int x, int z,
                             @Nullable net.minecraft.world.level.block.state.BlockState state) {
        // Cells outside the grid are skipped, so a placement at the edge keeps only its in-grid
        // parts.
        if (l < 0 || l >= size || x < 0 || x >= size || z < 0 || z >= size) return;
        out.add(new Reserved(l, x, z, state));
    }

    /** Mark every reserved cell of the placement at (l,x,z) as occupied. */
    private void writeReserved(int l, int x, int z, byte poolId) {
        // Companion cells take their state and the owner's pool id; plain footprint cells get air
        // and pool 0. Every reserved cell points back to the owner.
        for (Reserved r : reservedCells(l, x, z)) {
            grid[r.l][r.x][r.z] = r.state != null ? r.state
                    : Blocks.AIR.defaultBlockState();
            cellPool[r.l][r.x][r.z] = r.state != null ? poolId : (byte) 0;
            cellNbt[r.l][r.x][r.z] = occupiedTag(l, x, z);
        }
    }

    /** Free the reserved cells (only those still marked occupied). */
    private void clearReserved(int l, int x, int z) {
        // Only cells still marked occupied are cleared, so a cell painted over since then keeps
        // its new content.
        for (Reserved r : reservedCells(l, x, z)) {
            if (isOccupied(r.l, r.x, r.z)) {
                grid[r.l][r.x][r.z] = null;
                cellPool[r.l][r.x][r.z] = 0;
                cellNbt[r.l][r.x][r.z] = null;
            }
        }
    }

    /** Overwrite one cell + reserve/clear any footprint. */
    private void setCell(int x, int z, @Nullable net.minecraft.world.level.block.state.BlockState state,
                         byte poolId, @Nullable net.minecraft.nbt.CompoundTag extra) {
        // Old footprint first, then the new content, then the new footprint. Reserving before the
        // write would derive the footprint from the old cell.
        clearReserved(layer, x, z);
        grid[layer][x][z] = state;
        cellPool[layer][x][z] = poolId;
        cellNbt[layer][x][z] = extra;
        writeReserved(layer, x, z, poolId);
    }

    /** Erase the whole placement containing (l,x,z): its owner and footprint. */
    private void eraseCell(int l, int x, int z) {
        // A footprint cell erases its owner, and eraseOwner then frees the rest of the placement.
        net.minecraft.nbt.CompoundTag extra = cellNbt[l][x][z];
        if (extra != null && extra.getBoolean("occupied") && extra.contains("own_l")) {
            int ol = extra.getInt("own_l"), ox = extra.getInt("own_x"), oz = extra.getInt("own_z");
            if (ol >= 0 && ol < size && ox >= 0 && ox < size && oz >= 0 && oz < size
                    && (ol != l || ox != x || oz != z)) {
                eraseOwner(ol, ox, oz);
                return;
            }
        }
        // A secondary half (bed head / upper half) without an owner marker:
        // erase it together with the same block in its primary cell.
        net.minecraft.world.level.block.state.BlockState state = grid[l][x][z];
        // Handles a secondary half that has no back-pointer, which can occur in grids loaded from
        // the tile or a file.
        if (state != null && (extra == null || !extra.contains("own_l"))
                && TileBuilder.isSecondaryState(state)) {
            // The primary part of a bed lies against the head's facing; for other secondary halves
            // it is one cell below. Example: a bed head facing north has its foot one cell south.
            net.minecraft.core.Vec3i off = state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.BED_PART)
                    ? state.getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING).getOpposite().getNormal()
                    : new net.minecraft.core.Vec3i(0, -1, 0);
            int[] d = gridDelta(off);
            int bl = l + d[1], bx = x + d[0], bz = z + d[2];
            // The partner is only erased when it holds the same block, so an unrelated neighbour
            // is left alone.
            if (bl >= 0 && bl < size && bx >= 0 && bx < size && bz >= 0 && bz < size
                    && grid[bl][bx][bz] != null
                    && grid[bl][bx][bz].is(state.getBlock())) {
                eraseOwner(bl, bx, bz);
                grid[l][x][z] = null;
                cellPool[l][x][z] = 0;
                cellNbt[l][x][z] = null;
                return;
            }
        }
        // A normal cell, or a secondary half without a matching partner, is erased on its own with
        // its footprint.
        eraseOwner(l, x, z);
    }

    private void eraseOwner(int l, int x, int z) {
        // Must run before the cell is cleared, while reservedCells can still read the owner's
        // state and tag.
        clearReserved(l, x, z); // free footprint & companions
        grid[l][x][z] = null;
        cellPool[l][x][z] = 0;
        cellNbt[l][x][z] = null;
    }

    /**
     * A world offset → grid delta {@code [dx, dl, dz]}, relative to the
     * builder group's direction (depth) and its clockwise side (right).
     */
    private int[] gridDelta(net.minecraft.core.Vec3i off) {
        // Grid x runs along the builder's right side and grid z along its direction. Without a
        // tile, NORTH is used.
        Direction depth = builder != null ? builder.groupDirection() : Direction.NORTH;
        Direction right = depth.getClockWise();
        // Projects the world offset onto right and depth. Example with depth NORTH (right EAST):
        // world (1,0,0) gives dx 1, and world (0,0,−1) gives dz 1.
        int dx = off.getX() * right.getStepX() + off.getZ() * right.getStepZ();
        int dz = off.getX() * depth.getStepX() + off.getZ() * depth.getStepZ();
        return new int[]{dx, off.getY(), dz};
    }

    /**
     * Preview state for a pool: a random member block (the selected block if
     * the pool is empty). RD pools roll a facing from their mask; R pools use
     * {@link #paintFacing}.
     */
    @Nullable
    private net.minecraft.world.level.block.state.BlockState randomPreviewState(TileBuilder.RandomPool pool) {
        // Each call rolls again, so every painted cell can get a different member.
        Block block = pool.blocks.isEmpty() ? selectedBlock()
                : pool.blocks.get(RANDOM.nextInt(pool.blocks.size()));
        if (block == null) return null;
        // Pool cells get facing only; the half toggle and the Props overrides are not applied to
        // them.
        Direction dir = pool.dir ? randomDirFromMask(pool.dirMask) : paintFacing;
        return applyFacing(block.defaultBlockState(), dir);
    }

    /** A random direction from the mask; NORTH when the mask is empty. */
    private static Direction randomDirFromMask(byte mask) {
        java.util.List<Direction> dirs = new java.util.ArrayList<>(6);
        // Bit i selects FACINGS[i]. Example: mask 0b001100 allows North and South.
        for (int i = 0; i < 6; i++) if ((mask & (1 << i)) != 0) dirs.add(FACINGS[i]);
        // An RD pool with no direction bits set paints NORTH.
        if (dirs.isEmpty()) return Direction.NORTH;
        return dirs.get(RANDOM.nextInt(dirs.size()));
    }

    // Colour for a pool tag (green = R pool, orange = RD pool).
    private int poolColor(TileBuilder.RandomPool pool) {
        // The pool colour depends only on whether the pool rolls a facing (dir).
        return pool.dir ? COLOR_RD_POOL : COLOR_R_POOL;
    }

    /**
     * Draws one layer as a grid of cells, clipped to the canvas and shifted by the pan offset.
     *
     * @param label      optional text label drawn above the grid.
     * @param labelCol   text color for the label.
     * @param gridLineW  grid-line width in GUI px.
     * @param drawScroll if true, draw the scroll bars (for the current grid).
     * @param ox         horizontal pan offset in GUI px.
     * @param oy         vertical pan offset in GUI px.
     */
    private void drawGrid(net.minecraft.client.gui.GuiGraphics graphics, int gx, int gy,
                          int layer, @Nullable String label, int labelCol, int gridLineW,
                          boolean drawScroll, int ox, int oy) {
        // All three grids share zoom and pan, so the reference layers line up cell for cell with
        // the current one.
        if (label != null) {
            graphics.drawString(font, label, gx, gy - 12, labelCol, false);
        }
        // Clips cells and lines to the 256 px canvas in screen pixels, hence the guiScale factor.
        graphics.enableScissor((int) (gx * guiScale), (int) (gy * guiScale),
                (int) ((gx + GRID_PX) * guiScale), (int) ((gy + GRID_PX) * guiScale));

        int gc = gridCell();
        int drawW = size * gc;
        // Centres the drawn grid and shifts it by the pan. Example: drawW 512 and pan 0 put the
        // origin 128 units left of the canvas edge.
        int originX = gx + (GRID_PX - drawW) / 2 + ox;
        int originY = gy + (GRID_PX - drawW) / 2 + oy;
        // The top screen row is the highest z index; the bottom row is z = 0.
        for (int col = 0; col < size; col++) {
            // The x index maps straight to columns; z is flipped so screen row 0 shows the highest
            // z.
            for (int row = 0; row < size; row++) {
                int gz = size - 1 - row;
                int x = originX + col * gc;
                int y = originY + row * gc;
                // Cells wholly outside the canvas are skipped, which saves render work when zoomed
                // in.
                if (x + gc <= gx || x >= gx + GRID_PX || y + gc <= gy || y >= gy + GRID_PX) continue;
                renderCell(graphics, grid[layer][col][gz], x, y,
                        cellPool[layer][col][gz], gc, cellNbt[layer][col][gz], layer, col, gz);
            }
        }
        // Flushes batched cell geometry so the grid lines drawn next land on top of it.
        graphics.bufferSource().endBatch();
        // Grid lines clipped to the viewport.
        for (int l = 0; l <= size; l++) {
            // size + 1 lines on each axis bound the cells. Lines outside the canvas are skipped.
            int lx = originX + l * gc;
            if (lx >= gx && lx <= gx + GRID_PX) graphics.fill(lx, gy, lx + gridLineW, gy + GRID_PX, COLOR_GRID_LINE);
            int vy = originY + l * gc;
            if (vy >= gy && vy <= gy + GRID_PX) graphics.fill(gx, vy, gx + GRID_PX, vy + gridLineW, COLOR_GRID_LINE);
        }
        graphics.disableScissor();
        // Scroll bars appear only when the grid is larger than the canvas, the same case in which
        // clampPan allows panning.
        if (drawScroll && drawW > GRID_PX) drawScrollBars(graphics, gx, gy, drawW);
    }

    /** Draw the vertical + horizontal scroll bars for the current grid. */
    private void drawScrollBars(net.minecraft.client.gui.GuiGraphics g, int gx, int gy, int drawW) {
        // pan ∈ [-max, max]; thumb position = (pan+max)/(2*max), thumb length = visible/total.
        int max = (drawW - GRID_PX) / 2;
        // Vertical bar (right of grid).
        double t = (panY + max) / (double) (2 * max);
        // Thumb length is canvas over total size, at least 6. Example: drawW 512 gives 0.5 and a
        // 128 px thumb. At panY −128 (max 128) the thumb sits at the top.
        double frac = (double) GRID_PX / drawW;
        int thumbLen = Math.max(6, (int) (GRID_PX * frac));
        // Centres the 4 px bar in a 6 px strip right of the canvas; onScrollBar uses the same x.
        int vBarX = gx + GRID_PX + (6 - vThumbW) / 2;
        g.fill(vBarX, gy, vBarX + vThumbW, gy + GRID_PX, 0x66000000);
        vThumbX = vBarX; vThumbY = gy + (int) (t * (GRID_PX - thumbLen)); vThumbH = thumbLen;
        g.fill(vThumbX, vThumbY, vThumbX + vThumbW, vThumbY + vThumbH, COLOR_SELECT);
        // Horizontal bar (below grid)
        t = (panX + max) / (double) (2 * max);
        // The horizontal thumb reuses thumbLen, since the grid is square. It sits SCROLL_H_DOWN
        // below the canvas.
        hThumbX = gx + (int) (t * (GRID_PX - thumbLen)); hThumbY = gy + GRID_PX + SCROLL_H_DOWN; hThumbW = thumbLen;
        g.fill(gx, hThumbY, gx + GRID_PX, hThumbY + hThumbH, 0x66000000);
        g.fill(hThumbX, hThumbY, hThumbX + hThumbW, hThumbY + hThumbH, COLOR_SELECT);
    }

    /** Cycleable numeric properties by name. */
    private static final java.util.Set<String> CYCLE_INT = java.util.Set.of("candles", "pickles", "eggs", "delay");
    /** Cycleable boolean properties by name. */
    private static final java.util.Set<String> CYCLE_BOOL = java.util.Set.of("powered", "inverted", "comparator");
    /** Item picker columns. */
    private static final int PICKER_COLS = 8;
    /** Item picker rows visible at once. */
    private static final int PICKER_MAX_ROWS = 8;

    /** Biome tint for the block at the builder's position; -1 (white) without a builder. */
    private int biomeColor(net.minecraft.world.level.block.state.BlockState state) {
        // The builder's own position stands in for every cell. renderCell treats 0xFFFFFFFF as no
        // tint.
        if (builder == null) return 0xFFFFFFFF;
        net.minecraft.client.color.block.BlockColors bc =
                Minecraft.getInstance().getBlockColors();
        return bc.getColor(state, builder.getLevel(), builder.getBlockPos(), 0);
    }

    /** Count property (candles/pickles/eggs) of a multi-count block; null otherwise. */
    @Nullable
    private static net.minecraft.world.level.block.state.properties.IntegerProperty countProperty(
            @Nullable net.minecraft.world.level.block.state.BlockState state) {
        // Returns the first integer property named candles, pickles or eggs; these blocks are also
        // drawn from above.
        if (state == null) return null;
        for (net.minecraft.world.level.block.state.properties.Property<?> p : state.getProperties())
            if (p instanceof net.minecraft.world.level.block.state.properties.IntegerProperty ip
                    && (p.getName().equals("candles") || p.getName().equals("pickles") || p.getName().equals("eggs")))
                return ip;
        return null;
    }

    /** Count value of a cell state (0 = not a counted block / single). */
    private static int countValue(@Nullable net.minecraft.world.level.block.state.BlockState state) {
        net.minecraft.world.level.block.state.properties.IntegerProperty p = countProperty(state);
        if (p == null) return 0;
        // A count of 1 returns 0, so the count label only appears from 2 up.
        int v = state.getValue(p);
        return v > 1 ? v : 0; // 1 candle/pickle/egg == single, no overlay
    }

    /** Cycle one numeric/boolean property on an already-painted cell (click-to-cycle). */
    @Nullable
    private static net.minecraft.world.level.block.state.BlockState cycleState(
            net.minecraft.world.level.block.state.BlockState s) {
        // Only the first cycleable property in the state's property order is stepped. Null means a
        // repaint of the same block falls back to a normal paint.
        for (net.minecraft.world.level.block.state.properties.Property<?> p : s.getProperties()) {
            String n = p.getName();
            if (p instanceof net.minecraft.world.level.block.state.properties.IntegerProperty ip
                    && CYCLE_INT.contains(n)) {
                int v = s.getValue(ip);
                int max = java.util.Collections.max(ip.getPossibleValues());
                // Counts wrap to the smallest value. Example: candles 4 → 1, repeater delay 4 → 1.
                return s.setValue(ip, v >= max ? java.util.Collections.min(ip.getPossibleValues()) : v + 1);
            }
            // Boolean properties in CYCLE_BOOL simply flip.
            if (p instanceof net.minecraft.world.level.block.state.properties.BooleanProperty bp
                    && CYCLE_BOOL.contains(n))
                return s.setValue(bp, !s.getValue(bp));
        }
        return null;
    }

    /** Render one grid cell (block model, BER, fluid or entity icon) plus its markers. */
    private void renderCell(net.minecraft.client.gui.GuiGraphics graphics, BlockState state,
                            int x, int y, byte poolId, int cs, @Nullable net.minecraft.nbt.CompoundTag extra,
                            int gl, int gx, int gz) {
        // Drawing order: entity or block content at z 100–160, then markers and labels at 200–360,
        // so text stays readable over models.
        com.mojang.blaze3d.vertex.PoseStack pose = graphics.pose();

        // Painting footprint cell → its slice of the whole painting (else the item icon).
        if (isPaintingFootprint(extra)) {
            // These coordinates were already bounds-checked by isPaintingFootprint.
            int ol = extra.getInt("own_l"), ox = extra.getInt("own_x"), oz = extra.getInt("own_z");
            // Passes the cell's offset from the owner, so drawPaintingSlice can pick the right
            // part of the texture.
            if (!drawPaintingSlice(graphics, cellNbt[ol][ox][oz], gx - ox, gz - oz,
                    gl - ol, x, y, cs)) {
                pose.pushPose();
                pose.translate(x, y, 100f);
                pose.scale(cs / 16f, cs / 16f, 1f);
                graphics.renderItem(new net.minecraft.world.item.ItemStack(Items.PAINTING), 0, 0);
                pose.popPose();
            }
            return;
        }
        // Banner footprint cell: the lower slice of the owner's banner.
        if (isBannerFootprint(extra)) {
            // The banner owner is one layer up; this footprint cell draws the lower slice.
            drawBannerSlice(graphics, grid[extra.getInt("own_l")][extra.getInt("own_x")][extra.getInt("own_z")],
                    x, y, cs, false);
            return;
        }
        // Painting owner cell: its own slice, or the item icon.
        if (isPaintingTag(extra)) {
            // The owner cell draws its own slice at offset 0,0,0.
            if (!drawPaintingSlice(graphics, extra, 0, 0, 0, x, y, cs)) {
                pose.pushPose();
                pose.translate(x, y, 100f);
                pose.scale(cs / 16f, cs / 16f, 1f);
                graphics.renderItem(new net.minecraft.world.item.ItemStack(Items.PAINTING), 0, 0);
                pose.popPose();
            }
        } else if (extra != null && extra.contains("entity")) {
            // Entity-special cells drawn as flat item icons.
            String e = extra.getString("entity");
            // Same substring mapping as addToPalette, without the painting case handled above.
            Item icon = e.contains("end_crystal") ? Items.END_CRYSTAL
                    : e.contains("glow") ? Items.GLOW_ITEM_FRAME : Items.ITEM_FRAME;
            pose.pushPose();
            pose.translate(x, y, 100f);
            pose.scale(cs / 16f, cs / 16f, 1f);
            graphics.renderItem(new net.minecraft.world.item.ItemStack(icon), 0, 0);
            pose.popPose();
            // Framed item: drawn smaller on top of the frame icon.
            if (extra.contains("item")) {
                // The framed item is looked up by its stored id string.
                Item framed = net.minecraft.core.registries.BuiltInRegistries.ITEM.get(
                        net.minecraft.resources.ResourceLocation.parse(extra.getString("item")));
                if (framed != null && framed != Items.AIR) {
                    pose.pushPose();
                    // Drawn at half size, a quarter of a cell in, at z 250, so it sits centred
                    // over the frame icon.
                    pose.translate(x + cs * 0.25f, y + cs * 0.25f, 250f);
                    pose.scale(cs / 32f, cs / 32f, 1f);
                    graphics.renderItem(new net.minecraft.world.item.ItemStack(framed), 0, 0);
                    pose.popPose();
                }
            }
        } else if (state != null && !state.isAir()) {
            // The banner owner cell shows the upper slice; its footprint cell below shows the
            // lower one.
            if (state.getBlock() instanceof net.minecraft.world.level.block.AbstractBannerBlock) {
                // Banner owner cell: the upper slice.
                drawBannerSlice(graphics, state, x, y, cs, true);
            } else if (BlockPreviewHelper.isFluid(state)) {
                // Fluids (water/lava) → flat tinted sprite quad.
                int tint = BlockPreviewHelper.fluidTint(state, null, null);
                // The tint is set as a global shader colour and reset to white right after, so
                // later draws are not tinted.
                pose.pushPose();
                pose.translate(0, 0, 150f);
                com.mojang.blaze3d.systems.RenderSystem.setShaderColor(
                        ((tint >> 16) & 0xFF) / 255f, ((tint >> 8) & 0xFF) / 255f, (tint & 0xFF) / 255f, 1f);
                // Inset by 1 px on each side so the grid lines stay visible.
                graphics.blit(x + 1, y + 1, 0, cs - 2, cs - 2,
                        BlockPreviewHelper.fluidSprite(state, null, null));
                com.mojang.blaze3d.systems.RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                pose.popPose();
            } else {
                net.minecraft.client.renderer.block.BlockRenderDispatcher brd =
                        Minecraft.getInstance().getBlockRenderer();
                net.minecraft.client.resources.model.BakedModel model = brd.getBlockModel(state);
                net.neoforged.neoforge.client.model.data.ModelData md =
                        BlockPreviewHelper.modelData(model, state, null, null);
                // Block entities (bed/chest/sign/…): render the BlockEntityRenderer as well.
                net.minecraft.world.level.block.Block block = state.getBlock();
                // A throwaway block entity is made per cell per frame, so renderers such as
                // chests, beds and signs can draw.
                net.minecraft.world.level.block.entity.BlockEntity be =
                        block instanceof net.minecraft.world.level.block.EntityBlock eb
                                ? eb.newBlockEntity(net.minecraft.core.BlockPos.ZERO, state) : null;
                if (be != null)
                    be.setLevel(BlockPreviewHelper.previewLevel(Minecraft.getInstance().level));
                net.minecraft.client.renderer.blockentity.BlockEntityRenderer<net.minecraft.world.level.block.entity.BlockEntity> ber =
                        be != null ? Minecraft.getInstance().getBlockEntityRenderDispatcher().getRenderer(be) : null;
                boolean berDrew = false;
                if (ber != null) {
                    // Sign text: apply the cell's stored sign NBT to the blank BE so edits show.
                    if (extra != null && extra.contains("front_text", net.minecraft.nbt.Tag.TAG_COMPOUND)) {
                        // Saves the blank block entity, merges the cell's stored tag and loads the
                        // result, so the renderer shows the painted sign text. Any failure leaves
                        // the sign blank.
                        try {
                            net.minecraft.nbt.CompoundTag r = be.saveWithoutMetadata(
                                    Minecraft.getInstance().level.registryAccess());
                            r.merge(extra);
                            be.loadWithComponents(r, Minecraft.getInstance().level.registryAccess());
                        } catch (Exception ignored) {}
                    }
                    pose.pushPose();
                    pose.translate(x + cs / 2f, y + cs / 2f, 150f);
                    pose.scale(cs, -cs, cs);
                    // Blocks not drawn side-on are turned to show their top.
                    if (!isSideOnBlock(state)) pose.mulPose(com.mojang.math.Axis.XP.rotationDegrees(90f));
                    // Applied after the top-view rotation, so it scales in the rotated frame.
                    pose.scale(berFitScale(state), berFitScale(state), berFitScale(state));
                    if (berDropOffset(state) != 0) pose.translate(0, -berDropOffset(state), 0);
                    pose.translate(-0.5f, -0.5f, -0.5f);
                    // berDrew records whether the renderer reported drawing, which decides the
                    // item-model fallback below.
                    berDrew = BlockPreviewHelper.renderBlockEntity(be, ber, 0,
                            pose, graphics.bufferSource(), 0xF000F0,
                            net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY);
                    // Chain conveyors overlay their guard, rotated by the stored facing.
                    if (extra != null && extra.contains("chain_facing")
                            && TileBuilder.isChainConveyor(state)) {
                        // The guard is drawn in the same pose as the block entity, turned to the
                        // facing stored in the tag.
                        BlockPreviewHelper.renderChainGuard(pose,
                                graphics.bufferSource(), state,
                                Direction.values()[Math.floorMod(extra.getByte("chain_facing"), 6)],
                                0xF000F0, net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY);
                    }
                    pose.popPose();
                }
                // Baked model if it has quads; otherwise the item model when the BER drew nothing.
                boolean hasModel = BlockPreviewHelper.hasQuads(model, state, md);
                // The item model is used only when neither the block entity renderer nor the baked
                // model produced anything.
                boolean useItemModel = !berDrew && !hasModel;
                net.minecraft.world.item.ItemStack fallbackStack = useItemModel
                        ? new net.minecraft.world.item.ItemStack(block) : net.minecraft.world.item.ItemStack.EMPTY;
                if (hasModel) {
                    pose.pushPose();
                    pose.translate(x + cs / 2f, y + cs / 2f, 150f);
                    pose.scale(cs, -cs, cs);
                    if (!isSideOnBlock(state)) pose.mulPose(com.mojang.math.Axis.XP.rotationDegrees(90f));
                    pose.translate(-0.5f, -0.5f, -0.5f);
                    com.mojang.blaze3d.vertex.VertexConsumer vc =
                            graphics.bufferSource().getBuffer(net.minecraft.client.renderer.RenderType.cutoutMipped());
                    float tr = 1f, tg = 1f, tb = 1f;
                    // Biome colour is applied to baked models only; block entity and item-model
                    // paths are drawn untinted.
                    int bc = biomeColor(state);
                    if (bc != 0xFFFFFFFF) { tr = ((bc >> 16) & 0xFF) / 255f; tg = ((bc >> 8) & 0xFF) / 255f; tb = (bc & 0xFF) / 255f; }
                    BlockPreviewHelper.render(pose, vc, state, model, md,
                            tr, tg, tb, 0xF000F0, net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY);
                    pose.popPose();
                } else if (useItemModel && !fallbackStack.isEmpty()) {
                    // Item model fallback.
                    pose.pushPose();
                    pose.translate(x + cs / 2f, y + cs / 2f, 150f);
                    pose.scale(cs, -cs, cs);
                    if (!isSideOnBlock(state)) pose.mulPose(com.mojang.math.Axis.XP.rotationDegrees(90f));
                    // The item model has no state-based rotation of its own, so the helper turns
                    // it to match the block state.
                    BlockPreviewHelper.applyStateRotation(pose, state);
                    net.minecraft.client.renderer.entity.ItemRenderer ir = Minecraft.getInstance().getItemRenderer();
                    ir.render(fallbackStack, net.minecraft.world.item.ItemDisplayContext.NONE, false, pose,
                            graphics.bufferSource(), 0xF000F0, net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY,
                            ir.getModel(fallbackStack, Minecraft.getInstance().level, null, 0));
                    pose.popPose();
                }
                // Waterlogged overlay: a translucent water tint over the cell.
                if (state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED)
                        && state.getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED)) {
                    // z 160 puts the blue wash just above the block model at z 150.
                    pose.pushPose();
                    pose.translate(0, 0, 160f);
                    graphics.fill(x + 1, y + 1, x + cs - 1, y + cs - 1, 0x802E6FB0);
                    pose.popPose();
                }
            }
        }

        // Cells carrying their own data: a small corner marker.
        if (extra != null && !extra.getBoolean("occupied") && cs >= 6) {
            // Cells with their own tag (signs, frames, chain facings) get a small corner square.
            // Footprint cells are excluded because their tag is only a back-pointer.
            pose.pushPose();
            pose.translate(0, 0, 300f);
            graphics.fill(x + cs - 4, y + 1, x + cs - 1, y + 4, COLOR_SELECT);
            pose.popPose();
        }

        // Text color contrasting with the block's map color.
        int contrast = contrastColor(state);

        // Pressure plates get a centered "P" marker.
        if (state != null && state.getBlock() instanceof net.minecraft.world.level.block.BasePressurePlateBlock && cs >= 8) {
            // Text colour comes from contrastColor; "P" is drawn only on cells at least 8 px wide.
            pose.pushPose();
            pose.translate(0, 0, 360f);
            graphics.drawString(font, "P", x + (cs - font.width("P")) / 2,
                    y + (cs - 8) / 2, contrast, false);
            pose.popPose();
        }

        // Header: the cell's facing (or axis for axis-only blocks) and a "W" when waterlogged,
        // merged into one short tag at the top-right.
        Direction cellDir = directionFromState(state, extra);
        // The axis letter is used only when no facing was found.
        String axis = cellDir == null ? axisLabel(state) : null;
        boolean waterlogged = state != null
                && state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED)
                && state.getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED);
        // Example: stairs facing north and waterlogged show "NW"; a waterlogged block with no
        // facing shows "W".
        if ((cellDir != null || axis != null || waterlogged) && cs >= 6) {
            String dirS = cellDir != null ? FACING_LABELS[cellDir.ordinal()] : (axis != null ? axis : "");
            String combo = dirS + (waterlogged ? "W" : "");
            pose.pushPose();
            pose.translate(0, 0, 350f);
            graphics.drawString(font, combo, x + cs - font.width(combo) - 6, y + 2, contrast, false);
            pose.popPose();
        }
        int cnt = countValue(state);
        if (cnt > 1 && cs >= 8) {
            pose.pushPose();
            pose.translate(0, 0, 360f);
            graphics.drawString(font, String.valueOf(cnt), x + 1, y + cs - 9, contrast, false);
            pose.popPose();
        }

        // Pool label, centered in the cell.
        TileBuilder.RandomPool pool = getPool(poolId);
        // Pool labels need cells at least 10 px wide; smaller cells show none.
        if (pool != null && cs >= 10) {
            String poolLabel = TileBuilder.poolLabel(pools, pool);
            int tw = font.width(poolLabel);
            pose.pushPose();
            pose.translate(0, 0, 200f);
            graphics.drawString(font, poolLabel, x + (cs - tw) / 2, y + (cs - 7) / 2, contrast, false);
            pose.popPose();
        }
    }

    /**
     * Hover tooltip for a cell: a pool's members, a sign's text, or every
     * non-facing property of its block state.
     */
    private java.util.List<Component> cellTooltip(int x, int z) {
        // Checked in order: a pool cell lists its members, a sign lists its lines, anything else
        // lists its free properties.
        java.util.List<Component> lines = new java.util.ArrayList<>();
        BlockState state = grid[layer][x][z];
        net.minecraft.nbt.CompoundTag extra = cellNbt[layer][x][z];

        TileBuilder.RandomPool pool = getPool(cellPool[layer][x][z]);
        if (pool != null) {
            lines.add(Component.literal("\u00a7c" + TileBuilder.poolLabel(pools, pool) + " \u00a77- pool"));
            for (Block b : pool.blocks)
                lines.add(Component.literal(" \u00a77- ").append(b.getName()));
            return lines;
        }
        // Sign: show the painted text.
        if (extra != null && extra.contains("front_text", net.minecraft.nbt.Tag.TAG_COMPOUND)) {
            // Sign text is stored as JSON text components; at most four lines are parsed, and bad
            // ones are skipped.
            lines.add(Component.literal("\u00a7eSign text"));
            net.minecraft.nbt.ListTag ms = extra.getCompound("front_text").getList("messages", net.minecraft.nbt.Tag.TAG_STRING);
            boolean any = false;
            for (int i = 0; i < Math.min(4, ms.size()); i++) {
                try {
                    net.minecraft.network.chat.Component c = net.minecraft.network.chat.Component.Serializer
                            .fromJson(ms.getString(i), Minecraft.getInstance().level.registryAccess());
                    if (c != null && !c.getString().isEmpty()) {
                        lines.add(Component.literal(" \u00a77> ").append(c));
                        any = true;
                    }
                } catch (Exception ignored) {}
            }
            if (!any) lines.add(Component.literal(" \u00a77(empty)"));
            return lines;
        }
        if (state == null) return lines;
        boolean any = false;
        for (net.minecraft.world.level.block.state.properties.Property<?> p : state.getProperties()) {
            // Direction, structural and waterlogged properties are left out; they are already
            // shown by the cell's corner tag.
            if (isDirectionOrStructural(p) || p.getName().equals("waterlogged")) continue;
            lines.add(Component.literal(" \u00a77" + p.getName() + " = " + state.getValue(p)));
            any = true;
        }
        // The block name heads the list only when at least one property line was added, so blocks
        // with no free properties show no tooltip.
        if (any) lines.add(0, Component.literal("\u00a7b" + state.getBlock().getName().getString()));
        return lines;
    }

    /**
     * Text color for cell labels: the inverse of the block's map color, or
     * plain white/black when the inverse is too close in luminance.
     */
    private static int contrastColor(@Nullable BlockState state) {
        // Example: white map colour gives inverse black, a luminance gap of 255, so black is used.
        // Grey 0x808080 gives 0x7F7F7F, a gap of 1, so it falls back to black because the
        // luminance of 128 is not below 128.
        int rgb = state != null ? (state.getBlock().defaultMapColor().col & 0xFFFFFF) : 0;
        int inv = (~rgb) & 0xFFFFFF;
        // Luminance difference must be at least 64, else fall back to white or black.
        if (Math.abs(luminance(inv) - luminance(rgb)) < 64)
            inv = luminance(rgb) < 128 ? 0xFFFFFF : 0x000000;
        return 0xFF000000 | inv;
    }
    private static int luminance(int rgb) {
        // Weighted sum 299/587/114 per thousand; pure red gives 255 × 299 / 1000 = 76.
        return (299 * ((rgb >> 16) & 0xFF) + 587 * ((rgb >> 8) & 0xFF) + 114 * (rgb & 0xFF)) / 1000;
    }

    // ---- render ----

    // The backdrop is drawn once, under the editor, at the top of render.
    @Override
    public void renderBackground(net.minecraft.client.gui.GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    /**
     * render draws the background itself, via super.renderBackground, before scaling the pose.
     */
    @Override
    public void render(@Nonnull net.minecraft.client.gui.GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);

        // Render the editor at guiScale; convert the mouse into that space.
        graphics.pose().pushPose();
        // All editor drawing uses content units from here on. The mouse is divided by guiScale so
        // hover tests match.
        graphics.pose().scale(guiScale, guiScale, 1f);
        float mx = mouseX / guiScale;
        float my = mouseY / guiScale;
        int gx = gridX();
        int gy = gridY();
        int pgx = leftGridX();
        int bX = rightGridX() + GRID_PX + 8;
        // Grid lines stay about one screen pixel wide.
        int gridLineW = Math.max(1, Math.round(1f / guiScale));

        // Background panel behind the entire editor.
        int bgTop = gy - 52; // above the zoom row
        int bgBottom = infoBaseY() + 80; // below the control rows
        // One panel spans from just left of the left grid to past the right column, 52 above the
        // grid down to 80 below it.
        graphics.fill(pgx - 14, bgTop, rightGridX() + GRID_PX + 146, bgBottom, COLOR_BG);

        // Header line: current layer, build state, status and zoom.
        graphics.drawString(font, "Builder \u2014 Layer " + (layer + 1) + " / " + size,
                gx, gy - 38, 0xFFFFFF, false);
        if (builder != null && builder.isArmed()) {
            graphics.drawString(font, "\u25cf Building", pgx, gy - 38, COLOR_SELECT, false);
        }
        // Text containing "failed" is drawn red, all other status text green.
        if (status != null && System.currentTimeMillis() < statusUntil) {
            graphics.drawString(font, status, gx + 280, gy - 38,
                    status.contains("failed") ? 0xFF7070 : 0x80E8A0, false);
        }
        // Current zoom as a percentage, left of the +/− buttons.
        String zoomText = "Zoom " + (int) (gridZoom * 100) + "%";
        // Example: gridZoom 1.44 shows "Zoom 144%".
        graphics.drawString(font, zoomText,
                gx + GRID_PX - 36 - font.width(zoomText), gy - 41, 0x909090, false);

        // Below grid (the layer under the current).
        if (layer > 0)
            drawGrid(graphics, pgx, gy, layer - 1,
                    "\u2193 Below (Layer " + layer + ")", 0xA0A0A0, gridLineW, false, panX, panY);

        // Current grid + a label above it and its scroll bars.
        graphics.drawString(font, "\u25b6 Current (Layer " + (layer + 1) + ")  \u2014  bottom row = front",
                gx, gy - 12, 0xFFFFFF, false);
        // Only the current grid gets scroll bars. Grid lines are max(1, round(1 / guiScale))
        // content units wide, so guiScale 0.5 gives 2 units, one screen pixel.
        drawGrid(graphics, gx, gy, layer, null, 0xFFFFFF, gridLineW, true, panX, panY);

        // Above grid (the layer above the current).
        if (layer < size - 1)
            drawGrid(graphics, rightGridX(), gy, layer + 1,
                    "\u2191 Above (Layer " + (layer + 2) + ")", 0xA0A0A0, gridLineW, false, panX, panY);

        // Action buttons (plain fills).
        for (Btn btn : buttons) {
            // Buttons are plain rects drawn here; mouseClicked tests the same list.
            graphics.fill(btn.x, btn.y, btn.x + btn.w, btn.y + btn.h,
                    btn.hover(mx, my) ? COLOR_BTN_HOVER : COLOR_BTN);
            // The Preview button is recognised by its label and shows the live toggle state.
            String label = btn.label.equals("Preview")
                    ? "Preview: " + (preview ? "ON" : "OFF") : btn.label;
            graphics.drawString(font, label, btn.x + 4, btn.y + 3, 0xE0E0E0, false);
        }

        // Item palette (scrollable).
        int py = paletteY();
        // With a pool active, the palette highlights pool members instead of the fixed selection.
        TileBuilder.RandomPool active = activePool();
        graphics.drawString(font, "Materials:", bX, py - 6, 0xE0E0E0, false);
        if (palette.isEmpty()) {
            graphics.drawString(font, "(stock the builder's", bX, py + 6, 0x909090, false);
            graphics.drawString(font, " inventory first)", bX, py + 16, 0x909090, false);
        } else {
            // Example: 70 items fill 12 rows of 6, so maxScroll is 12 − 9 = 3.
            int totalRows = (int) Math.ceil(palette.size() / (double) PALETTE_COLS);
            int maxScroll = Math.max(0, totalRows - PALETTE_ROWS);
            int scroll = Math.min(paletteScroll, maxScroll);
            int start = scroll * PALETTE_COLS;
            int end = Math.min(palette.size(), start + PALETTE_VISIBLE);
            for (int i = start; i < end; i++) {
                int idx = i - start;
                int ix = bX + (idx % PALETTE_COLS) * PALETTE_SLOT;
                int iy = py + (idx / PALETTE_COLS) * PALETTE_SLOT + 4;
                Block blk = palette.get(i) instanceof BlockItem bi ? bi.getBlock() : null;
                boolean inActivePool = active != null && blk != null && active.blocks.contains(blk);
                // The fixed selection is highlighted only in Fixed mode. Pool members get the pool
                // colour; other slots get the plain colour.
                if (active == null && i == selected) {
                    graphics.fill(ix - 1, iy - 1, ix + PALETTE_SLOT - 2, iy + PALETTE_SLOT - 2, COLOR_SELECT);
                } else if (inActivePool) {
                    graphics.fill(ix - 1, iy - 1, ix + PALETTE_SLOT - 2, iy + PALETTE_SLOT - 2, poolColor(active));
                } else {
                    graphics.fill(ix - 1, iy - 1, ix + PALETTE_SLOT - 2, iy + PALETTE_SLOT - 2, COLOR_BTN);
                }
                // Item icon + stock count (bottom-right), like an inventory slot.
                int count = stockCount(palette.get(i));
                graphics.renderItem(new net.minecraft.world.item.ItemStack(palette.get(i)), ix, iy);
                // Integer thousands: 1500 shows "1k". Zero stock is drawn red.
                String cnt = count >= 1000 ? (count / 1000) + "k" : String.valueOf(count);
                graphics.pose().pushPose();
                graphics.pose().translate(0, 0, 250f);
                graphics.drawString(font, cnt,
                        ix + 17 - font.width(cnt), iy + 9, count > 0 ? 0xFFFFFF : 0xFF6060, true);
                if (inActivePool)
                    graphics.drawString(font, TileBuilder.poolLabel(pools, active), ix, iy, poolColor(active), true);
                graphics.pose().popPose();
            }
            // Palette scroll: arrow buttons right of the palette.
            if (maxScroll > 0) {
                // Arrows appear only in the direction the palette can still scroll; clickPalette
                // uses the same positions.
                int barX = bX + PALETTE_COLS * PALETTE_SLOT + 2;
                if (paletteScroll > 0) {
                    int upY = py + 2;
                    boolean hover = mx >= barX && mx < barX + 10 && my >= upY && my < upY + 10;
                    if (hover) graphics.fill(barX, upY, barX + 10, upY + 10, COLOR_BTN_HOVER);
                    graphics.drawString(font, "\u25b2", barX + 1, upY, 0xE0E0E0, false);
                }
                if (paletteScroll < maxScroll) {
                    int downY = py + PALETTE_SLOT * PALETTE_ROWS - 8;
                    boolean hover = mx >= barX && mx < barX + 10 && my >= downY && my < downY + 10;
                    if (hover) graphics.fill(barX, downY, barX + 10, downY + 10, COLOR_BTN_HOVER);
                    graphics.drawString(font, "\u25bc", barX + 1, downY, 0xE0E0E0, false);
                }
            }
        }

        // ---- Mode row: Fixed + the pools' tags + "+R / +RD" to add. ----
        chips.clear();
        // Chips are recorded as they are drawn, so clickChips tests exactly what is on screen.
        int cry = infoBaseY() + 34;
        graphics.drawString(font, "Mode:", pgx, cry + 2, 0x909090, false);
        int pcx = pgx + 40;
        pcx = drawChip(graphics, pcx, cry, "Fixed", activePool == 0, COLOR_SELECT, (byte) 0, false, false, mx, my);
        for (TileBuilder.RandomPool pool : pools) {
            pcx = drawChip(graphics, pcx, cry, TileBuilder.poolLabel(pools, pool), activePool == pool.id,
                    poolColor(pool), pool.id, false, false, mx, my);
        }
        // The add chips disappear once MAX_POOLS pools exist.
        if (pools.size() < MAX_POOLS) {
            pcx = drawChip(graphics, pcx, cry, "+R", false, COLOR_R_POOL, (byte) 0, true, false, mx, my);
            drawChip(graphics, pcx, cry, "+RD", false, COLOR_RD_POOL, (byte) 0, true, true, mx, my);
        }

        // ---- Selection row: name · Props · hint · facing · [half]. ----
        Item sel = selectedItem();
        // With nothing selected and no pool active the selection row is hidden. The hint shows
        // only when the palette is empty.
        if (sel == null && active == null) {
            if (palette.isEmpty())
                graphics.drawString(font, "Stock the builder's inventory with blocks to get started.",
                        gx, infoBaseY() + 20, 0x909090, false);
        } else {
            graphics.drawString(font, selectionName(), pgx, infoBaseY() + 20, 0xB0D8FF, false);
            // [Props] button — opens the property menu.
            int[] pr = propButtonRect();
            // Props is shown highlighted while its menu is open.
            boolean propHover = mx >= pr[0] && mx < pr[0] + pr[2] && my >= pr[1] && my < pr[1] + pr[3];
            graphics.fill(pr[0], pr[1], pr[0] + pr[2], pr[1] + pr[3],
                    propOpen ? COLOR_SELECT : (propHover ? COLOR_BTN_HOVER : COLOR_BTN));
            graphics.drawString(font, "Props", pr[0] + 4, pr[1] + 3, propOpen ? 0xFF10181F : 0xE0E0E0, false);

            // Short hint (frame/painting details).
            String hint = selectionHint();
            if (!hint.isEmpty()) {
                graphics.drawString(font, hint, pr[0] + pr[2] + 8, infoBaseY() + 20, 0xB0D8FF, false);
            }

            // ---- Facing row (targets the active RD pool's mask, else the painted facing). ----
            int dirY = infoBaseY() + 50;
            graphics.drawString(font, "Facing:", pgx, dirY + 3, 0x909090, false);
            int dirX = pgx + 50;
            // For an active RD pool the facing buttons show and toggle the pool's mask; otherwise
            // they show paintFacing.
            boolean showDirPool = active != null && active.dir;
            for (int i = 0; i < FACINGS.length; i++) {
                int ix = dirX + i * 16;
                boolean ok = facingSupported(FACINGS[i]);
                boolean selFill = paintFacing == FACINGS[i];
                boolean hover = ok && mx >= ix && mx < ix + 14 && my >= dirY && my < dirY + 14;
                int fill;
                if (!ok) {
                    fill = COLOR_BTN_DISABLED;
                } else if (showDirPool) {
                    // Mask bit i lit: pool colour; unlit: grey.
                    fill = (active.dirMask & (1 << i)) != 0 ? COLOR_RD_POOL : 0xFF555555;
                } else {
                    fill = selFill ? COLOR_SELECT : (hover ? COLOR_BTN_HOVER : COLOR_BTN);
                }
                graphics.fill(ix, dirY, ix + 14, dirY + 14, fill);
                graphics.drawString(font, FACING_LABELS[i], ix + 3, dirY + 3,
                        ok ? 0xE0E0E0 : 0x505860, false);
            }

            // Half toggle (stairs / trapdoors / slabs) right after the facing row.
            int afterFacing = dirX + FACINGS.length * 16 + 4;
            // The half toggle appears only for slabs, stairs and trapdoors, which moves the info
            // text further right.
            if (selectionHasHalf()) {
                int[] hr = halfButtonRect();
                boolean hh = mx >= hr[0] && mx < hr[0] + hr[2] && my >= hr[1] && my < hr[1] + hr[3];
                graphics.fill(hr[0], hr[1], hr[0] + hr[2], hr[1] + hr[3], hh ? COLOR_BTN_HOVER : COLOR_BTN);
                graphics.drawString(font, halfLabel(), hr[0] + 4, hr[1] + 3, 0xE0E0E0, false);
                afterFacing = hr[0] + hr[2] + 6;
            }
            String dirInfo = showDirPool ? "click: toggle pool facing"
                    : (hasAnyFacing() ? FACING_NAMES[paintFacing.ordinal()] : "(no facing)");
            graphics.drawString(font, dirInfo, afterFacing, dirY + 3,
                    hasAnyFacing() ? 0xB0D8FF : 0x707070, false);
        }

        // ---- Replace chips. ----
        graphics.drawString(font, "Replace:", gx, infoBaseY() + 10, 0x909090, false);
        // Chip i turns replaceMode i + 1 on or off; 0 means no replace.
        for (int i = 0; i < REPLACE_LABELS.length; i++) {
            int[] r = replaceRect(i);
            boolean on = replaceMode == i + 1;
            boolean hover = mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3];
            graphics.fill(r[0], r[1], r[0] + r[2], r[1] + r[3],
                    on ? COLOR_SELECT : (hover ? COLOR_BTN_HOVER : COLOR_BTN));
            graphics.drawString(font, REPLACE_LABELS[i], r[0] + 4, r[1] + 3,
                    on ? 0xFF10181F : 0xE0E0E0, false);
        }

        // ---- Backups (oldest→newest, click restores). ----
        if (builder != null) {
            int bkX = rightGridX();
            int bkY = infoBaseY() + 20;
            // Three backup chips per groupCube, at least one set. Example: groupCube 2 gives 6
            // chips, of which clientBackupCount are filled.
            int maxB = 3 * Math.max(1, builder.groupCube());
            int n = Math.min(builder.clientBackupCount, maxB);
            graphics.drawString(font, "Backups:", bkX, bkY + 3, 0x909090, false);
            int bx = bkX + 50;
            for (int i = 0; i < maxB; i++) {
                int ix = bx + i * 16;
                boolean filled = i < n;
                // Only filled chips react to hover, and none while help is open.
                boolean hover = filled && !helpOpen && mx >= ix && mx < ix + 14 && my >= bkY && my < bkY + 14;
                graphics.fill(ix, bkY, ix + 14, bkY + 14,
                        filled ? (hover ? COLOR_BTN_HOVER : COLOR_BTN) : COLOR_BTN_DISABLED);
                graphics.drawString(font, String.valueOf(i + 1), ix + 5, bkY + 3,
                        filled ? 0xE0E0E0 : 0x505860, false);
                if (hover)
                    graphics.renderTooltip(font, java.util.List.of(
                            Component.literal("Restore backup " + (i + 1)
                                    + (i == n - 1 ? " (newest)" : (i == 0 ? " (oldest)" : ""))),
                            Component.literal("\u00a77Replaces the current blueprint.")),
                            java.util.Optional.empty(), (int) mx, (int) my);
            }
        }

        // Hover tooltip over a cell (suppressed while help is open).
        int[] hit = new int[2];
        // The tooltip uses the current layer's cell under the mouse.
        if (!helpOpen && gridHit(gx, gy, mx, my, hit)) {
            java.util.List<Component> lines = cellTooltip(hit[0], hit[1]);
            if (!lines.isEmpty())
                graphics.renderTooltip(font, lines, java.util.Optional.empty(), (int) mx, (int) my);
        }

        // Overlays last, over the flushed grids.
        if (helpOpen || propOpen) {
            // Overlays are drawn with depth testing off at z 500, above grid items and labels that
            // go up to z 360.
            graphics.flush();
            com.mojang.blaze3d.systems.RenderSystem.disableDepthTest();
            graphics.pose().pushPose();
            graphics.pose().translate(0, 0, 500f);
            if (helpOpen) drawHelp(graphics, mx, my);
            if (propOpen) drawPropMenu(graphics, mx, my);
            graphics.pose().popPose();
            graphics.flush();
            com.mojang.blaze3d.systems.RenderSystem.enableDepthTest();
        }

        graphics.pose().popPose();
        super.render(graphics, mouseX, mouseY, partialTick);
        // Sign editor / pickers render in unscaled screen space.
        if (signOpen || pickerOpen || paintingOpen) {
            // Sign editor and pickers are drawn after the scaled pose is popped, in raw screen
            // coordinates, matching the raw mouse coordinates mouseClicked passes them.
            graphics.flush();
            com.mojang.blaze3d.systems.RenderSystem.disableDepthTest();
            graphics.pose().pushPose();
            graphics.pose().translate(0, 0, 500f);
            if (signOpen) drawSignEditor(graphics, mouseX, mouseY);
            if (pickerOpen) drawItemPicker(graphics, mouseX, mouseY);
            if (paintingOpen) drawPaintingPicker(graphics, mouseX, mouseY);
            graphics.pose().popPose();
            com.mojang.blaze3d.systems.RenderSystem.enableDepthTest();
        }
    }

    // ---- help overlay (modal, ESC / Close) ----

    private static final String[] HELP_LINES = {
            "Left-drag: paint    Right-drag: erase    Scroll: change layer",
            "Ctrl + wheel: zoom the grid in / out",
            "Shift + click a sign / item-frame cell: edit its text / item.",
            "   In the sign editor: Enter saves, Esc discards.",
            "Shift + click a painting cell: choose its variant.",
            "A block bigger than one cell (door, bed, painting, banner)",
            "   is painted once; each cell draws its own part, and",
            "   erasing any part removes the whole block.",
            "Facing row: Bottom / Top button appears for stairs,",
            "   trapdoors and slabs (slabs also offer Double).",
            "Water bucket: paints water, or waterlogs a waterloggable",
            "   cell. Painting a block into a water cell floods it.",
            "",
            "Palette (right): click a block to select it.",
            "Ctrl + click a palette block to add / remove it",
            "   from the currently active random pool.",
            "",
            "Mode row (bottom-left): Fixed, or +R / +RD to add pools.",
            "   R  pool: rolls a random member block, painted facing.",
            "   RD pool: rolls a random block AND facing.",
            "   Ctrl + click a palette block: add / remove from the pool.",
            "   Right-click a pool chip to delete the pool.",
            "   Pools are saved with your blueprint.",
            "",
            "Facing row: choose the facing used when painting",
            "   (or the facing set for RD pools).",
            "",
            "Below / Above grids show the layer behind / in",
            "   front of the current one (they pan with you).",
            "Fill / Clear layer: fill or wipe this layer.",
            "Preview: toggle the in-world ghost preview.",
            "Build and close: first tears down the last build",
            "   (refunding its blocks), then builds this blueprint",
            "   and closes. A held redstone signal also builds",
            "   (without resetting the previous build).",
            "Save progress: save the blueprint and keep editing.",
            "Save & close: save the blueprint, then close.",
            "   Saving never builds: a beam or signal already held",
            "   must drop and re-fire before it triggers a build.",
            "Export / Import: save or load the blueprint as a file.",
            "Backups (below grids): every save adds one, filling",
            "   1 \u2192 9 oldest to newest (3 slots per builder tier).",
            "   When full the oldest drops off. Click a chip to restore.",
    };

    private void drawHelp(net.minecraft.client.gui.GuiGraphics g, float mx, float my) {
        // Help is drawn in content units, since it runs inside the scaled pose.
        int w = (int) (width / guiScale), h = (int) (height / guiScale);
        g.fill(0, 0, w, h, 0xC0101418); // dim backdrop
        helpPw = Math.min(520, w - 40);
        // Height is 12 px per line plus 62. Example: 43 lines give 578, capped at the content
        // height minus 40.
        helpPh = Math.min(12 * HELP_LINES.length + 62, h - 40);
        helpPx = (w - helpPw) / 2;
        helpPy = (h - helpPh) / 2;
        g.fill(helpPx, helpPy, helpPx + helpPw, helpPy + helpPh, COLOR_BG);
        g.fill(helpPx, helpPy, helpPx + helpPw, helpPy + 2, COLOR_SELECT);
        g.drawString(font, "Builder Help", helpPx + 14, helpPy + 10, 0xFFFFFF, false);
        int ty = helpPy + 30;
        for (String line : HELP_LINES) {
            g.drawString(font, line, helpPx + 16, ty, 0xC8D8E0, false);
            ty += 12;
        }
        // The Close rect is recomputed here, and mouseClicked reads it on the next click.
        helpCloseX = helpPx + helpPw - helpCloseW - 14;
        helpCloseY = helpPy + helpPh - helpCloseH - 12;
        boolean ch = mx >= helpCloseX && mx < helpCloseX + helpCloseW
                && my >= helpCloseY && my < helpCloseY + helpCloseH;
        g.fill(helpCloseX, helpCloseY, helpCloseX + helpCloseW, helpCloseY + helpCloseH,
                ch ? COLOR_BTN_HOVER : COLOR_BTN);
        g.drawString(font, "Close (ESC)", helpCloseX + 6, helpCloseY + 4, 0xE0E0E0, false);
    }

    // ---- property menu ----

    /** Name of the current selection (or the active pool) for the info row. */
    private String selectionName() {
        // With a pool active the pool's label, member count and facing mode replace the item name.
        TileBuilder.RandomPool active = activePool();
        if (active != null)
            return TileBuilder.poolLabel(pools, active) + " \u2014 " + active.blocks.size() + " block"
                    + (active.blocks.size() == 1 ? "" : "s") + (active.dir ? "  (random facing)" : "  (painted facing)");
        Item sel = selectedItem();
        return sel != null ? new net.minecraft.world.item.ItemStack(sel).getHoverName().getString() : "";
    }

    /** Per-item hint for entity specials (shown after the Props button). */
    private String selectionHint() {
        if (activePool() != null) return "";
        Item sel = selectedItem();
        if (isFrameItem(sel)) return "Shift+click a frame cell to set its item";
        if (isPaintingItem(sel)) return "Shift+click a painting cell to pick its variant";
        return "";
    }

    /** {x, y, w, h} of the [Props] button (just right of the selection name). */
    private int[] propButtonRect() {
        // Props sits right after the selection name, so it moves with the name's width.
        return new int[]{leftGridX() + font.width(selectionName()) + 8, infoBaseY() + 17, 46, 14};
    }

    /** {x, y, w, h} of Replace chip {@code i}. */
    private int[] replaceRect(int i) {
        int y = infoBaseY() + 8;
        int w = 42, h = 14, gap = 4;
        // Chips start 46 units after the current grid's left edge, 46 apart (42 wide plus a 4 px
        // gap).
        int x = gridX() + 46 + i * (w + gap);
        return new int[]{x, y, w, h};
    }

    /**
     * The property menu: a centered list of every non-direction property
     * of the current selection; each row cycles its property on click.
     */
    private void drawPropMenu(net.minecraft.client.gui.GuiGraphics g, float mx, float my) {
        int w = (int) (width / guiScale), h = (int) (height / guiScale);
        // The state already includes the overrides, so each row shows the value that will be
        // painted.
        BlockState base = stateWithFacing(selectedBlock());
        java.util.List<net.minecraft.world.level.block.state.properties.Property<?>> props = new java.util.ArrayList<>();
        if (base != null)
            for (net.minecraft.world.level.block.state.properties.Property<?> p : base.getProperties())
                if (!isDirectionOrStructural(p)) props.add(p);
        // propList is refreshed every frame, so its rows follow the current selection.
        this.propList.clear();
        this.propList.addAll(props);

        int rows = Math.max(1, props.size());
        propPw = 260;
        // 34 for the header, 16 per row, 24 for the Close button. Example: 3 properties give 106.
        propPh = 34 + rows * 16 + 24;
        propPx = (w - propPw) / 2;
        propPy = (h - propPh) / 2;

        g.fill(0, 0, w, h, 0xC0101418); // dim backdrop
        g.fill(propPx, propPy, propPx + propPw, propPy + propPh, COLOR_BG);
        g.fill(propPx, propPy, propPx + propPw, propPy + 2, COLOR_SELECT);
        g.drawString(font, "Block properties (excl. direction)", propPx + 12, propPy + 8, 0xFFFFFF, false);

        propRects.clear();
        int rx = propPx + 12, ry = propPy + 30;
        for (int i = 0; i < props.size(); i++) {
            net.minecraft.world.level.block.state.properties.Property<?> p = props.get(i);
            Comparable<?> val = base != null ? base.getValue(p) : null;
            int x0 = rx, y0 = ry + i * 16, rw = propPw - 24, rh = 14;
            boolean hover = mx >= x0 && mx < x0 + rw && my >= y0 && my < y0 + rh;
            g.fill(x0, y0, x0 + rw, y0 + rh, hover ? COLOR_BTN_HOVER : COLOR_BTN);
            String txt = p.getName() + " = " + (val == null ? "?" : val.toString());
            g.drawString(font, txt, x0 + 4, y0 + 3, 0xE0E0E0, false);
            propRects.add(new int[]{x0, y0, rw, rh});
        }
        if (props.isEmpty())
            g.drawString(font, "(select a block to edit its properties)",
                    rx, ry + 3, 0x909090, false);

        propCloseX = propPx + propPw - propCloseW - 12;
        propCloseY = propPy + propPh - propCloseH - 12;
        boolean ch = mx >= propCloseX && mx < propCloseX + propCloseW
                && my >= propCloseY && my < propCloseY + propCloseH;
        g.fill(propCloseX, propCloseY, propCloseX + propCloseW, propCloseY + propCloseH,
                ch ? COLOR_BTN_HOVER : COLOR_BTN);
        g.drawString(font, "Close (ESC)", propCloseX + 6, propCloseY + 3, 0xE0E0E0, false);
    }

    /** Clicks inside the property menu — row cycles, close hides, outside closes. */
    private void clickPropMenu(double mx, double my) {
        // Close, then a click outside the panel, close the menu; a click on a row cycles it; other
        // clicks inside do nothing.
        if (mx >= propCloseX && mx < propCloseX + propCloseW
                && my >= propCloseY && my < propCloseY + propCloseH) {
            propOpen = false;
            return;
        }
        boolean inPanel = mx >= propPx && mx <= propPx + propPw
                && my >= propPy && my <= propPy + propPh;
        if (!inPanel) {
            propOpen = false;
            return;
        }
        for (int i = 0; i < propRects.size(); i++) {
            int[] r = propRects.get(i);
            if (mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3]) {
                cycleProp(propList.get(i));
                return;
            }
        }
    }

    /** Cycle property {@code p} of the current selection: next value (wraps). */
    private void cycleProp(net.minecraft.world.level.block.state.properties.Property<?> p) {
        // Starts from the current override-applied state, so each click moves one step from the
        // value shown.
        BlockState base = stateWithFacing(selectedBlock());
        if (base == null) return;
        Comparable<?> cur = base.getValue(p);
        java.util.List<Comparable<?>> vals = new java.util.ArrayList<>(p.getPossibleValues());
        if (vals.isEmpty()) return;
        // Wraps past the last value. Example: a boolean at true goes to false.
        Comparable<?> next = vals.get((vals.indexOf(cur) + 1) % vals.size());
        // The override is stored as text under the property name and is parsed again in
        // stateWithOverrides.
        propOverrides.putString(p.getName(), next.toString());
        // Overrides apply to cells painted from now on.
    }

    // ---- entity editors (shift+click a cell: sign / item frame / painting) ----

    /** Open the right editor for the cell; true if one opened. */
    private boolean openCellEditor(int x, int z) {
        // Cells with a null state have no editor. Entity cells hold an air state, so they pass
        // this check.
        BlockState state = grid[layer][x][z];
        if (state == null) return false;
        net.minecraft.nbt.CompoundTag extra = cellNbt[layer][x][z];
        if (isPaintingTag(extra)) {
            openPaintingPicker(x, z);
            return true;
        }
        if (extra != null && extra.contains("entity")) {
            // End crystals have nothing to edit, so the click falls through to painting.
            if (extra.getString("entity").contains("end_crystal"))
                return false;
            openItemPicker(x, z);
            return true;
        }
        if (state.getBlock() instanceof net.minecraft.world.level.block.SignBlock) {
            openSignEditor(x, z);
            return true;
        }
        return false;
    }

    private void openSignEditor(int x, int z) {
        // The edited cell is stored, so saving still reaches it after the layer changes.
        editLayer = layer;
        editX = x;
        editZ = z;
        signBoxes.clear();
        String[] lines = readSignLines(cellNbt[layer][x][z]);
        for (int i = 0; i < 4; i++) {
            net.minecraft.client.gui.components.EditBox box =
                    new net.minecraft.client.gui.components.EditBox(font, 0, 0, 220, 16, Component.empty());
            // Each line is capped at 48 characters.
            box.setMaxLength(48);
            box.setValue(lines[i]);
            signBoxes.add(box);
        }
        // The first line gets focus, so typing starts there.
        signBoxes.get(0).setFocused(true);
        signOpen = true;
    }

    private static String[] readSignLines(@Nullable net.minecraft.nbt.CompoundTag extra) {
        String[] out = {"", "", "", ""};
        // A cell without front text gives four empty lines.
        if (extra == null || !extra.contains("front_text", net.minecraft.nbt.Tag.TAG_COMPOUND)) return out;
        net.minecraft.nbt.ListTag ms = extra.getCompound("front_text").getList("messages", net.minecraft.nbt.Tag.TAG_STRING);
        for (int i = 0; i < Math.min(4, ms.size()); i++) {
            try {
                net.minecraft.network.chat.Component c = net.minecraft.network.chat.Component.Serializer
                        .fromJson(ms.getString(i), Minecraft.getInstance().level.registryAccess());
                // Lines that fail to parse stay empty.
                if (c != null) out[i] = c.getString();
            } catch (Exception ignored) {}
        }
        return out;
    }

    private void saveSignEdit() {
        // Every line is written, empty or not, as a JSON text component.
        net.minecraft.nbt.ListTag messages = new net.minecraft.nbt.ListTag();
        boolean any = false;
        for (net.minecraft.client.gui.components.EditBox box : signBoxes) {
            String line = box.getValue();
            if (!line.isEmpty()) any = true;
            messages.add(net.minecraft.nbt.StringTag.valueOf(
                    net.minecraft.network.chat.Component.Serializer.toJson(
                            net.minecraft.network.chat.Component.literal(line),
                            Minecraft.getInstance().level.registryAccess())));
        }
        net.minecraft.nbt.CompoundTag extra = null;
        // An all-empty sign stores no tag.
        if (any) {
            net.minecraft.nbt.CompoundTag text = new net.minecraft.nbt.CompoundTag();
            text.put("messages", messages);
            text.putBoolean("has_glowing_text", false);
            text.putString("color", "black");
            extra = new net.minecraft.nbt.CompoundTag();
            extra.put("front_text", text);
            extra.putBoolean("is_waxed", true);
        } // else: empty sign stays a plain block
        // The new tag replaces the whole cell tag.
        cellNbt[editLayer][editX][editZ] = extra;
        signOpen = false;
    }

    /**
     * The picker lists every distinct item in the active stock slots, blocks or not.
     */
    private void openItemPicker(int x, int z) {
        editLayer = layer;
        editX = x;
        editZ = z;
        pickerItems.clear();
        pickerScroll = 0;
        if (builder != null) {
            net.minecraft.world.SimpleContainer stock = builder.groupInventory();
            for (int s = 0; s < Math.min(stock.getContainerSize(), builder.activeInventorySize()); s++) {
                net.minecraft.world.item.ItemStack stack = stock.getItem(s);
                // Each distinct item appears once, in slot order.
                if (!stack.isEmpty() && !pickerItems.contains(stack.getItem())) pickerItems.add(stack.getItem());
            }
        }
        pickerOpen = true;
    }

    /** Apply (or clear) a framed item on the cell being edited. */
    private void applyPickedItem(@Nullable Item item) {
        net.minecraft.nbt.CompoundTag extra = cellNbt[editLayer][editX][editZ];
        // Nothing is written when the cell has no tag.
        if (extra != null) {
            // A null item (the Empty button) removes the framed item.
            if (item == null) extra.remove("item");
            else extra.putString("item", String.valueOf(
                    net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(item)));
        }
        pickerOpen = false;
    }

    private void openPaintingPicker(int x, int z) {
        editLayer = layer;
        editX = x;
        editZ = z;
        paintingVariants.clear();
        net.minecraft.core.Registry<net.minecraft.world.entity.decoration.PaintingVariant> reg =
                Minecraft.getInstance().level.registryAccess()
                        .registryOrThrow(net.minecraft.core.registries.Registries.PAINTING_VARIANT);
        for (net.minecraft.world.entity.decoration.PaintingVariant v : reg)
            paintingVariants.add(reg.getKey(v));
        // Sorted by full id string, e.g. "minecraft:alban" before "minecraft:aztec".
        paintingVariants.sort((a, b) -> a.toString().compareTo(b.toString()));
        paintingOpen = true;
    }

    private void applyPickedVariant(net.minecraft.resources.ResourceLocation variant) {
        net.minecraft.nbt.CompoundTag extra = cellNbt[editLayer][editX][editZ];
        if (extra != null && isPaintingTag(extra)) {
            // Old footprint off, new variant in, new footprint on. reservedCells reads the
            // variant, so this order is required when the size changes.
            clearReserved(editLayer, editX, editZ); // rebuild footprint for the new size
            extra.putString("variant", variant.toString());
            writeReserved(editLayer, editX, editZ, (byte) 0);
        }
        paintingOpen = false;
    }

    private void drawPaintingPicker(net.minecraft.client.gui.GuiGraphics g, int wmx, int wmy) {
        g.fill(0, 0, width, height, 0xC0101418);
        // Four columns and at most 10 rows, so up to 40 variants are listed. Example: 50 variants
        // give 13 rows, capped at 10.
        int cols = 4, rows = Math.max(1, (int) Math.ceil(paintingVariants.size() / (double) cols));
        rows = Math.min(rows, 10);
        int rowH = 14;
        subPw = 260;
        subPh = rows * rowH + 60;
        subPx = (width - subPw) / 2;
        subPy = (height - subPh) / 2;
        g.fill(subPx, subPy, subPx + subPw, subPy + subPh, COLOR_BG);
        g.fill(subPx, subPy, subPx + subPw, subPy + 2, COLOR_SELECT);
        g.drawString(font, "Painting variant", subPx + 14, subPy + 10, 0xFFFFFF, false);

        net.minecraft.nbt.CompoundTag extra = cellNbt[editLayer][editX][editZ];
        // The current variant is highlighted by comparing id strings.
        String current = extra != null ? extra.getString("variant") : null;
        int shown = Math.min(paintingVariants.size(), cols * rows);
        for (int i = 0; i < shown; i++) {
            net.minecraft.resources.ResourceLocation rl = paintingVariants.get(i);
            int cw = (subPw - 20) / cols;
            int ix = subPx + 10 + (i % cols) * cw;
            int iy = subPy + 24 + (i / cols) * rowH;
            boolean on = current != null && current.equals(rl.toString());
            boolean hover = wmx >= ix && wmx < ix + cw - 2 && wmy >= iy && wmy < iy + rowH - 1;
            g.fill(ix, iy, ix + cw - 2, iy + rowH - 1,
                    on ? COLOR_SELECT : (hover ? COLOR_BTN_HOVER : COLOR_BTN));
            // Each entry shows the variant path and its size in blocks, e.g. "kebab 1x1".
            int[] wh = paintingCells(rl.toString());
            g.drawString(font, rl.getPath() + " " + wh[0] + "x" + wh[1], ix + 3, iy + 3,
                    on ? 0xFF10181F : 0xE0E0E0, false);
        }
        drawSubButton(g, subCancelX(), subBtnY(), 60, "Cancel", wmx, wmy);
    }

    private void clickPaintingPicker(double mx, double my) {
        // Cancel, then a click outside, close the picker without changes.
        if (overSubButton(mx, my, subCancelX(), subBtnY())) {
            paintingOpen = false;
            return;
        }
        if (mx < subPx || mx > subPx + subPw || my < subPy || my > subPy + subPh) {
            paintingOpen = false;
            return;
        }
        // Repeats drawPaintingPicker's layout arithmetic, so hits land on the drawn entries.
        int cols = 4, rows = Math.max(1, (int) Math.ceil(paintingVariants.size() / (double) cols));
        rows = Math.min(rows, 10);
        int rowH = 14;
        int shown = Math.min(paintingVariants.size(), cols * rows);
        for (int i = 0; i < shown; i++) {
            int cw = (subPw - 20) / cols;
            int ix = subPx + 10 + (i % cols) * cw;
            int iy = subPy + 24 + (i / cols) * rowH;
            if (mx >= ix && mx < ix + cw - 2 && my >= iy && my < iy + rowH - 1) {
                applyPickedVariant(paintingVariants.get(i));
                return;
            }
        }
    }

    // ---- item picker scrollbar (drag) ----
    private int pickerScroll = 0;
    /**
     * Bar geometry written by drawPickerScrollBar and read for click and drag hit-tests.
     */
    private int pickerBarX, pickerBarY, pickerBarH;
    private boolean pickerBarDrag = false;

    /**
     * At least one row. Example: 20 items in 8 columns give 3 rows.
     */
    private int pickerRows() {
        return Math.max(1, (int) Math.ceil(pickerItems.size() / (double) PICKER_COLS));
    }
    private int pickerShownRows() {
        return Math.min(pickerRows(), PICKER_MAX_ROWS);
    }
    private int pickerMaxScroll() {
        // Example: 70 items give 9 rows, so one row of scroll.
        return Math.max(0, pickerRows() - PICKER_MAX_ROWS);
    }
    private int pickerStart() {
        // Clamped, so a scroll left over from a larger list cannot skip past the end.
        return Math.min(pickerScroll, pickerMaxScroll()) * PICKER_COLS;
    }
    private int pickerEnd() {
        return Math.min(pickerItems.size(), pickerStart() + PICKER_COLS * PICKER_MAX_ROWS);
    }
    private void scrollPicker(int rows) {
        // Moves by whole rows, clamped to 0..pickerMaxScroll.
        pickerScroll = Math.max(0, Math.min(pickerMaxScroll(), pickerScroll + rows));
    }

    private void drawSignEditor(net.minecraft.client.gui.GuiGraphics g, int wmx, int wmy) {
        g.fill(0, 0, width, height, 0xC0101418);
        subPw = 264;
        subPh = 146;
        subPx = (width - subPw) / 2;
        subPy = (height - subPh) / 2;
        g.fill(subPx, subPy, subPx + subPw, subPy + subPh, COLOR_BG);
        g.fill(subPx, subPy, subPx + subPw, subPy + 2, COLOR_SELECT);
        g.drawString(font, "Sign text (front)", subPx + 14, subPy + 10, 0xFFFFFF, false);
        for (int i = 0; i < signBoxes.size(); i++) {
            net.minecraft.client.gui.components.EditBox box = signBoxes.get(i);
            // Box positions are set every frame because the panel is centred on the current window
            // size.
            box.setX(subPx + 22);
            box.setY(subPy + 26 + i * 22);
            box.render(g, wmx, wmy, 0);
        }
        g.drawString(font, "Tab: next line    Enter: save    Esc: discard",
                subPx + 22, subPy + subPh - 20, 0x909090, false);
    }

    private void drawItemPicker(net.minecraft.client.gui.GuiGraphics g, int wmx, int wmy) {
        g.fill(0, 0, width, height, 0xC0101418);
        // Clamped before drawing, so the thumb and the items agree.
        pickerScroll = Math.min(pickerScroll, pickerMaxScroll());
        // Eight 21 px slots plus margins and the scroll bar column.
        subPw = PICKER_COLS * 21 + 20 + 8; // 8 cols + scroll bar column
        subPh = pickerShownRows() * 21 + 68;
        subPx = (width - subPw) / 2;
        subPy = (height - subPh) / 2;
        g.fill(subPx, subPy, subPx + subPw, subPy + subPh, COLOR_BG);
        g.fill(subPx, subPy, subPx + subPw, subPy + 2, COLOR_SELECT);
        g.drawString(font, "Framed item (from builder stock)", subPx + 14, subPy + 10, 0xFFFFFF, false);

        net.minecraft.nbt.CompoundTag extra = cellNbt[editLayer][editX][editZ];
        String current = extra != null && extra.contains("item") ? extra.getString("item") : null;
        if (pickerItems.isEmpty())
            g.drawString(font, "(stock the builder's inventory first)", subPx + 14, subPy + 30, 0x909090, false);
        int start = pickerStart(), end = pickerEnd();
        for (int i = start; i < end; i++) {
            int idx = i - start;
            int ix = subPx + 14 + (idx % PICKER_COLS) * 21;
            int iy = subPy + 24 + (idx / PICKER_COLS) * 21;
            boolean on = current != null
                    && current.equals(String.valueOf(net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(pickerItems.get(i))));
            boolean hover = wmx >= ix - 1 && wmx < ix + 21 - 2 && wmy >= iy - 1 && wmy < iy + 21 - 2;
            g.fill(ix - 1, iy - 1, ix + 21 - 2, iy + 21 - 2,
                    on ? COLOR_SELECT : (hover ? COLOR_BTN_HOVER : COLOR_BTN));
            g.renderItem(new net.minecraft.world.item.ItemStack(pickerItems.get(i)), ix, iy);
        }
        // Scrollbar (right)
        drawPickerScrollBar(g);
        drawSubButton(g, subPx + 14, subBtnY(), 60, "Empty", wmx, wmy);
        drawSubButton(g, subCancelX(), subBtnY(), 60, "Cancel", wmx, wmy);
    }

    private void drawPickerScrollBar(net.minecraft.client.gui.GuiGraphics g) {
        pickerBarH = pickerShownRows() * 21;
        pickerBarX = subPx + subPw - 10;
        pickerBarY = subPy + 24;
        // No scroll range means no bar, but its rect is still set for hit tests.
        if (pickerMaxScroll() == 0) return;
        g.fill(pickerBarX, pickerBarY, pickerBarX + 4, pickerBarY + pickerBarH, 0x66000000);
        // The thumb shows the visible fraction, at least 8. Example: 9 rows give barH 168 and
        // thumbH 168 × 8 / 9 = 149.
        int thumbH = Math.max(8, pickerBarH * PICKER_MAX_ROWS / pickerRows());
        // The thumb moves proportionally: scroll 1 of 1 puts it at the bottom of the 168 px bar.
        int thumbY = pickerBarY + (pickerBarH - thumbH) * pickerScroll / pickerMaxScroll();
        g.fill(pickerBarX, thumbY, pickerBarX + 4, thumbY + thumbH, COLOR_SELECT);
    }

    private void dragPickerBar(double my) {
        int max = pickerMaxScroll();
        if (max == 0) return;
        // Maps the mouse's fraction down the bar to the nearest row. Example: halfway with max 2
        // gives 1.
        double t = (my - pickerBarY) / Math.max(1, pickerBarH);
        pickerScroll = Math.max(0, Math.min(max, (int) Math.round(t * max)));
    }

    // ---- shared sub-overlay button geometry (y at subH - 26, 16px tall) ----
    private int subBtnY() { return subPy + subPh - 26; }
    /**
     * Cancel sits 70 from the panel's right edge; every sub-button is 60 wide and 16 tall.
     */
    private int subCancelX() { return subPx + subPw - 70; }
    private void drawSubButton(net.minecraft.client.gui.GuiGraphics g, int x, int y, int w, String label,
                               float mx, float my) {
        boolean hover = mx >= x && mx < x + w && my >= y && my < y + 16;
        g.fill(x, y, x + w, y + 16, hover ? COLOR_BTN_HOVER : COLOR_BTN);
        g.drawString(font, label, x + (w - font.width(label)) / 2, y + 4, 0xE0E0E0, false);
    }
    private boolean overSubButton(double mx, double my, int x, int y) {
        return mx >= x && mx < x + 60 && my >= y && my < y + 16;
    }

    // ---- entity editor clicks ----

    private void clickSignEditor(double mx, double my, int button) {
        // A click outside the sign editor closes it without saving.
        if (mx < subPx || mx > subPx + subPw || my < subPy || my > subPy + subPh) {
            signOpen = false;
            return;
        }
        // Route the click to the box under the cursor and focus it.
        for (net.minecraft.client.gui.components.EditBox box : signBoxes) {
            // Only the box under the cursor keeps focus; all others lose it.
            boolean over = mx >= box.getX() && mx < box.getX() + box.getWidth()
                    && my >= box.getY() && my < box.getY() + box.getHeight();
            box.setFocused(over);
            if (over) box.mouseClicked(mx, my, button);
        }
    }

    private void clickItemPicker(double mx, double my) {
        // Checked in order: Empty, Cancel, outside the panel, then the scroll bar, then the items.
        if (overSubButton(mx, my, subPx + 14, subBtnY())) {
            applyPickedItem(null);
            return;
        }
        if (overSubButton(mx, my, subCancelX(), subBtnY())) {
            pickerOpen = false;
            return;
        }
        if (mx < subPx || mx > subPx + subPw || my < subPy || my > subPy + subPh) {
            pickerOpen = false;
            return;
        }
        // Scrollbar drag / position jump.
        if (pickerMaxScroll() > 0 && mx >= pickerBarX - 2 && mx < pickerBarX + 6
                && my >= pickerBarY && my < pickerBarY + pickerBarH) {
            // A click on the bar jumps there and starts a drag, which mouseDragged continues until
            // release.
            pickerBarDrag = true;
            dragPickerBar(my);
            return;
        }
        int start = pickerStart(), end = pickerEnd();
        for (int i = start; i < end; i++) {
            int idx = i - start;
            int ix = subPx + 14 + (idx % PICKER_COLS) * 21;
            int iy = subPy + 24 + (idx / PICKER_COLS) * 21;
            if (mx >= ix - 1 && mx < ix + 21 - 2 && my >= iy - 1 && my < iy + 21 - 2) {
                applyPickedItem(pickerItems.get(i));
                return;
            }
        }
    }

    /** Draw one mode chip; records its rect for hit-testing. Returns next x. */
    private int drawChip(net.minecraft.client.gui.GuiGraphics graphics, int x, int y, String label,
                         boolean active, int color, byte poolId, boolean add, boolean addDir,
                         float mx, float my) {
        // The chip is 4 px padding on each side of its label, and the next chip starts 4 px after
        // it.
        int w = font.width(label) + 8;
        Chip chip = new Chip(x, y, w, 12, poolId, add, addDir);
        chips.add(chip);
        boolean hover = chip.hover(mx, my);
        int fill = active ? color : (hover ? COLOR_BTN_HOVER : COLOR_BTN);
        graphics.fill(x, y, x + w, y + 12, fill);
        // Inactive pool chips (and Fixed) get a one-pixel underline in their colour; add chips do
        // not.
        if (!active && !add) graphics.fill(x, y + 11, x + w, y + 12, color); // pool accent underline
        graphics.drawString(font, label, x + 4, y + 2, active ? 0xFF10181F : 0xE0E0E0, false);
        return x + w + 4;
    }

    /**
     * Hit-test the mode chips. Left-click selects a pool (or adds a +R/+RD
     * one); right-click deletes a pool and clears its cells.
     */
    private boolean clickChips(double mouseX, double mouseY, int button) {
        // Iterates a snapshot of the chips drawn in the last frame.
        for (Chip chip : new java.util.ArrayList<>(chips)) {
            if (!chip.hover(mouseX, mouseY)) continue;
            if (chip.add) {
                // Adding needs a left click and free room. The new pool is empty and becomes
                // active at once.
                if (button == 0 && pools.size() < MAX_POOLS) {
                    TileBuilder.RandomPool pool = new TileBuilder.RandomPool(nextPoolId(), chip.addDir);
                    pools.add(pool);
                    activePool = pool.id;
                }
            } else if (button == 1 && chip.poolId != 0) {
                // A right click on a pool chip deletes it; right clicks on Fixed or add chips do
                // nothing.
                TileBuilder.RandomPool pool = getPool(chip.poolId);
                if (pool != null) pools.remove(pool);
                // Cells of the deleted pool become empty and pool-less, and their footprints are
                // freed. Their own data tags are not touched.
                for (int l = 0; l < size; l++)
                    for (int x = 0; x < size; x++)
                        for (int z = 0; z < size; z++)
                            if (cellPool[l][x][z] == chip.poolId) {
                                // Frees the cell's footprint before the cell is emptied.
                                clearReserved(l, x, z);
                                cellPool[l][x][z] = 0;
                                grid[l][x][z] = null;
                            }
                // Deleting the active pool falls back to Fixed mode.
                if (activePool == chip.poolId) activePool = 0;
            } else if (button == 0) {
                // A left click selects the pool, or Fixed for id 0.
                activePool = chip.poolId;
            }
            // The selection mode may have changed, so paintFacing is re-clamped after any chip
            // click.
            clampPaintFacing();
            return true;
        }
        return false;
    }

    /** Hit-test the facing row; records the chosen facing (or toggles an RD pool direction). */
    private boolean clickDirection(double mouseX, double mouseY) {
        TileBuilder.RandomPool active = activePool();
        // Without a selection or a pool the facing row is not drawn, so it takes no clicks.
        if (selectedItem() == null && active == null) return false;
        int pgx = leftGridX();
        int dirY = infoBaseY() + 50;
        int dirX = pgx + 50;
        for (int i = 0; i < FACINGS.length; i++) {
            int ix = dirX + i * 16;
            if (mouseX >= ix && mouseX < ix + 14 && mouseY >= dirY && mouseY < dirY + 14) {
                // Disabled buttons still consume the click, so it does not fall through to
                // painting.
                if (!facingSupported(FACINGS[i])) return true; // unsupported: consume, ignore
                if (active != null && active.dir) {
                    // XOR flips one direction in the RD pool. Example: mask 0b000100 clicked at
                    // index 2 becomes 0.
                    active.dirMask ^= (1 << i); // toggle this direction in the RD pool
                } else {
                    paintFacing = FACINGS[i];
                }
                return true;
            }
        }
        return false;
    }

    /** Restore-backup chips: clicking backup i asks the server to restore it. */
    private boolean clickBackups(double mouseX, double mouseY) {
        // Only filled chips (index below clientBackupCount) can be clicked; empty ones fall
        // through.
        if (builder == null) return false;
        int bkY = infoBaseY() + 20;
        int bx = rightGridX() + 50;
        int n = Math.min(builder.clientBackupCount, 3 * Math.max(1, builder.groupCube()));
        for (int i = 0; i < n; i++) {
            int ix = bx + i * 16;
            if (mouseX >= ix && mouseX < ix + 14 && mouseY >= bkY && mouseY < bkY + 14) {
                // Remember the current grid so tick() can spot the restored one.
                this.seenTileGrid = builder.grid;
                // The tile's current array is recorded first, so tick reloads only once a
                // different array arrives.
                this.awaitingRestore = true;
                PacketHandler.sendToServer(new PacketBuilderRestoreBackup(location, i));
                status("Restoring backup " + (i + 1) + "\u2026");
                return true;
            }
        }
        return false;
    }

    /** Reload the grid once a requested backup restore has arrived. */
    @Override
    public void tick() {
        super.tick();
        // Compares array identity: a restored grid arriving as a new array triggers the reload;
        // in-place changes would not.
        if (awaitingRestore && builder != null
                && builder.grid != this.seenTileGrid) {
            awaitingRestore = false;
            reloadFromTile();
            status("Backup restored");
        }
    }

    /** Hit-test the palette; selects the clicked item, or with Ctrl toggles it in the active pool. */
    private boolean clickPalette(double mouseX, double mouseY) {
        // Repeats render's palette layout, so clicks hit the slots drawn.
        int px = rightGridX() + GRID_PX + 8;
        int py = paletteY();
        int totalRows = (int) Math.ceil(palette.size() / (double) PALETTE_COLS);
        int maxScroll = Math.max(0, totalRows - PALETTE_ROWS);
        int scroll = Math.min(paletteScroll, maxScroll);
        int start = scroll * PALETTE_COLS;
        int end = Math.min(palette.size(), start + PALETTE_VISIBLE);
        for (int i = start; i < end; i++) {
            int idx = i - start;
            int ix = px + (idx % PALETTE_COLS) * PALETTE_SLOT;
            int iy = py + (idx / PALETTE_COLS) * PALETTE_SLOT + 4;
            if (mouseX >= ix - 1 && mouseX < ix + PALETTE_SLOT - 2
                    && mouseY >= iy - 1 && mouseY < iy + PALETTE_SLOT - 2) {
                TileBuilder.RandomPool active = activePool();
                // With Ctrl and a pool active, the click toggles membership: remove returns false
                // when the block is absent, and it is then added.
                if (Screen.hasControlDown() && active != null) {
                    // Ctrl+click a block = remove it from / add it to the pool.
                    if (palette.get(i) instanceof BlockItem bi) {
                        Block blk = bi.getBlock();
                        if (!active.blocks.remove(blk)) active.blocks.add(blk);
                    }
                } else {
                    // A plain click changes the fixed selection even while a pool is active.
                    selected = i;
                    clampPaintFacing();
                }
                return true;
            }
        }
        // Hit-test the up/down arrow buttons.
        if (maxScroll > 0) {
            // Arrow hit boxes match render's 10 px arrows, shown only when that direction can
            // scroll.
            int barX = px + PALETTE_COLS * PALETTE_SLOT + 2;
            if (paletteScroll > 0) {
                int upY = py + 2;
                if (mouseX >= barX && mouseX < barX + 10 && mouseY >= upY && mouseY < upY + 10) {
                    paletteScroll--;
                    return true;
                }
            }
            if (paletteScroll < maxScroll) {
                int downY = py + PALETTE_SLOT * PALETTE_ROWS - 8;
                if (mouseX >= barX && mouseX < barX + 10 && mouseY >= downY && mouseY < downY + 10) {
                    paletteScroll++;
                    return true;
                }
            }
        }
        return false;
    }

    /** Screen position → grid cell (x, z); false outside the canvas or the grid. */
    private boolean gridHit(int gridX, int gridY, double mx, double my, int[] out) {
        // Clicks outside the 256 px canvas never hit a cell, even where a zoomed grid extends
        // further.
        if (mx < gridX || mx >= gridX + GRID_PX || my < gridY || my >= gridY + GRID_PX) return false;
        int gc = gridCell();
        int drawW = size * gc;
        int originX = gridX + (GRID_PX - drawW) / 2 + panX;
        int originY = gridY + (GRID_PX - drawW) / 2 + panY;
        // Example: gc 32, size 16 and pan 0 put the origin 128 left of the canvas; a click 10 in
        // is 138 into the grid, column 4.
        int gx = (int) (mx - originX);
        int gy = (int) (my - originY);
        // Checked before dividing, since integer division truncates toward zero: −5 / 32 would
        // wrongly give column 0.
        if (gx < 0 || gy < 0) return false;
        int cx = gx / gc;
        int row = gy / gc; // matches drawGrid
        if (cx < 0 || cx >= size || row < 0 || row >= size) return false;
        out[0] = cx;
        // Flips the row back to a z index, the inverse of drawGrid's mapping.
        out[1] = size - 1 - row; // cell-array z
        return true;
    }

    /** True if the click landed on a scroll bar (start a drag). */
    private boolean onScrollBar(double mx, double my, int gx, int gy) {
        // Bars exist only when the grid is zoomed past the canvas.
        if (size * gridCell() <= GRID_PX) return false;
        // Uses the same x as drawScrollBars for the vertical bar.
        int vBarX = gx + GRID_PX + (6 - vThumbW) / 2;
        boolean v = mx >= vBarX && mx < vBarX + vThumbW && my >= gy && my < gy + GRID_PX;
        // The horizontal hit band is the 4 px strip SCROLL_H_DOWN below the canvas.
        boolean h = my >= gy + GRID_PX + SCROLL_H_DOWN && my < gy + GRID_PX + SCROLL_H_DOWN + hThumbH
                && mx >= gx && mx < gx + GRID_PX;
        return v || h;
    }

    /** Paint or erase the hit cell; returns true if the click landed on the grid. */
    private boolean paint(double mouseX, double mouseY, int button, boolean drag) {
        int[] hit = new int[2];
        // Cell hits are tested only on the current grid; the reference grids are display only.
        if (!gridHit(gridX(), gridY(), mouseX, mouseY, hit)) return false;
        int x = hit[0];
        int z = hit[1];
        if (button == 1) {
            // A right click or drag erases the whole placement under the cursor.
            eraseCell(layer, x, z);
            return true;
        }
        // Repaint a filled cell of the SAME block to step its state
        // (candles 1→2→3→4, pickles, eggs, …).
        net.minecraft.world.level.block.state.BlockState here = grid[layer][x][z];
        Block sel = selectedBlock();
        // A left click on a cell holding the selected block, not a footprint, steps a cycleable
        // property instead of repainting it.
        if (button == 0 && sel != null && here != null && here.getBlock() == sel
                && !isOccupied(layer, x, z)) {
            net.minecraft.world.level.block.state.BlockState next = cycleState(here);
            if (next != null) {
                // A drag leaves the cell as it is; only a click steps it.
                if (drag) return true;
                // The pool id and tag are kept while the state steps.
                setCell(x, z, next, cellPool[layer][x][z], cellNbt[layer][x][z]);
                return true;
            }
        }
        // Everything else paints the current selection.
        paintCell(x, z);
        return true;
    }

    /** Replace-mode chips. */
    private boolean clickReplace(double mx, double my) {
        for (int i = 0; i < REPLACE_LABELS.length; i++) {
            int[] r = replaceRect(i);
            if (mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3]) {
                // Clicking the active chip turns replace mode off; clicking another switches to
                // it.
                replaceMode = replaceMode == i + 1 ? 0 : i + 1; // toggle
                return true;
            }
        }
        return false;
    }

    /** The Bottom / Top / Double toggle (content coords). */
    private boolean clickHalfButton(double mx, double my) {
        if (!selectionHasHalf()) return false;
        int[] r = halfButtonRect();
        if (mx < r[0] || mx >= r[0] + r[2] || my < r[1] || my >= r[1] + r[3]) return false;
        // Slabs cycle Bottom, Top, Double; stairs and trapdoors cycle Bottom and Top.
        paintHalf = (paintHalf + 1) % (selectionIsSlab() ? 3 : 2);
        return true;
    }

    /** Click the [Props] button to toggle the property popup. */
    private boolean clickPropButton(double mouseX, double mouseY) {
        // Props takes no clicks when it is hidden.
        if (selectedItem() == null && activePool() == null) return false;
        int[] r = propButtonRect();
        if (mouseX >= r[0] && mouseX < r[0] + r[2] && mouseY >= r[1] && mouseY < r[1] + r[3]) {
            propOpen = !propOpen;
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Main-editor hit tests use content coordinates; the sign editor and pickers get raw
        // coordinates.
        double mx = mouseX / guiScale;
        double my = mouseY / guiScale;

        // Sign editor: modal — clicks go to the EditBoxes.
        if (signOpen) {
            // Each modal takes every click, so nothing reaches the grid behind it.
            clickSignEditor(mouseX, mouseY, button);
            return true;
        }
        // Item picker (framed item): modal, with scrollbar drag.
        if (pickerOpen) {
            clickItemPicker(mouseX, mouseY);
            return true;
        }
        // Painting variant picker: modal.
        if (paintingOpen) {
            clickPaintingPicker(mouseX, mouseY);
            return true;
        }
        // Help overlay: modal. Only the Close button (or clicking outside) closes it; clicks inside the panel do nothing.
        if (helpOpen) {
            // In content coordinates, matching drawHelp. Any click inside the panel other than
            // Close does nothing.
            boolean inHelp = mx >= helpPx && mx <= helpPx + helpPw && my >= helpPy && my <= helpPy + helpPh;
            if ((mx >= helpCloseX && mx < helpCloseX + helpCloseW
                    && my >= helpCloseY && my < helpCloseY + helpCloseH) || !inHelp)
                helpOpen = false;
            return true;
        }
        // Property menu: modal.
        if (propOpen) {
            clickPropMenu(mx, my);
            return true;
        }
        // Mode chips (pool switching).
        if (clickChips(mx, my, button)) return true;
        // Scroll-bar drag on the current grid.
        if (button == 0 && startScrollDrag(mx, my, gridX(), gridY())) return true;
        // Buttons, palette, half toggle, facing row, backups, replace chips and Props take only
        // left clicks, checked in this order.
        if (button == 0) {
            for (Btn btn : buttons) {
                if (btn.hover(mx, my)) {
                    btn.action.run();
                    return true;
                }
            }
            if (clickPalette(mx, my)) return true;
            if (clickHalfButton(mx, my)) return true;
            if (clickDirection(mx, my)) return true;
            if (clickBackups(mx, my)) return true;
            if (clickReplace(mx, my)) return true;
            if (clickPropButton(mx, my)) return true;
            // Shift+click a cell → open its entity editor (sign / item frame / painting).
            if (Screen.hasShiftDown()) {
                // Shift+click opens an editor only where openCellEditor finds one; otherwise the
                // click paints as usual.
                int[] hit = new int[2];
                if (gridHit(gridX(), gridY(), mx, my, hit)
                        && openCellEditor(hit[0], hit[1]))
                    return true;
            }
        }
        // Anything not consumed above paints or erases under the cursor.
        if (paint(mx, my, button, false)) return true;
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Picker scrollbar drag.
        if (pickerOpen && pickerBarDrag) {
            // Picker bar drags are checked first, since the picker modal blocks all other drags.
            dragPickerBar(mouseY);
            return true;
        }
        // Drags under any modal are swallowed.
        if (helpOpen || signOpen || pickerOpen || paintingOpen || propOpen) return true; // modal: no drag behind
        double mx = mouseX / guiScale;
        double my = mouseY / guiScale;
        // Scroll-bar drag: pan the grids (mouse delta scaled by the pan range per thumb travel).
        if (dragBar != 0) {
            // As drawScrollBars places the thumb, the pan spans drawW - GRID_PX while the thumb
            // travels GRID_PX minus its length. For example, a 512 px grid (128 px thumb) gives 2.
            double panPerThumbPx = (size * gridCell() - GRID_PX) / (double) (GRID_PX - vThumbH);
            // Example: size 16 at zoom 2 gives 512 px and a 128 px thumb, so pan moves (512 − 256)
            // / 128 = 2 units per unit of mouse travel.
            if (dragBar == 1) panY = (int) Math.round(panY + (my - dragLastMouse) * panPerThumbPx);
            else              panX = (int) Math.round(panX + (mx - dragLastMouse) * panPerThumbPx);
            // Stored so the next drag event uses only the new delta.
            dragLastMouse = (dragBar == 1) ? my : mx;
            // Re-clamped after each step, so the thumb cannot push the grid out of the canvas.
            clampPan();
            return true;
        }
        // Left drags paint and right drags erase; repeated cells are not stepped, because paint
        // ignores cycling while dragging.
        if (paint(mx, my, button, true)) return true;
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Ends any picker bar drag, modal or not.
        pickerBarDrag = false;
        if (helpOpen || signOpen || pickerOpen || paintingOpen || propOpen) {
            return true;
        }
        // The grid scroll drag ends only when no modal is open.
        dragBar = 0;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (signOpen) {
            // Escape closes the sign editor without saving.
            if (keyCode == com.mojang.blaze3d.platform.InputConstants.KEY_ESCAPE) {
                signOpen = false;
                return true;
            }
            if (keyCode == com.mojang.blaze3d.platform.InputConstants.KEY_RETURN
                    || keyCode == com.mojang.blaze3d.platform.InputConstants.KEY_NUMPADENTER) {
                // Enter saves all four lines and closes the editor.
                saveSignEdit();
                return true;
            }
            if (keyCode == com.mojang.blaze3d.platform.InputConstants.KEY_TAB) {
                // Focus the next box, wrapping around.
                int focused = 0;
                // Tab moves focus to the next box, wrapping from the fourth to the first.
                for (int i = 0; i < signBoxes.size(); i++) if (signBoxes.get(i).isFocused()) focused = i;
                for (int i = 0; i < signBoxes.size(); i++)
                    signBoxes.get(i).setFocused(i == (focused + 1) % signBoxes.size());
                return true;
            }
            // Feed the key to the focused box.
            for (net.minecraft.client.gui.components.EditBox box : signBoxes)
                if (box.isFocused()) {
                    // Other keys go to the focused box only.
                    box.keyPressed(keyCode, scanCode, modifiers);
                    return true;
                }
            // Every key is consumed while the sign editor is open, so Escape cannot also close the
            // screen.
            return true;
        }
        if (pickerOpen) {
            if (keyCode == com.mojang.blaze3d.platform.InputConstants.KEY_ESCAPE)
                pickerOpen = false;
            // Picker, painting, help and prop modals close on Escape and swallow every other key.
            return true;
        }
        if (paintingOpen) {
            if (keyCode == com.mojang.blaze3d.platform.InputConstants.KEY_ESCAPE)
                paintingOpen = false;
            return true;
        }
        if (helpOpen) {
            if (keyCode == com.mojang.blaze3d.platform.InputConstants.KEY_ESCAPE)
                helpOpen = false;
            return true;
        }
        if (propOpen) {
            if (keyCode == com.mojang.blaze3d.platform.InputConstants.KEY_ESCAPE)
                propOpen = false;
            return true;
        }
        // Outside modals, Screen handles keys; Escape closes the screen, which saves via onClose.
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (signOpen) {
            // Type into whichever box has focus.
            for (net.minecraft.client.gui.components.EditBox box : signBoxes)
                if (box.isFocused()) {
                    // Typed characters reach only the focused sign box.
                    box.charTyped(codePoint, modifiers);
                    break;
                }
            return true;
        }
        // Characters are swallowed under the picker, help and painting overlays.
        if (pickerOpen || helpOpen || paintingOpen) return true;
        return super.charTyped(codePoint, modifiers);
    }

    /** Click landed on a scroll bar: start a drag on the matching bar. */
    private boolean startScrollDrag(double mx, double my, int gx, int gy) {
        // A vertical bar hit (x at or past its left edge) starts a vertical drag; anything else is
        // horizontal.
        if (!onScrollBar(mx, my, gx, gy)) return false;
        int vBarX = gx + GRID_PX + (6 - vThumbW) / 2;
        dragBar = (mx >= vBarX) ? 1 : 2;
        dragLastMouse = (dragBar == 1) ? my : mx;
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (pickerOpen) {
            // The item picker scrolls one row per wheel step, up for positive scroll.
            scrollPicker(scrollY > 0 ? -1 : 1);
            return true;
        }
        // The wheel does nothing under these overlays.
        if (helpOpen || signOpen || paintingOpen) return true; // consume wheel over modals
        double mx = mouseX / guiScale;
        double my = mouseY / guiScale;
        // Ctrl+scroll: zoom the grid.
        if (Screen.hasControlDown()) {
            // Ctrl+wheel zooms one step, ×1.2 or ÷1.2, and re-clamps the pan.
            zoomBy(scrollY > 0 ? 1 : -1);
            return true;
        }
        // Over the palette: scroll the item grid instead of changing the layer.
        int px = rightGridX() + GRID_PX + 8;
        // Over a non-empty palette the wheel scrolls it one row, clamped like clickPalette's
        // range.
        int py = paletteY();
        int pw = PALETTE_COLS * PALETTE_SLOT;
        int ph = PALETTE_ROWS * PALETTE_SLOT + 4;
        if (mx >= px && mx < px + pw && my >= py && my < py + ph && !palette.isEmpty()) {
            int totalRows = (int) Math.ceil(palette.size() / (double) PALETTE_COLS);
            int maxScroll = Math.max(0, totalRows - PALETTE_ROWS);
            paletteScroll = Math.max(0, Math.min(maxScroll,
                    paletteScroll + (scrollY > 0 ? -1 : 1)));
            return true;
        }
        // Default scroll: change the active layer.
        layer = Math.max(0, Math.min(size - 1, layer + (scrollY > 0 ? 1 : -1)));
        // Otherwise wheel up raises the layer by one and wheel down lowers it, kept within 0..size
        // − 1.
        return true;
    }

    // ---- networking ----

    private void sendGrid() {
        // Camera (zoom/pan) and active layer ride along with the grid save.
        PacketHandler.sendToServer(new PacketBuilderGridSaver(
                location, grid, preview, cellPool, cellNbt, pools, layer, gridZoom, panX, panY));
    }

    private void status(String msg) {
        // Runs on the client thread, since export and import threads also report status through
        // here.
        Minecraft.getInstance().execute(() -> {
            status = msg;
            // Each new status message resets the 5000 ms display window.
            statusUntil = System.currentTimeMillis() + 5000;
        });
    }

    // ---- blueprint persistence (NBT) ----

    /** The blueprint directory: {@code <gamedir>/refraction/blueprints/}. */
    private static java.nio.file.Path blueprintDir() {
        // Blueprint files live under the game directory, in refraction/blueprints.
        return Minecraft.getInstance().gameDirectory.toPath()
                .resolve("refraction").resolve("blueprints");
    }

    /** The current blueprint as an NBT tree. */
    private net.minecraft.nbt.CompoundTag writeBlueprintTag() {
        // grid_size records the exporter's size; applyBlueprintTag does not read it and drops
        // cells outside its own grid.
        net.minecraft.nbt.CompoundTag nbt = new net.minecraft.nbt.CompoundTag();
        nbt.putInt("grid_size", size);
        net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
        for (int l = 0; l < size; l++)
            for (int x = 0; x < size; x++)
                for (int z = 0; z < size; z++) {
                    net.minecraft.world.level.block.state.BlockState state = grid[l][x][z];
                    // Only non-null cells are written, including air states set by Replace Air.
                    if (state == null) continue;
                    ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(state.getBlock());
                    if (id == null) continue;
                    net.minecraft.nbt.CompoundTag t = new net.minecraft.nbt.CompoundTag();
                    t.putString("block", id.toString());
                    t.putInt("layer", l);
                    t.putInt("x", x);
                    // The "y" key holds the z index; applyBlueprintTag reads it back the same way.
                    t.putInt("y", z);
                    // Structural properties as explicit ints.
                    if (state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.FACING))
                        t.putInt("facing", state.getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.FACING).ordinal());
                    else if (state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING))
                        t.putInt("facing", state.getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING).ordinal());
                    if (state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.AXIS))
                        t.putInt("axis", state.getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.AXIS).ordinal());
                    if (state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.ROTATION_16))
                        t.putInt("rotation", state.getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.ROTATION_16));
                    if (state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.DOUBLE_BLOCK_HALF))
                        t.putInt("half", state.getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.DOUBLE_BLOCK_HALF).ordinal());
                    if (state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.BED_PART))
                        t.putInt("bed_part", state.getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.BED_PART).ordinal());
                    // Full block-state snapshot: every property value.
                    t.put("state", net.minecraft.nbt.NbtUtils.writeBlockState(state));
                    // The pool id is stored per cell, and the pool definitions follow in "pools".
                    t.putByte("pool", cellPool[l][x][z]);
                    if (cellNbt[l][x][z] != null)
                        t.put("data", cellNbt[l][x][z].copy());
                    list.add(t);
                }
        nbt.put("grid_saver", list);
        // Pool definitions (id + direction mask + block set) travel with the grid.
        net.minecraft.nbt.ListTag poolList = new net.minecraft.nbt.ListTag();
        for (TileBuilder.RandomPool p : pools) {
            net.minecraft.nbt.CompoundTag c = new net.minecraft.nbt.CompoundTag();
            // Each pool keeps its id, dir flag, direction mask and blocks as registry id strings.
            c.putByte("id", p.id);
            c.putBoolean("dir", p.dir);
            c.putByte("dir_mask", p.dirMask);
            net.minecraft.nbt.ListTag blocks = new net.minecraft.nbt.ListTag();
            for (Block b : p.blocks) {
                ResourceLocation bid = net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(b);
                if (bid == null) continue;
                net.minecraft.nbt.CompoundTag bt = new net.minecraft.nbt.CompoundTag();
                bt.putString("block", bid.toString());
                blocks.add(bt);
            }
            c.put("blocks", blocks);
            poolList.add(c);
        }
        nbt.put("pools", poolList);
        return nbt;
    }

    /**
     * Apply a blueprint tree to the client grid (cells outside the canvas or
     * with unknown blocks are counted as dropped).
     */
    private void applyBlueprintTag(net.minecraft.nbt.CompoundTag nbt) {
        // Import replaces the whole grid and all pools, and resets Fixed mode. The palette is only
        // added to.
        for (int l = 0; l < size; l++)
            for (int x = 0; x < size; x++) {
                java.util.Arrays.fill(grid[l][x], null);
                java.util.Arrays.fill(cellPool[l][x], (byte) 0);
                java.util.Arrays.fill(cellNbt[l][x], null);
            }
        pools.clear();
        activePool = 0;
        net.minecraft.nbt.ListTag pl = nbt.getList("pools", net.minecraft.nbt.Tag.TAG_COMPOUND);
        for (int i = 0; i < pl.size(); i++) {
            net.minecraft.nbt.CompoundTag c = pl.getCompound(i);
            TileBuilder.RandomPool p = new TileBuilder.RandomPool(c.getByte("id"), c.getBoolean("dir"));
            p.dirMask = c.getByte("dir_mask");
            net.minecraft.nbt.ListTag blocks = c.getList("blocks", net.minecraft.nbt.Tag.TAG_COMPOUND);
            for (int j = 0; j < blocks.size(); j++) {
                Block b = net.minecraft.core.registries.BuiltInRegistries.BLOCK.get(
                        ResourceLocation.parse(blocks.getCompound(j).getString("block")));
                // Air and duplicate members are dropped from each pool.
                if (b != null && b != Blocks.AIR && !p.blocks.contains(b)) p.blocks.add(b);
            }
            pools.add(p);
        }
        net.minecraft.nbt.ListTag list = nbt.getList("grid_saver", net.minecraft.nbt.Tag.TAG_COMPOUND);
        int kept = 0, dropped = 0;
        for (int i = 0; i < list.size(); i++) {
            net.minecraft.nbt.CompoundTag t = list.getCompound(i);
            int l = t.getInt("layer"), x = t.getInt("x"), z = t.getInt("y");
            // Cells outside this editor's size are counted as dropped. Example: importing a
            // 32-cell blueprint into a 16-cell editor drops the outer cells.
            if (l < 0 || l >= size || x < 0 || x >= size || z < 0 || z >= size) {
                dropped++;
                continue;
            }
            Block block = net.minecraft.core.registries.BuiltInRegistries.BLOCK.get(
                    ResourceLocation.parse(t.getString("block")));
            net.minecraft.nbt.CompoundTag data = t.contains("data", net.minecraft.nbt.Tag.TAG_COMPOUND)
                    ? t.getCompound("data").copy() : null;
            // Entity-special and footprint cells store AIR with a marker — real content.
            boolean airMarker = block == Blocks.AIR && data != null
                    && (data.contains("entity") || data.getBoolean("occupied"));
            // Air cells without an entity or footprint tag, and null lookups, count as dropped.
            if (block == null || (block == Blocks.AIR && !airMarker)) {
                dropped++;
                continue;
            }
            net.minecraft.world.level.block.state.BlockState state = block.defaultBlockState();
            // Facing ordinals outside 0..5 are ignored, leaving the default facing.
            if (t.contains("facing", net.minecraft.nbt.Tag.TAG_INT)) {
                int ord = t.getInt("facing");
                if (ord >= 0 && ord < FACINGS.length) state = applyFacingStrict(state, FACINGS[ord]);
            }
            if (t.contains("axis", net.minecraft.nbt.Tag.TAG_INT)
                    && state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.AXIS)) {
                int o = t.getInt("axis");
                // Axis, rotation, half and bed part are each applied only when the block has that
                // property and the stored value is in range.
                if (o >= 0 && o < Direction.Axis.values().length)
                    state = state.setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.AXIS,
                            Direction.Axis.values()[o]);
            }
            if (t.contains("rotation", net.minecraft.nbt.Tag.TAG_INT)
                    && state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.ROTATION_16)) {
                int r = t.getInt("rotation");
                if (r >= 0 && r <= 15)
                    state = state.setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.ROTATION_16, r);
            }
            if (t.contains("half", net.minecraft.nbt.Tag.TAG_INT)
                    && state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.DOUBLE_BLOCK_HALF)) {
                int h = t.getInt("half");
                if (h >= 0 && h < net.minecraft.world.level.block.state.properties.DoubleBlockHalf.values().length)
                    state = state.setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.DOUBLE_BLOCK_HALF,
                            net.minecraft.world.level.block.state.properties.DoubleBlockHalf.values()[h]);
            }
            if (t.contains("bed_part", net.minecraft.nbt.Tag.TAG_INT)
                    && state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.BED_PART)) {
                int bp = t.getInt("bed_part");
                if (bp >= 0 && bp < net.minecraft.world.level.block.state.properties.BedPart.values().length)
                    state = state.setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.BED_PART,
                            net.minecraft.world.level.block.state.properties.BedPart.values()[bp]);
            }
            // Full property snapshot wins over the per-property fixups above.
            if (t.contains("state", net.minecraft.nbt.Tag.TAG_COMPOUND))
                state = TileBuilder.readBlockStateNbt(t.getCompound("state"));
            // The pool id and tag are restored as stored; a pool id with no matching pool gets no
            // label, because getPool returns null.
            grid[l][x][z] = state;
            cellPool[l][x][z] = t.getByte("pool");
            cellNbt[l][x][z] = data;
            kept++;
        }
        // Palette mirrors stored content: grid cells + pool members.
        for (int l = 0; l < size; l++)
            for (int x = 0; x < size; x++)
                for (int z = 0; z < size; z++)
                    addToPalette(grid[l][x][z], cellNbt[l][x][z]);
        // Pool members that are not yet in the palette are added, as in reloadFromTile.
        for (TileBuilder.RandomPool p : pools)
            for (Block b : p.blocks) {
                Item bi = b.asItem();
                if (bi != Items.AIR && !palette.contains(bi)) palette.add(bi);
            }
        // Example: 120 cells kept and 3 dropped gives "Imported 120 blocks (3 outside canvas /
        // unknown)".
        status(dropped == 0 ? "Imported " + kept + " blocks"
                : "Imported " + kept + " blocks (" + dropped + " outside canvas / unknown)");
    }

    /** Like {@link #applyFacing} but sets only the first matching facing property (no AXIS). */
    private static net.minecraft.world.level.block.state.BlockState applyFacingStrict(
            net.minecraft.world.level.block.state.BlockState state, Direction dir) {
        // Sets only the first matching facing property and returns at once. Axis is restored
        // separately from its own key.
        if (state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.FACING))
            return state.setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.FACING, dir);
        if (state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING)
                && dir.getAxis().isHorizontal())
            return state.setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING, dir);
        if (state.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.ROTATION_16)
                && dir.getAxis().isHorizontal()) {
            int rot = switch (dir) {
                case SOUTH -> 0;
                case WEST -> 4;
                case NORTH -> 8;
                case EAST -> 12;
                default -> 0;
            };
            return state.setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.ROTATION_16, rot);
        }
        return state;
    }

    /** Open a native SAVE dialog (off-thread) and write the blueprint .nbt. */
    private void exportBlueprint() {
        // The tag is built here on the client thread before the dialog thread starts, so the
        // thread never reads the live arrays.
        net.minecraft.nbt.CompoundTag tag = writeBlueprintTag();
        java.nio.file.Path dir = blueprintDir();
        new Thread(() -> {
            // A failure to create the directory is ignored; the dialog still opens.
            try { java.nio.file.Files.createDirectories(dir); } catch (java.io.IOException ignored) {}
            String out;
            // The filter pattern is allocated on LWJGL's memory stack and freed when the block
            // ends.
            try (org.lwjgl.system.MemoryStack st = org.lwjgl.system.MemoryStack.stackPush()) {
                org.lwjgl.PointerBuffer filters = st.mallocPointer(1);
                filters.put(st.UTF8("*.nbt")).flip();
                out = org.lwjgl.util.tinyfd.TinyFileDialogs.tinyfd_saveFileDialog(
                        "Export blueprint", dir.resolve("blueprint.nbt").toString(),
                        filters, "Builder blueprint (*.nbt)");
            }
            // A cancelled dialog returns null, and the export stops with no status.
            if (out == null) return;
            // Appends .nbt when the chosen name lacks it.
            if (!out.endsWith(".nbt")) out = out + ".nbt";
            try {
                // Written gzip-compressed, the form readCompressed expects on import.
                net.minecraft.nbt.NbtIo.writeCompressed(tag, new java.io.File(out).toPath());
                status("Exported to " + new java.io.File(out).getName());
            } catch (java.io.IOException e) {
                // The error message is shown in the status line, coloured red because it contains
                // "failed".
                status("Export failed: " + e.getMessage());
            }
        }, "Refraction blueprint export").start();
    }

    /** Open a native OPEN dialog (off-thread) and apply the chosen blueprint .nbt. */
    private void importBlueprint() {
        java.nio.file.Path dir = blueprintDir();
        // The native dialog blocks, so it runs on its own thread.
        new Thread(() -> {
            try { java.nio.file.Files.createDirectories(dir); } catch (java.io.IOException ignored) {}
            String path;
            try (org.lwjgl.system.MemoryStack st = org.lwjgl.system.MemoryStack.stackPush()) {
                org.lwjgl.PointerBuffer filters = st.mallocPointer(1);
                filters.put(st.UTF8("*.nbt")).flip();
                path = org.lwjgl.util.tinyfd.TinyFileDialogs.tinyfd_openFileDialog(
                        "Import blueprint", dir + java.io.File.separator, filters,
                        "Builder blueprint (*.nbt)", false);
            }
            if (path == null) return;
            try {
                // Read with no size limit on the NBT tree.
                net.minecraft.nbt.CompoundTag tag = net.minecraft.nbt.NbtIo.readCompressed(
                        new java.io.File(path).toPath(), net.minecraft.nbt.NbtAccounter.unlimitedHeap());
                // Applied on the client thread, because applyBlueprintTag rewrites arrays that
                // render reads.
                Minecraft.getInstance().execute(() -> applyBlueprintTag(tag));
            } catch (java.io.IOException e) {
                status("Import failed: " + e.getMessage());
            }
        }, "Refraction blueprint import").start();
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running while the editor is open.
        return false;
    }

    @Override
    public void onClose() {
        // Every close path (Escape, Save & close, Build and close) sends the grid first, so edits
        // are saved before the screen goes.
        sendGrid();
        super.onClose();
    }
}
