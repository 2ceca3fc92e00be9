/*
 * A fibre block whose FACING names an unordered pair of faces. getStateForPlacement picks the pair
 * from neighbours that accept a fibre, and getAvailableFacings tells a neighbour where this fibre
 * leads. A beam entering through one of the pair is walked by carry through chained fibres; it
 * arrives from the world through handleBeam or from another connectable block through
 * handleFiberBeam. At the end of the chain, a new beam out of the exit face goes to the next block
 * if that block is IOpticConnectable.
 */
package com.rentalio.refraction.common.block;

import com.rentalio.refraction.api.ConfigValues;
import com.rentalio.refraction.api.EnumBiFacing;
import com.rentalio.refraction.api.IOpticConnectable;
import com.rentalio.refraction.api.PosUtils;
import com.rentalio.refraction.api.RefractionTooltips;
import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.api.beam.ILightSink;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A fibre joining two faces. A beam that hits one end runs along the joined fibres and is handed
 * to the block at the far end if that block takes fibres.
 */
public class BlockOpticFiber extends Block implements IOpticConnectable, ILightSink {

	/**
	 * A pair of faces: contains tests membership and getOther gives the other member of the pair.
	 */
	public static final EnumProperty<EnumBiFacing> FACING = EnumProperty.create("facing", EnumBiFacing.class);

	public BlockOpticFiber() {
		super(BlockBehaviour.Properties.of().mapColor(MapColor.NONE).strength(0.3F).sound(SoundType.GLASS).noOcclusion());
		registerDefaultState(defaultBlockState().setValue(FACING, EnumBiFacing.NORTH_SOUTH));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}

	/**
	 * Joins the first two neighbours that take a fibre on the side facing it; an end with no such
	 * neighbour runs straight on along the clicked face.
	 */
	@Nullable
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The order of Direction.values decides which two neighbours win when more than two
		// qualify.
		List<Direction> ends = new ArrayList<>();
		for (Direction side : Direction.values()) {
			BlockPos next = context.getClickedPos().relative(side);
			BlockState state = context.getLevel().getBlockState(next);
			// The neighbour is asked with the side that points from this block toward it; a
			// non-empty answer means it has an open end there.
			if (state.getBlock() instanceof IOpticConnectable connectable && ends.size() < 2
					&& !connectable.getAvailableFacings(state, context.getLevel(), next, side).isEmpty())
				ends.add(side);
		}
		Direction face = context.getClickedFace();
		// With no qualifying neighbour, the fibre runs from the clicked face to its opposite; with
		// one, it runs from that neighbour straight through. For example, one fibre to the east
		// gives EAST and WEST, and no neighbour with the top face clicked gives UP and DOWN.
		if (ends.isEmpty()) ends.add(face);
		if (ends.size() < 2) ends.add(ends.get(0) == face ? face.getOpposite() : ends.get(0).getOpposite());
		return defaultBlockState().setValue(FACING, EnumBiFacing.of(ends.get(0), ends.get(1)));
	}

	@Nonnull
	@Override
	public List<Direction> getAvailableFacings(@Nonnull BlockState state, @Nonnull BlockGetter source, @Nonnull BlockPos pos, @Nonnull Direction facing) {
		EnumBiFacing fiber = state.getValue(FACING);
		// The caller passes the side pointing from itself to this block, so its opposite is this
		// block's face toward the caller. For example, with FACING of WEST and UP, a call with
		// EAST returns [UP], and a call with NORTH returns nothing.
		return fiber.contains(facing.getOpposite()) ? List.of(fiber.getOther(facing.getOpposite())) : List.of();
	}

	@Override
	public boolean handleBeam(@Nonnull Level world, @Nonnull BlockPos pos, @Nonnull Beam beam) {
		// Only a hit on one of the two end faces enters the fibre; hits on other faces do nothing
		// but still return true.
		if (beam.trace instanceof BlockHitResult hit && world.getBlockState(pos).getValue(FACING).contains(hit.getDirection()))
			carry(world, pos, hit.getDirection(), beam);
		return true;
	}

	@Override
	public void handleFiberBeam(Level world, BlockPos pos, Beam beam) {
		// The entry face is opposite the slope's nearest axis direction: a beam heading east
		// enters through the west face.
		Direction in = Direction.getNearest(beam.slope.x, beam.slope.y, beam.slope.z).getOpposite();
		if (world.getBlockState(pos).getValue(FACING).contains(in)) carry(world, pos, in, beam);
	}

	/** Runs from the fibre at pos, entered through the face in, to the end of the line. */
	private static void carry(Level world, BlockPos pos, Direction in, Beam beam) {
		// The walk stops after BEAM_RANGE steps, so a closed loop of fibres, or any longer chain,
		// ends with no output.
		for (int length = 0; length < ConfigValues.BEAM_RANGE; length++) {
			Direction out = world.getBlockState(pos).getValue(FACING).getOther(in);
			BlockPos next = pos.relative(out);
			BlockState state = world.getBlockState(next);
			// The next block continues the line only if it is a fibre with an end facing back at
			// this one; the walk then enters it through that face.
			if (state.getBlock() instanceof BlockOpticFiber && state.getValue(FACING).contains(out.getOpposite())) {
				pos = next;
				in = out.getOpposite();
			} else {
				if (state.getBlock() instanceof IOpticConnectable connectable)
					connectable.handleFiberBeam(world, next, beam.createSimilarBeam(Vec3.atCenterOf(pos), PosUtils.getVecFromFacing(out)));
				return;
			}
		}
	}

	@Override
	public void appendHoverText(@Nonnull ItemStack stack, @Nonnull Item.TooltipContext context, @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flag) {
		RefractionTooltips.simpleName(this, tooltip);
	}
}
