package com.rentalio.refraction.common.block;

import com.google.common.collect.Lists;
import com.rentalio.refraction.api.DimWithPos;
import com.rentalio.refraction.api.EnumBiFacing;
import com.rentalio.refraction.api.IOpticConnectable;
import com.rentalio.refraction.api.PosUtils;
import com.rentalio.refraction.api.RefractionTooltips;
import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.common.effect.EffectDisperse;
import com.rentalio.refraction.common.tile.TileAXYZ;
import com.rentalio.refraction.init.ModBlocks;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockTranslocator extends Block implements IOpticConnectable {

    public static final DirectionProperty DIRECTION = BlockStateProperties.f_61372_;
    public static final BooleanProperty CONNECTED = BooleanProperty.m_61465_("connected");

    /**
     * Indexed by Direction ordinal, so the order of entries must match Direction. Each shape is a
     * 14x14 plate 10 deep against the side DIRECTION names, e.g. DOWN spans y 0–10 and UP spans y
     * 6–16.
     */
    private static final VoxelShape[] SHAPES = new VoxelShape[6];

    static {
        SHAPES[Direction.DOWN.ordinal()] = m_49796_(1, 0, 1, 15, 10, 15);
        SHAPES[Direction.UP.ordinal()] = m_49796_(1, 6, 1, 15, 16, 15);
        SHAPES[Direction.NORTH.ordinal()] = m_49796_(1, 1, 0, 15, 15, 10);
        SHAPES[Direction.SOUTH.ordinal()] = m_49796_(1, 1, 6, 15, 15, 16);
        SHAPES[Direction.WEST.ordinal()] = m_49796_(0, 1, 1, 10, 15, 15);
        SHAPES[Direction.EAST.ordinal()] = m_49796_(6, 1, 1, 16, 15, 15);
    }

    public BlockTranslocator() {
        super(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283808_).m_60978_(1.0F).m_60918_(SoundType.f_56744_).m_60955_());
        m_49959_(m_49966_().m_61124_(DIRECTION, Direction.NORTH).m_61124_(CONNECTED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(DIRECTION, CONNECTED);
    }

    @Nonnull
    @Override
    public List<Direction> getAvailableFacings(@Nonnull BlockState state, @Nonnull BlockGetter source, @Nonnull BlockPos pos, @Nonnull Direction facing) {
        // Only the DIRECTION face takes a fiber, and it yields the opposite of DIRECTION. Any
        // other face gets a new empty list.
        if (facing != state.m_61143_(DIRECTION)) return Lists.newArrayList();
        else return Lists.newArrayList(state.m_61143_(DIRECTION).m_122424_());
    }

    @Nonnull
    @Override
    public BlockState m_7417_(@Nonnull BlockState state, @Nonnull Direction direction, @Nonnull BlockState neighborState, @Nonnull LevelAccessor level, @Nonnull BlockPos pos, @Nonnull BlockPos neighborPos) {
        // CONNECTED is worked out again on every neighbour update from the block on the side
        // opposite DIRECTION.
        Direction dir = state.m_61143_(DIRECTION);
        BlockState fiber = level.m_8055_(pos.m_121945_(dir.m_122424_()));
        // It is true only for an optic fiber whose FACING set contains this block's DIRECTION.
        boolean connected = fiber.m_60734_() instanceof BlockOpticFiber && fiber.m_61143_(BlockOpticFiber.FACING).contains(dir);
        return state.m_61124_(CONNECTED, connected);
    }

    @Nonnull
    @Override
    public VoxelShape m_5940_(@Nonnull BlockState state, @Nonnull BlockGetter level, @Nonnull BlockPos pos, @Nonnull CollisionContext context) {
        return SHAPES[state.m_61143_(DIRECTION).ordinal()];
    }

    @Override
    public void m_5871_(@Nonnull ItemStack stack, @Nullable BlockGetter level, @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flag) {
        RefractionTooltips.simpleName(this, tooltip);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockState state = m_49966_().m_61124_(DIRECTION, context.m_43719_().m_122424_());
        return Block.m_49931_(state, context.m_43725_(), context.m_8083_());
    }

    @Override
    public void handleFiberBeam(@Nonnull Level world, @Nonnull BlockPos pos, @Nonnull Beam beam) {
        BlockState state = world.m_8055_(pos);
        Direction dir = state.m_61143_(DIRECTION);
        // Only beams whose slope equals the DIRECTION vector exactly are passed on; all others
        // stop here.
        if (!beam.slope.equals(PosUtils.getVecFromFacing(dir))) return;

        // A dispersing beam moves an AXYZ block that sits one step along DIRECTION to two steps
        // out, if the m_60795_ check passes there.
        if (beam.effect instanceof EffectDisperse) {
            BlockState axyz = world.m_8055_(pos.m_121945_(dir));
            BlockState check2 = world.m_8055_(pos.m_5484_(dir, 2));
            if (axyz.m_60734_() == ModBlocks.AXYZ.get() && check2.m_60795_()) {
                BlockAXYZ generatorBlock = (BlockAXYZ) ModBlocks.AXYZ.get();
                DimWithPos from = new DimWithPos(world, pos.m_121945_(dir));
                DimWithPos to = new DimWithPos(world, pos.m_5484_(dir, 2));
                // The moved block keeps the old position's existing partner, or the old position
                // itself if none was mapped.
                DimWithPos mouth = generatorBlock.mappedPositions.getOrDefault(from, from);

                // The old cell is cleared before the new one is set. The state read earlier is
                // placed as is.
                world.m_5594_(null, pos.m_5484_(dir, 2), SoundEvents.f_11852_, SoundSource.BLOCKS, 1f, 1f);
                world.m_46597_(pos.m_121945_(dir), Blocks.f_50016_.m_49966_());
                world.m_46597_(pos.m_5484_(dir, 2), axyz);

                // The new position is mapped and saved before the tile's partner is set.
                generatorBlock.mappedPositions.put(to, mouth);
                generatorBlock.save(world);
                if (world.m_7702_(to.pos()) instanceof TileAXYZ tile) tile.setPartner(mouth);
                return;
            } else if (check2.m_60734_() == ModBlocks.AXYZ.get())
                return;
        }
        // If the m_46859_ check fails one step ahead, the new beam starts 0.9375 along the unit
        // slope past the side centre. For a slope (0,0,-1) that is an offset of (0,0,-0.9375).
        if (!world.m_46859_(pos.m_121945_(dir))) {
            Vec3 slope = beam.slope.m_82541_().m_82490_(0.9375D);
            beam.createSimilarBeam(PosUtils.getSideCenter(pos, dir).m_82549_(slope), PosUtils.getVecFromFacing(dir)).spawn();
        } else beam.createSimilarBeam(PosUtils.getSideCenter(pos, dir), PosUtils.getVecFromFacing(dir)).spawn();
    }
}
