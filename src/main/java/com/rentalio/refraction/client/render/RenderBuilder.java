package com.rentalio.refraction.client.render;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.rentalio.refraction.client.core.BlockPreviewHelper;
import com.rentalio.refraction.common.block.BlockBuilder;
import com.rentalio.refraction.common.tile.TileBuilder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.decoration.GlowItemFrame;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.model.data.ModelData;

public class RenderBuilder implements BlockEntityRenderer<TileBuilder> {

    @Override
    public AABB getRenderBoundingBox(TileBuilder blockEntity) {
        // The box reaches 256 blocks past the builder on every side, 513 wide in all. This keeps a
        // distant grid from being culled.
        return new AABB(blockEntity.getBlockPos()).inflate(256);
    }

    @Override
    public void render(TileBuilder te, float partialTicks, PoseStack ps, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        if (te.getLevel() == null || te.grid == null) {
            return;
        }

        // every clustered block carries the shape; the formed cube renders from the ANCHOR only (so an
        // assembled cube draws one model, not one overlapping copy per member).
        TileBuilder.GroupShape shape = te.groupShape();
        boolean anchorHere = te.getBlockPos().equals(shape.anchor());

        BlockState blockState = te.getBlockState();
        boolean formed = blockState.hasProperty(BlockBuilder.FORMED) && blockState.getValue(BlockBuilder.FORMED);
        // Only the anchor of a formed cube of size 2 or more draws the big model. This runs before
        // the preview checks, so it shows even with preview off.
        if (formed && shape.cube() >= 2 && anchorHere) {
            renderFormedBank(te, shape, ps, buffer, packedLight);
        }

        // Everything below this point is the preview.
        if (!te.preview) return;
        // clustered members that don't form a cube never show a cell grid.
        if (shape.members() > 1 && shape.cube() == 0) return;
        // a cube shows the grid only from its formed anchor.
        if (shape.cube() >= 2 && !(anchorHere && formed)) return;

        // Draw a box around the whole build area.
        BlockPos origin = te.getBlockPos();
        int desiredSize = te.desiredGridSize();
        BlockPos c0 = te.cellPos(0, 0, 0);
        // Opposite corners are taken with min and max because the grid axes can run toward
        // negative world coordinates. With depth NORTH, z decreases.
        BlockPos c1 = te.cellPos(desiredSize - 1, desiredSize - 1, desiredSize - 1);
        // Offsets are relative to the builder, because the pose stack starts at the builder block.
        double x1 = Math.min(c0.getX(), c1.getX()) - origin.getX();
        double y1 = Math.min(c0.getY(), c1.getY()) - origin.getY();
        double z1 = Math.min(c0.getZ(), c1.getZ()) - origin.getZ();
        // The +1 makes the box reach the far face of the last cell rather than its corner.
        double x2 = Math.max(c0.getX(), c1.getX()) + 1 - origin.getX();
        double y2 = Math.max(c0.getY(), c1.getY()) + 1 - origin.getY();
        double z2 = Math.max(c0.getZ(), c1.getZ()) + 1 - origin.getZ();

        VertexConsumer lines = buffer.getBuffer(RenderType.lines());
        LevelRenderer.renderLineBox(ps, lines, x1, y1, z1, x2, y2, z2, 0.2f, 0.85f, 1f, 0.6f);

        BlockRenderDispatcher brd = Minecraft.getInstance().getBlockRenderer();
        // Blending stays on for the whole ghost pass and is switched off at the end of render.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // ghost blocks/entities and predicted fluid render semi-transparent.
        MultiBufferSource ghostBuffer = fadedBuffer(buffer, 0.5f);
        MultiBufferSource flowBuffer = fadedBuffer(buffer, 0.3f);
        // cull ghosts beyond a 48-block radius from the camera (squared distance per cell).
        Vec3 cam = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        // Comparing against 48 squared (2304) avoids a square root per cell. Distance is measured
        // to the block centre.
        double ghostRangeSq = 48.0 * 48.0;
        // grid axes: depth along the group direction, right is clockwise of it.
        Direction depth = te.groupDirection();
        Direction right = depth.getClockWise();
        BlockPos base = c0;
        // span is the smaller of the two sizes, so the loops never go past either one.
        int span = Math.min(te.gridSize(), desiredSize);
        // predicted spread of the grid's fluid sources.
        Map<BlockPos, BlockState> flow = predictedFlow(te, base, right, depth, span);
        // a level view overlaying the planned cells and predicted flow, so liquids connect and tint against the build.
        GhostLevel ghostLevel = new GhostLevel(te, te.getLevel(), base, right, depth, span, flow);
        for (Map.Entry<BlockPos, BlockState> entry : flow.entrySet()) {
            BlockPos p = entry.getKey();
            if (cam.distanceToSqr(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5) > ghostRangeSq) continue;
            renderGhostLiquid(brd, ghostLevel, flowBuffer, ps, entry.getValue(), p, p.getX() - origin.getX(), p.getY() - origin.getY(), p.getZ() - origin.getZ());
        }
        for (int dy = 0; dy < span; dy++) {
            for (int dx = 0; dx < span; dx++) {
                for (int dz = 0; dz < span; dz++) {
                    // The grid is indexed [layer][along right][along depth], matching the wx and
                    // wz formulas below.
                    BlockState state = te.grid[dy][dx][dz];
                    if (state == null) continue;
                    int wx = base.getX() + right.getStepX() * dx + depth.getStepX() * dz;
                    int wy = base.getY() + dy;
                    int wz = base.getZ() + right.getStepZ() * dx + depth.getStepZ() * dz;
                    if (cam.distanceToSqr(wx + 0.5, wy + 0.5, wz + 0.5) > ghostRangeSq) continue;
                    BlockPos wp = new BlockPos(wx, wy, wz);
                    // only preview cells that are still replaceable in the world.
                    if (!te.getLevel().getBlockState(wp).canBeReplaced()) {
                        continue;
                    }
                    float x = wp.getX() - origin.getX();
                    float y = wp.getY() - origin.getY();
                    float z = wp.getZ() - origin.getZ();

                    // AIR cells may carry an entity (painting / end crystal / item frame) to preview.
                    if (state.isAir()) {
                        if (te.cellNbt != null && te.cellNbt[dy][dx][dz] != null) {
                            CompoundTag nbt = te.cellNbt[dy][dx][dz];
                            // Cells marked occupied show nothing.
                            if (!nbt.getBoolean("occupied") && nbt.contains("entity")) {
                                // render the actual entity translucently through the faded buffer.
                                String entKind = nbt.getString("entity");
                                // Kinds are matched by substring. Anything that is neither a
                                // painting nor a crystal is treated as an item frame, and a glow
                                // frame when "glow" appears.
                                boolean isPainting = entKind.contains("painting");
                                boolean isCrystal = entKind.contains("end_crystal");
                                Level lvl = te.getLevel();
                                boolean rendered = false;
                                // painting's wall-anchor offset (0 for crystal/frame).
                                Vec3i hang = Vec3i.ZERO;
                                try {
                                    Entity ghost = null;
                                    if (isCrystal) {
                                        EndCrystal crystal = new EndCrystal(lvl, 0.5, 0, 0.5);
                                        crystal.setShowBottom(false); // no base
                                        crystal.time = (int) lvl.getGameTime(); // animation phase follows the game time
                                        ghost = crystal;
                                    } else if (isPainting) {
                                        // floorMod keeps the index in 0..5 for negative bytes, so
                                        // -1 maps to 5.
                                        Direction pdir = Direction.values()[Math.floorMod(nbt.getByte("facing"), 6)];
                                        // A painting only hangs on a wall, so an up or down facing
                                        // becomes NORTH.
                                        if (!pdir.getAxis().isHorizontal()) pdir = Direction.NORTH;
                                        // size the painting by its variant so it sits where the real one hangs
                                        String pvariant = nbt.contains("variant") ? nbt.getString("variant") : null;
                                        int[] area = TileBuilder.paintingCells(te.getLevel(), pvariant);
                                        hang = TileBuilder.paintingAnchorOffset(pdir, area[0], area[1]);
                                        CompoundTag et = new CompoundTag();
                                        et.putString("id", "minecraft:painting");
                                        // placeholder position; the pose translation below puts it in place
                                        et.putInt("TileX", 0);
                                        et.putInt("TileY", 0);
                                        et.putInt("TileZ", 0);
                                        et.putByte("facing", (byte) pdir.get2DDataValue());
                                        // keep the cell's painting variant
                                        if (pvariant != null) et.putString("variant", pvariant);
                                        // An empty result leaves ghost null, which falls through
                                        // to the icon.
                                        ghost = EntityType.create(et, lvl).orElse(null);
                                    } else {
                                        boolean glow = entKind.contains("glow");
                                        Direction fdir = Direction.values()[Math.floorMod(nbt.getByte("facing"), 6)];
                                        ItemFrame frame = glow
                                                ? new GlowItemFrame(lvl, BlockPos.ZERO, fdir)
                                                : new ItemFrame(lvl, BlockPos.ZERO, fdir);
                                        if (nbt.contains("item")) {
                                            Item it = BuiltInRegistries.ITEM.get(
                                                    ResourceLocation.parse(nbt.getString("item")));
                                            // AIR is ruled out so that an unknown id leaves the
                                            // frame empty rather than holding air.
                                            if (it != null && it != Items.AIR) frame.setItem(new ItemStack(it), false);
                                        }
                                        ghost = frame;
                                    }
                                    if (ghost != null) {
                                        EntityRenderer<? super Entity> er =
                                                Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(ghost);
                                        if (er != null) {
                                            Vec3 off = er.getRenderOffset(ghost, partialTicks);
                                            ps.pushPose();
                                            // shift the cell-relative entity by the painting's hang offset
                                            ps.translate(x + hang.getX() + ghost.getX() + off.x(),
                                                    y + hang.getY() + ghost.getY() + off.y(),
                                                    z + hang.getZ() + ghost.getZ() + off.z());
                                            // 0xF000F0 is full block light and full sky light, so
                                            // ghosts ignore the surrounding darkness.
                                            try {
                                                er.render(ghost, ghost.getYRot(), partialTicks, ps, ghostBuffer, 0xF000F0);
                                            } finally {
                                                // Popped even when the renderer throws, so later
                                                // cells keep their own transform.
                                                ps.popPose();
                                            }
                                            rendered = true;
                                        }
                                    }
                                } catch (Exception ignored) {
                                    // entity could not be created or rendered — fall through to the icon
                                }
                                if (!rendered) {
                                    // fallback: camera-facing item icon for the painting/crystal/frame
                                    ItemStack icon = isPainting ? new ItemStack(Items.PAINTING)
                                            : isCrystal ? new ItemStack(Items.END_CRYSTAL)
                                            : new ItemStack(entKind.contains("glow")
                                            ? Items.GLOW_ITEM_FRAME : Items.ITEM_FRAME);
                                    ps.pushPose();
                                    ps.translate(x + 0.5, y + 0.5, z + 0.5);
                                    ps.mulPose(Minecraft.getInstance().getEntityRenderDispatcher().cameraOrientation());
                                    ps.scale(0.5f, 0.5f, 0.5f);
                                    Minecraft.getInstance().getItemRenderer().renderStatic(
                                            icon, ItemDisplayContext.GUI, 0xF000F0,
                                            OverlayTexture.NO_OVERLAY, ps, buffer, lvl, 0);
                                    ps.popPose();
                                }
                            }
                        }
                        // Air cells never reach the block model path, whether or not they had an
                        // entity.
                        continue;
                    }
                    // this cell's pool variant, rerolled once per second.
                    BlockState renderState = randomGhostState(te, dy, dx, dz, state);
                    BakedModel ghostModel = brd.getBlockModel(renderState);
                    ModelData ghostModelData = BlockPreviewHelper.modelData(ghostModel, renderState, te.getLevel(), wp);

                    // states with fluid draw their liquid mesh; pure fluids skip the block model below.
                    if (!renderState.getFluidState().isEmpty()) {
                        renderGhostLiquid(brd, ghostLevel, ghostBuffer, ps, renderState, wp, x, y, z);
                    }
                    if (BlockPreviewHelper.isFluid(renderState)) {
                        continue;
                    }

                    ps.pushPose();
                    ps.translate(x, y, z);
                    // block entities draw through their own renderer into the faded buffer.
                    Block block = renderState.getBlock();
                    // A fresh block entity is built for each drawn cell every frame and is never
                    // added to the level.
                    BlockEntity be = block instanceof EntityBlock eb ? eb.newBlockEntity(wp, renderState) : null;
                    if (be != null) be.setLevel(BlockPreviewHelper.previewLevel(te.getLevel()));
                    BlockEntityRenderer<BlockEntity> ber = be != null
                            ? Minecraft.getInstance().getBlockEntityRenderDispatcher().getRenderer(be) : null;
                    CompoundTag cellBlockData = te.cellNbt != null ? te.cellNbt[dy][dx][dz] : null;
                    boolean berDrew = false;
                    if (ber != null) {
                        // Cell data is merged only when it carries sign text, and then the whole
                        // cell tag is merged.
                        if (cellBlockData != null && cellBlockData.contains("front_text")) {
                            // load the cell's sign text into the ghost block entity
                            try {
                                // Merging onto a saved tag keeps the defaults for every key the
                                // cell data doesn't set. A load failure just leaves the default
                                // sign.
                                CompoundTag beTag = be.saveWithoutMetadata(be.getLevel().registryAccess());
                                beTag.merge(cellBlockData);
                                be.loadWithComponents(beTag, be.getLevel().registryAccess());
                            } catch (Exception ignored) {}
                        }
                        // scale about the cell's horizontal centre for renderers that draw oversized (signs).
                        float fit = berFitScale(renderState);
                        ps.pushPose();
                        if (fit != 1f) {
                            // Scaling about the horizontal centre keeps the block centred. At
                            // 0.86, each side is inset by 0.07 while the base stays on the floor.
                            ps.translate(0.5, 0, 0.5);
                            ps.scale(fit, fit, fit);
                            ps.translate(-0.5, 0, -0.5);
                        }
                        berDrew = BlockPreviewHelper.renderBlockEntity(
                                be, ber, partialTicks, ps, ghostBuffer, 0xF000F0, OverlayTexture.NO_OVERLAY);
                        ps.popPose();
                    }
                    if (cellBlockData != null && cellBlockData.contains("chain_facing") && TileBuilder.isChainConveyor(renderState)) {
                        BlockPreviewHelper.renderChainGuard(
                                ps, ghostBuffer, renderState,
                                Direction.values()[Math.floorMod(cellBlockData.getByte("chain_facing"), 6)],
                                0xF000F0, OverlayTexture.NO_OVERLAY);
                    }
                    boolean hasModel = BlockPreviewHelper.hasQuads(ghostModel, renderState, ghostModelData);
                    // The item model is a last resort, used only when neither the block entity
                    // renderer nor the block model drew anything.
                    boolean useItemModel = !berDrew && !hasModel;
                    ItemStack itemStack = useItemModel ? new ItemStack(block) : ItemStack.EMPTY;
                    if (hasModel) {
                        VertexConsumer consumer = ghostBuffer.getBuffer(RenderType.translucent());
                        BlockPreviewHelper.render(
                                ps, consumer, renderState, ghostModel, ghostModelData, 1f, 1f, 1f, 0xF000F0, OverlayTexture.NO_OVERLAY);
                    } else if (useItemModel && !itemStack.isEmpty()) {
                        ps.pushPose();
                        // Item models are centred, so the origin moves to the cell centre before
                        // rotating.
                        ps.translate(0.5, 0.5, 0.5);
                        // apply the block state's rotation to the item model
                        BlockPreviewHelper.applyStateRotation(ps, renderState);
                        ItemRenderer itemRenderer = Minecraft.getInstance().getItemRenderer();
                        itemRenderer.render(
                                itemStack, ItemDisplayContext.NONE, false, ps,
                                ghostBuffer, 0xF000F0, OverlayTexture.NO_OVERLAY,
                                itemRenderer.getModel(itemStack, te.getLevel(), null, 0));
                        ps.popPose();
                    }
                    ps.popPose();
                }
            }
        }
        RenderSystem.disableBlend();
    }

    /**
     * Fill the cube's block-space box with the anchor's model (unformed, unconnected) scaled by the cube size,
     * so the assembled machine looks like one big block.
     */
    private void renderFormedBank(TileBuilder te, TileBuilder.GroupShape shape, PoseStack ps, MultiBufferSource buffer, int packedLight) {
        BlockRenderDispatcher brd = Minecraft.getInstance().getBlockRenderer();
        // FORMED and CONNECTED are cleared so the plain single-block model is the one scaled up.
        BlockState modelState = te.getBlockState().setValue(BlockBuilder.FORMED, false).setValue(BlockBuilder.CONNECTED, false);

        BlockPos origin = te.getBlockPos();
        int n = shape.cube();
        ps.pushPose();
        // The model is drawn from the cube's min corner, relative to the anchor. A scale of n then
        // stretches one block over the whole cube, so n = 3 fills 3x3x3.
        ps.translate(shape.min().getX() - origin.getX(), shape.min().getY() - origin.getY(), shape.min().getZ() - origin.getZ());
        ps.scale(n, n, n);
        VertexConsumer consumer = buffer.getBuffer(RenderType.translucent());
        // The whole cube uses the anchor's light.
        brd.getModelRenderer().renderModel(ps.last(), consumer, modelState, brd.getBlockModel(modelState), 1f, 1f, 1f, packedLight, OverlayTexture.NO_OVERLAY);
        ps.popPose();
    }

    /**
     * Uniform scale applied about the cell's horizontal centre when drawing a block entity in the preview;
     * 1.0 for everything that already fits.
     */
    private static float berFitScale(BlockState state) {
        // signs are shrunk to fit the cell
        if (state.getBlock() instanceof SignBlock) return 0.86f;
        return 1f;
    }

    /**
     * Level view for the ghost preview: predicted flow and planned non-air cells override the real level,
     * everything else is delegated to it.
     */
    private record GhostLevel(TileBuilder te, Level level, BlockPos base, Direction right, Direction depth, int span,
                              Map<BlockPos, BlockState> flow) implements BlockAndTintGetter {

        /** The planned cell at a world pos — predicted liquid, a non-air grid cell, or null. */
        @Nullable
        private BlockState cell(BlockPos pos) {
            // Predicted liquid wins over the grid, so a planned cell that gets flooded reads as
            // the liquid.
            BlockState liquid = flow.get(pos);
            if (liquid != null) {
                return liquid;
            }
            int layer = pos.getY() - base.getY();
            int dx = pos.getX() - base.getX();
            int dz = pos.getZ() - base.getZ();
            // World offset = right*cx + depth*cz. Because right and depth are perpendicular
            // horizontal unit steps, projecting onto each one recovers the cell index. With depth
            // NORTH and right EAST, cell (2, 3) sits at dx=2, dz=-3, and projecting gives back
            // cx=2, cz=3.
            int cx = right.getStepX() * dx + right.getStepZ() * dz;
            int cz = depth.getStepX() * dx + depth.getStepZ() * dz;
            if (layer < 0 || layer >= span || cx < 0 || cx >= span || cz < 0 || cz >= span) {
                return null;
            }
            BlockState state = te.grid[layer][cx][cz];
            // Air and empty cells return null, so the real level shows through them and planned
            // air never hides real blocks.
            return state == null || state.isAir() ? null : state;
        }

        @Nonnull @Override public BlockState getBlockState(@Nonnull BlockPos pos) { BlockState c = cell(pos); return c != null ? c : level.getBlockState(pos); }
        /**
         * Fluid is taken from the overlaid block state, so the liquid renderer sees planned and
         * predicted fluids when it joins faces to neighbours.
         */
        @Nonnull @Override public FluidState getFluidState(@Nonnull BlockPos pos) { return getBlockState(pos).getFluidState(); }
        @Override public float getShade(@Nonnull Direction direction, boolean shade) { return level.getShade(direction, shade); }
        @Nonnull @Override public LevelLightEngine getLightEngine() { return level.getLightEngine(); }
        @Override public int getBlockTint(@Nonnull BlockPos pos, @Nonnull ColorResolver resolver) { return level.getBlockTint(pos, resolver); }
        /**
         * Block entities always come from the real level, never from planned cells.
         */
        @Nullable @Override public BlockEntity getBlockEntity(@Nonnull BlockPos pos) { return level.getBlockEntity(pos); }
        @Override public int getHeight() { return level.getHeight(); }
        @Override public int getMinBuildHeight() { return level.getMinBuildHeight(); }
    }

    /** Wrap a buffer source so every vertex gets its alpha scaled — the ghost look, without building quads by hand.
     * Chunk layers are remapped to translucent via {@link #ghostRenderType}. */
    private static MultiBufferSource fadedBuffer(MultiBufferSource buffer, float alpha) {
        return rt -> {
            VertexConsumer parent = buffer.getBuffer(ghostRenderType(rt));
            return new VertexConsumer() {
                @Override public VertexConsumer addVertex(float x, float y, float z) { parent.addVertex(x, y, z); return this; }
                // Alpha is truncated to an int. 255 becomes 127 at 0.5 and 76 at 0.3.
                @Override public VertexConsumer setColor(int r, int g, int b, int a) { parent.setColor(r, g, b, (int) (a * alpha)); return this; }
                // some renderers tint via setColor(float) — fade that path too.
                @Override public VertexConsumer setColor(float r, float g, float b, float a) { parent.setColor(r, g, b, a * alpha); return this; }
                @Override public VertexConsumer setUv(float u, float v) { parent.setUv(u, v); return this; }
                @Override public VertexConsumer setUv1(int u, int v) { parent.setUv1(u, v); return this; }
                @Override public VertexConsumer setUv2(int u, int v) { parent.setUv2(u, v); return this; }
                @Override public VertexConsumer setNormal(float x, float y, float z) { parent.setNormal(x, y, z); return this; }
            };
        };
    }

    /** Remap non-translucent chunk layers to TRANSLUCENT so the ghost can blend; other types stay as they are. */
    private static RenderType ghostRenderType(RenderType rt) {
        // Only chunk layers are swapped. Entity and line types pass through with their own
        // blending.
        if (rt != RenderType.translucent() && RenderType.chunkBufferLayers().contains(rt)) {
            return RenderType.translucent();
        }
        return rt;
    }

    /** Latest flow prediction for one builder and the game tick it was made at; reused for 20 ticks. */
    private record Spill(long tick, Map<BlockPos, BlockState> cells) {}
    /**
     * Keys are held weakly, so a builder that is no longer referenced elsewhere drops its cached
     * prediction.
     */
    private static final Map<TileBuilder, Spill> SPILLS = new WeakHashMap<>();

    /** Cap on the number of predicted fluid cells. */
    private static final int MAX_SPILL = 2048;

    /**
     * Predict where the grid's fluid sources will spread: breadth-first from every source cell, falling
     * straight down where open and otherwise spreading sideways with vanilla falloff (1 per block, 2 for lava).
     */
    private static Map<BlockPos, BlockState> predictedFlow(TileBuilder te, BlockPos base, Direction right, Direction depth, int span) {
        long now = te.getLevel().getGameTime();
        Spill cached = SPILLS.get(te);
        // A prediction younger than 20 ticks is handed back as is, so grid edits can take up to a
        // second to show in the flow.
        if (cached != null && now - cached.tick() < 20) {
            return cached.cells();
        }
        Map<BlockPos, BlockState> spill = new HashMap<>();
        // highest amount reached per cell; only improvements are re-expanded
        Map<BlockPos, Integer> best = new HashMap<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        for (int dy = 0; dy < span; dy++) {
            for (int dx = 0; dx < span; dx++) {
                for (int dz = 0; dz < span; dz++) {
                    BlockState cell = te.grid[dy][dx][dz];
                    if (cell != null && cell.getFluidState().isSource()) {
                        BlockPos sp = base.offset(right.getStepX() * dx + depth.getStepX() * dz, dy,
                                right.getStepZ() * dx + depth.getStepZ() * dz);
                        // Sources sit at the top amount. offer never accepts more than 8, so a
                        // source is never overwritten or re-queued.
                        best.put(sp, 8); // sources start at the full amount
                        queue.add(sp);
                    }
                }
            }
        }
        // The cap counts predicted cells, not queue entries. Once 2048 cells exist, whatever is
        // still queued is dropped.
        while (!queue.isEmpty() && spill.size() < MAX_SPILL) {
            BlockPos from = queue.poll();
            BlockState here = spill.get(from);
            // Sources are seeded into best but never into spill, so their fluid is read from the
            // grid instead.
            FluidState fluidHere = here != null ? here.getFluidState() : plannedFluid(te, base, right, depth, span, from);
            if (fluidHere == null || fluidHere.isEmpty() || !(fluidHere.getType() instanceof FlowingFluid fluid)) {
                continue;
            }
            int amount = best.getOrDefault(from, 0);
            if (amount <= 0) continue;
            BlockPos below = from.below();
            if (open(te, base, right, depth, span, below)) {
                // Falling cells are stored at 8 with the falling flag, so a column keeps full
                // strength all the way down.
                offer(spill, best, queue, below, 8, fluid, true); // a falling column resets to full
                // When the block below is open, this cell offers nothing sideways.
                continue; // falling takes precedence over lateral spread
            }
            int dropOff = fluid.isSame(Fluids.LAVA) ? 2 : 1; // vanilla lateral falloff
            // Water steps out 7, 6, ..., 1 and stops when the next value is 0, which is seven
            // cells from a source. Lava goes 6, 4, 2, then stops, which is three cells.
            int next = amount - dropOff;
            if (next <= 0) continue;
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                BlockPos side = from.relative(dir);
                if (open(te, base, right, depth, span, side)) {
                    offer(spill, best, queue, side, next, fluid, false);
                }
            }
        }
        SPILLS.put(te, new Spill(now, spill));
        return spill;
    }

    /** Offer a prediction cell — keep it iff it beats the best known amount for that cell (only wins re-expand). */
    private static boolean offer(Map<BlockPos, BlockState> spill, Map<BlockPos, Integer> best, Deque<BlockPos> queue, BlockPos pos, int amount, FlowingFluid fluid, boolean falling) {
        Integer had = best.get(pos);
        // An equal or lower amount is refused, so a cell only re-queues when its amount rises.
        // Amounts never exceed 8, which bounds how often any cell can be re-expanded.
        if (had != null && had >= amount) return false;
        best.put(pos, amount);
        spill.put(pos, fluid.getFlowing(amount, falling).createLegacyBlock());
        queue.add(pos);
        return true;
    }

    /** The fluid state the GRID declares at a world pos (null outside the grid). */
    @Nullable
    private static FluidState plannedFluid(TileBuilder te, BlockPos base, Direction right, Direction depth, int span, BlockPos pos) {
        BlockState cell = plannedCell(te, base, right, depth, span, pos);
        return cell == null ? null : cell.getFluidState();
    }

    @Nullable
    private static BlockState plannedCell(TileBuilder te, BlockPos base, Direction right, Direction depth, int span, BlockPos pos) {
        int layer = pos.getY() - base.getY();
        int dx = pos.getX() - base.getX();
        int dz = pos.getZ() - base.getZ();
        // This is the same inverse projection as GhostLevel.cell. The two must stay in step with
        // the forward mapping used in render and predictedFlow.
        int cx = right.getStepX() * dx + right.getStepZ() * dz;
        int cz = depth.getStepX() * dx + depth.getStepZ() * dz;
        if (layer < 0 || layer >= span || cx < 0 || cx >= span || cz < 0 || cz >= span) {
            return null;
        }
        return te.grid[layer][cx][cz];
    }

    /** Can the predicted liquid flow into a world pos: it must be loaded, not planned as a solid block or a
     * fluid source, and replaceable in the world. */
    private static boolean open(TileBuilder te, BlockPos base, Direction right, Direction depth, int span, BlockPos pos) {
        // Unloaded positions end the spread instead of being read.
        if (!te.getLevel().isLoaded(pos)) {
            return false;
        }
        BlockState planned = plannedCell(te, base, right, depth, span, pos);
        // Only a non-air cell with no fluid blocks the flow. Planned air and planned flowing fluid
        // leave the cell open.
        if (planned != null && !planned.isAir() && planned.getFluidState().isEmpty()) {
            return false; // the grid plans a solid block there
        }
        if (planned != null && planned.getFluidState().isSource()) {
            return false; // planned source cells are not flooded
        }
        return te.getLevel().getBlockState(pos).canBeReplaced();
    }

    /** Render one fluid cell translucently through the vanilla liquid renderer, using the given
     * {@link BlockAndTintGetter} for neighbours, light and tint. */
    private static void renderGhostLiquid(BlockRenderDispatcher brd, BlockAndTintGetter level, MultiBufferSource buffer, PoseStack ps, BlockState state, BlockPos pos, float bx, float by, float bz) {
        ps.pushPose();
        // the liquid renderer emits chunk-local coordinates, so undo that offset
        ps.translate(bx - (pos.getX() & 15), by - (pos.getY() & 15), bz - (pos.getZ() & 15));
        VertexConsumer consumer = BlockPreviewHelper.posed(buffer.getBuffer(RenderType.translucent()), ps.last().pose());
        try {
            brd.renderLiquid(pos, level, consumer, state, state.getFluidState());
        } catch (Exception ignored) {
            // skip this cell rather than lose the whole preview
        }
        ps.popPose();
    }

    /**
     * Get a timed random BlockState for a pool cell. Each
     * preview cell can show a different block, and the
     * selection rotates every second.
     */
    private static BlockState randomGhostState(TileBuilder te, int y, int cx, int cz, BlockState original) {
        TileBuilder.RandomPool pool = te.getPool(te.cellPool[y][cx][cz]);

        // Without a pool, or with an empty one, the planned state is shown unchanged.
        if (pool == null || pool.blocks.isEmpty()) {
            return original;
        }

        // Seed: consistent within the same 1-second window, different per cell
        // and per time step.
        long cycle = te.getLevel() != null ? te.getLevel().getGameTime() / 20L : 0;
        // The seed is the same for a given cell throughout one cycle and changes when the cycle
        // changes. Cells get distinct seeds while cx and cz stay below 256. For y=1, cx=2, cz=3,
        // cycle=10 the seed is 65536 + 512 + 3 + 79190 = 145241.
        long seed = y * 65536L + cx * 256L + cz + cycle * 7919L;
        Random rand = new Random(seed);

        Block block = pool.blocks.get(rand.nextInt(pool.blocks.size()));
        BlockState state = block.defaultBlockState();

        // Directional pools pick a random allowed direction; otherwise keep the original cell's direction.
        Direction dir = pool.dir
                ? randomDirFromMask(pool.dirMask, rand)
                : extractDirection(original);

        if (state.hasProperty(BlockStateProperties.FACING)) {
            // FACING takes any of the six directions. HORIZONTAL_FACING takes only horizontal
            // ones, and otherwise its default is kept.
            state = state.setValue(BlockStateProperties.FACING, dir);
        } else if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                && dir.getAxis().isHorizontal()) {
            state = state.setValue(BlockStateProperties.HORIZONTAL_FACING, dir);
        }
        if (state.hasProperty(BlockStateProperties.AXIS)) {
            state = state.setValue(BlockStateProperties.AXIS, dir.getAxis());
        }
        if (state.hasProperty(BlockStateProperties.ROTATION_16) && dir.getAxis().isHorizontal()) {
            // ROTATION_16 has 16 steps, so a quarter turn is 4 steps. South is 0 and the values
            // run through west, north and east.
            int rot = switch (dir) {
                case SOUTH -> 0;
                case WEST -> 4;
                case NORTH -> 8;
                case EAST -> 12;
                default -> 0;
            };
            state = state.setValue(BlockStateProperties.ROTATION_16, rot);
        }
        return state;
    }

    /** Extract a direction from any directional property present. */
    private static Direction extractDirection(BlockState state) {
        if (state.hasProperty(BlockStateProperties.FACING)) {
            return state.getValue(BlockStateProperties.FACING);
        }
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            return state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        }
        // States without a facing property report NORTH.
        return Direction.NORTH;
    }

    /** Pick a random direction from a 6-bit mask. */
    private static Direction randomDirFromMask(byte mask, Random rand) {
        List<Direction> pool = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Bit i selects Direction.values()[i] in DOWN, UP, NORTH, SOUTH, WEST, EAST order.
            // Mask 12 (0b001100) allows NORTH and SOUTH.
            if ((mask & (1 << i)) != 0) {
                pool.add(Direction.values()[i]);
            }
        }
        // An empty mask falls back to NORTH.
        if (pool.isEmpty()) return Direction.NORTH;
        return pool.get(rand.nextInt(pool.size()));
    }

    @Override
    public boolean shouldRenderOffScreen(TileBuilder te) {
        // The grid extends far beyond the builder block, so rendering must not stop when the block
        // itself is off screen.
        return true;
    }

    public int getViewDistance() {
        // the preview grid is large, so keep it visible from far away
        return 512;
    }
}
