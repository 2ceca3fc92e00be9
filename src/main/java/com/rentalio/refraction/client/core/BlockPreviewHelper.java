package com.rentalio.refraction.client.core;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;
import com.mojang.math.Axis;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector4f;
import org.slf4j.Logger;

public final class BlockPreviewHelper {

    private BlockPreviewHelper() {
    }

    public static boolean isFluid(BlockState state) {
        Block block = state.getBlock();
        // This also counts states of non-liquid blocks whose fluid state is not empty.
        return block instanceof LiquidBlock || !state.getFluidState().isEmpty();
    }

    @Nullable
    public static Level previewLevel(@Nullable Level real) {
        return PreviewLevel.of(real);
    }

    private static final Logger LOGGER = LogUtils.getLogger();
    /** Block entity types already reported, so each failing renderer logs only once. */
    private static final Set<BlockEntityType<?>> COMPLAINED_ABOUT = ConcurrentHashMap.newKeySet();

    /**
     * Runs a block entity renderer through a counting wrapper and reports whether it
     * emitted any vertices. A renderer that throws is caught and logged once per type.
     *
     * @return {@code true} if anything was actually drawn
     */
    public static <T extends BlockEntity> boolean renderBlockEntity(T be, BlockEntityRenderer<T> renderer, float partialTicks, PoseStack pose, MultiBufferSource buffer, int light, int overlay) {
        var counting = new CountingBufferSource(buffer);
        try {
            // A renderer that throws partway through may already have written vertices, and those
            // still count towards the result.
            renderer.render(be, partialTicks, pose, counting, light, overlay);
        } catch (Exception e) {
            // Set.add is true only for the first failure of a type, so the warning is logged once
            // per type across all threads.
            if (COMPLAINED_ABOUT.add(be.getType())) {
                LOGGER.warn("Preview renderer for {} failed; that block will be drawn from its model alone", BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType()), e);
            }
        }
        // True as soon as a single addVertex reached the wrapper, whichever render type it went
        // to.
        return !counting.drewNothing();
    }

    /**
     * A {@link MultiBufferSource} that knows whether anything was ever written to it.
     */
    public static final class CountingBufferSource implements MultiBufferSource {
        private final MultiBufferSource parent;
        /**
         * One count shared by every consumer this source hands out.
         */
        private int vertices;

        public CountingBufferSource(MultiBufferSource parent) {
            this.parent = parent;
        }

        public boolean drewNothing() {
            return vertices == 0;
        }

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            // A new counting wrapper is made on every getBuffer call, and each adds to the same
            // total.
            var delegate = parent.getBuffer(type);
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    vertices++;
                    delegate.addVertex(x, y, z);
                    // Returning the wrapper rather than the delegate keeps chained calls such as
                    // addVertex(...).setColor(...) going through it.
                    return this;
                }

                @Override
                public VertexConsumer setColor(int r, int g, int b, int a) {
                    delegate.setColor(r, g, b, a);
                    return this;
                }

                @Override
                public VertexConsumer setUv(float u, float v) {
                    delegate.setUv(u, v);
                    return this;
                }

                @Override
                public VertexConsumer setUv1(int u, int v) {
                    delegate.setUv1(u, v);
                    return this;
                }

                @Override
                public VertexConsumer setUv2(int u, int v) {
                    delegate.setUv2(u, v);
                    return this;
                }

                @Override
                public VertexConsumer setNormal(float x, float y, float z) {
                    delegate.setNormal(x, y, z);
                    return this;
                }
            };
        }
    }

    /**
     * The render types a model reports for the state; a single {@code null} type when
     * there is no state or the model reports none.
     */
    private static Iterable<RenderType> renderTypesOf(BakedModel model, @Nullable BlockState state, ModelData data) {
        // With no state, the single null entry makes callers query or draw once with a null render
        // type.
        if (state == null) return Collections.singletonList(null);
        // The fixed seed makes the render types repeatable between calls for models that pick a
        // variant at random.
        ChunkRenderTypeSet types = model.getRenderTypes(state, RandomSource.create(42), data);
        return types.isEmpty() ? Collections.singletonList(null) : types;
    }

    /** Is there anything at all to draw under any of the model's render types? */
    public static boolean hasQuads(BakedModel model, @Nullable BlockState state, ModelData data) {
        for (RenderType type : renderTypesOf(model, state, data)) {
            if (anyQuads(model, state, data, type)) return true;
        }
        return false;
    }

    private static boolean anyQuads(BakedModel model, @Nullable BlockState state, ModelData data, @Nullable RenderType type) {
        // Seed 42 again, and one RandomSource shared across all seven getQuads calls, so the
        // answer is repeatable.
        RandomSource random = RandomSource.create(42);
        // The null side holds the unculled quads; the loop then checks each of the six faces.
        if (!model.getQuads(state, null, random, data, type).isEmpty()) return true;
        for (Direction side : Direction.values()) {
            if (!model.getQuads(state, side, random, data, type).isEmpty()) return true;
        }
        return false;
    }

    /**
     * Draws Create's chain conveyor guard model on the given side, turned about the
     * block centre to face it.
     */
    public static void renderChainGuard(PoseStack pose, MultiBufferSource buffer, BlockState state, Direction dir, int light, int overlay) {
        // UP and DOWN draw nothing at all.
        if (!dir.getAxis().isHorizontal()) return; // only horizontal sides get a guard

        BakedModel guard = Minecraft.getInstance().getModelManager()
            .getModel(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath("create", "block/chain_conveyor/guard")));

        // South is the unrotated case here: south 0, east 90, north 180, west 270 degrees about
        // +Y.
        float yaw = switch (dir) {
            case EAST -> 90f;
            case WEST -> 270f;
            case NORTH -> 180f;
            default -> 0f;
        };

        pose.pushPose();
        // Translating to the centre, rotating, then translating back turns the guard about (0.5,
        // 0.5, 0.5). Without this it would swing about the block corner and leave the block.
        pose.translate(0.5, 0.5, 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(yaw));
        pose.translate(-0.5, -0.5, -0.5);

        ModelBlockRenderer renderer = Minecraft.getInstance().getBlockRenderer().getModelRenderer();
        // The guard is drawn with empty model data and a null render type, always into the
        // cutout-mipped buffer.
        renderer.renderModel(pose.last(), buffer.getBuffer(RenderType.cutoutMipped()), state, guard, 1f, 1f, 1f, light, overlay, ModelData.EMPTY, null);
        pose.popPose();
    }

    /**
     * Draw a model's quads into the given consumer, once per render type it reports.
     */
    public static void render(PoseStack pose, VertexConsumer consumer, @Nullable BlockState state, BakedModel model, ModelData data, float red, float green, float blue, int light, int overlay) {
        // Draw through the shared ModelBlockRenderer so lighting and ambient occlusion
        // are handled the same way as for other blocks.
        ModelBlockRenderer renderer = Minecraft.getInstance().getBlockRenderer().getModelRenderer();
        // Each reported render type is drawn into the same consumer, so a model with several types
        // adds all of its quads there.
        for (RenderType type : renderTypesOf(model, state, data)) {
            renderer.renderModel(pose.last(), consumer, state, model, red, green, blue, light, overlay, data, type);
        }
    }

    /**
     * Wraps a consumer so every vertex position is transformed by the given matrix
     * before being passed on; all other attributes go through unchanged.
     */
    public static VertexConsumer posed(VertexConsumer parent, Matrix4f matrix) {
        return new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                // w = 1 lets the matrix's translation apply; the resulting w is not divided out.
                Vector4f v = matrix.transform(new Vector4f(x, y, z, 1f));
                parent.addVertex(v.x(), v.y(), v.z());
                return this;
            }

            @Override
            public VertexConsumer setColor(int r, int g, int b, int a) {
                parent.setColor(r, g, b, a);
                return this;
            }

            @Override
            public VertexConsumer setUv(float u, float v) {
                parent.setUv(u, v);
                return this;
            }

            @Override
            public VertexConsumer setUv1(int u, int v) {
                parent.setUv1(u, v);
                return this;
            }

            @Override
            public VertexConsumer setUv2(int u, int v) {
                parent.setUv2(u, v);
                return this;
            }

            @Override
            public VertexConsumer setNormal(float x, float y, float z) {
                parent.setNormal(x, y, z);
                return this;
            }
        };
    }

    // ===== orientation ===================================================

    /**
     * Rotates the pose from the block's default orientation to the given state's,
     * using either its axis property or its facing (a missing default facing is
     * taken as north).
     */
    public static void applyStateRotation(PoseStack pose, BlockState state) {
        BlockState defaultState = state.getBlock().defaultBlockState();

        // The axis property wins over facing whenever both states have it. The method returns even
        // when the axes match, so facing is never consulted.
        if (state.hasProperty(BlockStateProperties.AXIS) && defaultState.hasProperty(BlockStateProperties.AXIS)) {
            Direction.Axis from = defaultState.getValue(BlockStateProperties.AXIS);
            Direction.Axis to = state.getValue(BlockStateProperties.AXIS);
            // turnAxis is only reached with two different axes.
            if (from != to) turnAxis(pose, from, to);
            return;
        }

        Direction facing = facingOf(state);
        Direction def = facingOf(defaultState);
        if (facing == null) return;
        // With a default facing missing, the default is taken as north.
        if (def == null) def = Direction.NORTH;
        if (facing == def) return;

        // mulPose post-multiplies, so vertices are first turned by toNorth(def) and then by
        // fromNorth(facing). For a south default and a west facing that is YP(180) and then
        // YP(-270), a net -90 degrees.
        pose.mulPose(fromNorth(facing));
        pose.mulPose(toNorth(def));
    }

    @Nullable
    private static Direction facingOf(BlockState state) {
        if (state.hasProperty(BlockStateProperties.FACING)) return state.getValue(BlockStateProperties.FACING);
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) return state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        return null;
    }

    /** The rotation that carries north onto the given direction. */
    private static Quaternionf fromNorth(Direction facing) {
        if (facing == Direction.UP) return Axis.XP.rotationDegrees(90f);
        if (facing == Direction.DOWN) return Axis.XP.rotationDegrees(-90f);

        // about Y: north 0, east 90, south 180, west 270
        return Axis.YP.rotationDegrees(-yaw(facing));
    }

    /** The rotation taking a direction back onto north: the inverse of {@link #fromNorth}. */
    private static Quaternionf toNorth(Direction facing) {
        if (facing == Direction.UP) return Axis.XP.rotationDegrees(-90f);
        if (facing == Direction.DOWN) return Axis.XP.rotationDegrees(90f);
        // This uses the same yaw with the opposite sign, so fromNorth(d) followed by toNorth(d)
        // cancels out.
        return Axis.YP.rotationDegrees(yaw(facing));
    }

    private static void turnAxis(PoseStack pose, Direction.Axis from, Direction.Axis to) {
        // The six branches cover every ordered pair of distinct axes, each with a single 90-degree
        // turn. Equal axes fall through and do nothing.
        if (from == Direction.Axis.Y && to == Direction.Axis.X) pose.mulPose(Axis.ZP.rotationDegrees(90f));
        else if (from == Direction.Axis.Y && to == Direction.Axis.Z) pose.mulPose(Axis.XP.rotationDegrees(90f));
        else if (from == Direction.Axis.X && to == Direction.Axis.Y) pose.mulPose(Axis.ZP.rotationDegrees(-90f));
        else if (from == Direction.Axis.X && to == Direction.Axis.Z) pose.mulPose(Axis.YP.rotationDegrees(90f));
        else if (from == Direction.Axis.Z && to == Direction.Axis.Y) pose.mulPose(Axis.XP.rotationDegrees(-90f));
        else if (from == Direction.Axis.Z && to == Direction.Axis.X) pose.mulPose(Axis.YP.rotationDegrees(-90f));
    }

    private static float yaw(Direction facing) {
        return switch (facing) {
            case EAST -> 90f;
            case SOUTH -> 180f;
            case WEST -> 270f;
            // NORTH, and UP and DOWN as well, map to 0 here. fromNorth and toNorth handle UP and
            // DOWN before calling this.
            default -> 0f;
        };
    }

    // ===== fluids =======================================================

    /**
     * The still sprite for the state's fluid, resolved against the level and position
     * when both are given, falling back to the fluid's plain still texture.
     */
    public static TextureAtlasSprite fluidSprite(BlockState state, @Nullable BlockAndTintGetter level, @Nullable BlockPos pos) {
        FluidState fluid = state.getFluidState();
        IClientFluidTypeExtensions ext = IClientFluidTypeExtensions.of(fluid);

        // The positional lookup needs both a level and a position; with either one missing, the
        // plain texture is used.
        ResourceLocation texture = level != null && pos != null
            ? ext.getStillTexture(fluid, level, pos)
            : ext.getStillTexture();

        // A null from the positional lookup falls back to the fluid's plain still texture.
        if (texture == null) texture = ext.getStillTexture();

        // The texture is looked up in the block atlas.
        return Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(texture);
    }

    /** As {@link #fluidSprite} but the fluid's flowing texture. */
    public static TextureAtlasSprite fluidFlowingSprite(BlockState state, @Nullable BlockAndTintGetter level, @Nullable BlockPos pos) {
        FluidState fluid = state.getFluidState();
        IClientFluidTypeExtensions ext = IClientFluidTypeExtensions.of(fluid);

        ResourceLocation texture = level != null && pos != null
            ? ext.getFlowingTexture(fluid, level, pos)
            : ext.getFlowingTexture();

        // A null from the positional lookup falls back to the fluid's plain flowing texture.
        if (texture == null) texture = ext.getFlowingTexture();

        return Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(texture);
    }

    /**
     * Full height when fluid sits above, otherwise 7/8 of a block.
     */
    public static float fluidHeight(boolean fluidAbove) {
        // 0.875 is 14/16 of a block.
        return fluidAbove ? 1f : 0.875f;
    }

    public static int fluidTint(BlockState state, @Nullable BlockAndTintGetter level, @Nullable BlockPos pos) {
        FluidState fluid = state.getFluidState();
        IClientFluidTypeExtensions ext = IClientFluidTypeExtensions.of(fluid);

        // Without both a level and a position, the tint is the fluid's plain colour.
        return level != null && pos != null
            ? ext.getTintColor(fluid, level, pos)
            : ext.getTintColor();
    }

    // ===== misc =========================================================

    /**
     * The model data for the state, asked of the level it is drawn against; empty when
     * there is no level or position, or when the model fails.
     */
    public static ModelData modelData(BakedModel model, BlockState state, @Nullable Level level, @Nullable BlockPos pos) {
        // With no level or position the model is never asked.
        if (level == null || pos == null) return ModelData.EMPTY;
        try {
            return model.getModelData(level, pos, state, ModelData.EMPTY);
        } catch (Exception ignored) {
            return ModelData.EMPTY;
        }
    }
}
