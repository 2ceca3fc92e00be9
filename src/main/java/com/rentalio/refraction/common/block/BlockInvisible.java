/*
 * A plain block with no model and no collision that can still be broken, with a strength of 1, and
 * is shown on maps in the metal colour.
 */
package com.rentalio.refraction.common.block;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Renders as RenderShape.INVISIBLE. getCollisionShape returns the same shape whatever the state, position or
 * context.
 */
public class BlockInvisible extends Block {

	public BlockInvisible() {
		// noOcclusion keeps neighbouring faces from being culled against this block, and
		// noCollission agrees with the empty collision shape below.
		super(BlockBehaviour.Properties.of().mapColor(MapColor.METAL)
				.strength(1F)
				.noOcclusion()
				.noCollission());
	}

	@Nonnull
	@Override
	public RenderShape getRenderShape(@Nonnull BlockState blockState) {
		return RenderShape.INVISIBLE;
	}

	@Nonnull
	@Override
	public VoxelShape getCollisionShape(@Nonnull BlockState state, @Nonnull BlockGetter world, @Nonnull BlockPos pos, @Nonnull CollisionContext context) {
		// Empty for every input, so entities pass through this block wherever it stands.
		return Shapes.empty();
	}

}
