/*
 * Defines a directional optic block whose DIRECTION fixes both its shape and the one side it takes
 * beams from. CONNECTED is recomputed in updateShape from the block behind it, and placement runs
 * that same update through updateFromNeighbourShapes. handleFiberBeam accepts only beams
 * travelling along DIRECTION and re-emits them from the front side centre. A dispersing beam can
 * instead shift an AXYZ block in front one further step out, recording the move in the AXYZ
 * block's shared mappedPositions and in the moved block entity's partner.
 */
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
import net.minecraft.world.item.Item;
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

    public static final DirectionProperty DIRECTION = BlockStateProperties.FACING;
    public static final BooleanProperty CONNECTED = BooleanProperty.create("connected");

    /**
     * Indexed by Direction.ordinal(); each box is 14 wide and 10 deep, flush against the face that
     * DIRECTION points to, e.g. DOWN spans y 0 to 10.
     */
    private static final VoxelShape[] SHAPES = new VoxelShape[6];

    static {
        SHAPES[Direction.DOWN.ordinal()] = box(1, 0, 1, 15, 10, 15);
        SHAPES[Direction.UP.ordinal()] = box(1, 6, 1, 15, 16, 15);
        SHAPES[Direction.NORTH.ordinal()] = box(1, 1, 0, 15, 15, 10);
        SHAPES[Direction.SOUTH.ordinal()] = box(1, 1, 6, 15, 15, 16);
        SHAPES[Direction.WEST.ordinal()] = box(0, 1, 1, 10, 15, 15);
        SHAPES[Direction.EAST.ordinal()] = box(6, 1, 1, 16, 15, 15);
    }

    public BlockTranslocator() {
        super(BlockBehaviour.Properties.of().mapColor(MapColor.NONE).strength(1.0F).sound(SoundType.GLASS).noOcclusion());
        registerDefaultState(defaultBlockState().setValue(DIRECTION, Direction.NORTH).setValue(CONNECTED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(DIRECTION, CONNECTED);
    }

    @Nonnull
    @Override
    public List<Direction> getAvailableFacings(@Nonnull BlockState state, @Nonnull BlockGetter source, @Nonnull BlockPos pos, @Nonnull Direction facing) {
        // A NORTH state asked about NORTH gives [SOUTH]; asked about any other facing, e.g. EAST,
        // it gives an empty list.
        if (facing != state.getValue(DIRECTION)) return Lists.newArrayList();
        else return Lists.newArrayList(state.getValue(DIRECTION).getOpposite());
    }

    @Nonnull
    @Override
    public BlockState updateShape(@Nonnull BlockState state, @Nonnull Direction direction, @Nonnull BlockState neighborState, @Nonnull LevelAccessor level, @Nonnull BlockPos pos, @Nonnull BlockPos neighborPos) {
        // Recomputed on every neighbour change whichever side changed, since only the block behind
        // (opposite DIRECTION) matters.
        Direction dir = state.getValue(DIRECTION);
        BlockState fiber = level.getBlockState(pos.relative(dir.getOpposite()));
        // For DIRECTION NORTH this inspects the south neighbour and needs its FACING set to
        // contain NORTH.
        boolean connected = fiber.getBlock() instanceof BlockOpticFiber && fiber.getValue(BlockOpticFiber.FACING).contains(dir);
        return state.setValue(CONNECTED, connected);
    }

    @Nonnull
    @Override
    public VoxelShape getShape(@Nonnull BlockState state, @Nonnull BlockGetter level, @Nonnull BlockPos pos, @Nonnull CollisionContext context) {
        return SHAPES[state.getValue(DIRECTION).ordinal()];
    }

    @Override
    public void appendHoverText(@Nonnull ItemStack stack, @Nonnull Item.TooltipContext context, @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flag) {
        RefractionTooltips.simpleName(this, tooltip);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Clicking the top face of a block yields UP, so the translocator faces DOWN, toward the
        // clicked block.
        BlockState state = defaultBlockState().setValue(DIRECTION, context.getClickedFace().getOpposite());
        // Runs updateShape for each side so CONNECTED is already correct on the first placed
        // state.
        return Block.updateFromNeighbourShapes(state, context.getLevel(), context.getClickedPos());
    }

    @Override
    public void handleFiberBeam(@Nonnull Level world, @Nonnull BlockPos pos, @Nonnull Beam beam) {
        BlockState state = world.getBlockState(pos);
        Direction dir = state.getValue(DIRECTION);
        // Only an exact match with the unit vector of DIRECTION is handled; any other beam is
        // dropped without re-emission.
        if (!beam.slope.equals(PosUtils.getVecFromFacing(dir))) return;

        // A dispersing beam moves an AXYZ block that sits one step along DIRECTION to two steps
        // out, if the isAir check passes there.
        if (beam.effect instanceof EffectDisperse) {
            BlockState axyz = world.getBlockState(pos.relative(dir));
            BlockState beyond = world.getBlockState(pos.relative(dir, 2));
            if (axyz.getBlock() == ModBlocks.AXYZ.get() && beyond.isAir()) {
                BlockAXYZ axyzBlock = ModBlocks.AXYZ.get();
                DimWithPos from = new DimWithPos(world, pos.relative(dir));
                DimWithPos to = new DimWithPos(world, pos.relative(dir, 2));
                // If the AXYZ block was moved before, its recorded mouth carries over; otherwise
                // its current position becomes the mouth.
                DimWithPos mouth = axyzBlock.mappedPositions.getOrDefault(from, from);

                world.playSound(null, pos.relative(dir, 2), SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 1f, 1f);
                // The AXYZ state was read into axyz beforehand, so clearing the old spot first
                // does not lose it.
                world.setBlockAndUpdate(pos.relative(dir), Blocks.AIR.defaultBlockState());
                world.setBlockAndUpdate(pos.relative(dir, 2), axyz);

                // The mapping is stored under the new position, then persisted by save after the
                // map changes.
                axyzBlock.mappedPositions.put(to, mouth);
                axyzBlock.save(world);
                // Runs after setBlockAndUpdate, so it reaches the block entity at the new
                // position.
                if (world.getBlockEntity(to.pos()) instanceof TileAXYZ tile) tile.setPartner(mouth);
                return;
            } else if (beyond.getBlock() == ModBlocks.AXYZ.get())
                return;
        }
        // If the isEmptyBlock check fails one step ahead, the new beam starts 0.9375 along the unit
        // slope past the side centre. For a slope (0,0,-1) that is an offset of (0,0,-0.9375).
        if (!world.isEmptyBlock(pos.relative(dir))) {
            Vec3 offset = beam.slope.normalize().scale(0.9375D);
            beam.createSimilarBeam(PosUtils.getSideCenter(pos, dir).add(offset), PosUtils.getVecFromFacing(dir)).spawn();
        } else beam.createSimilarBeam(PosUtils.getSideCenter(pos, dir), PosUtils.getVecFromFacing(dir)).spawn();
    }
}
