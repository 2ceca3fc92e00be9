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
 * Renders as RenderShape.INVISIBLE. m_5939_ returns the same shape whatever the state, position or
 * context.
 */
public class BlockInvisible extends Block {

	public BlockInvisible() {
		super(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_)
				.m_60978_(1F)
				.m_60955_()
				.m_60910_());
	}

	@Nonnull
	@Override
	public RenderShape m_7514_(@Nonnull BlockState blockState) {
		// The same for every state, so no model is drawn for any of them.
		return RenderShape.INVISIBLE;
	}

	@Nonnull
	@Override
	public VoxelShape m_5939_(@Nonnull BlockState state, @Nonnull BlockGetter world, @Nonnull BlockPos pos, @Nonnull CollisionContext context) {
		return Shapes.m_83040_();
	}

}
