package com.rentalio.refraction.common.block;

import com.rentalio.refraction.api.beam.Effect;
import com.rentalio.refraction.common.effect.EffectBurn;
import com.rentalio.refraction.init.ModBlocks;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

public class BlockDarkBridge extends BlockLightBridgeBase {

	public BlockDarkBridge() {
		super(BlockBehaviour.Properties.m_284310_()
				.m_284180_(MapColor.f_283808_)
				.m_60913_(-1, 3600000.0F)
				.m_60918_(SoundType.f_56744_)
				.m_60955_()
				.m_60977_()
				.m_222994_());
	}

	@Override
	public void m_213898_(@Nonnull BlockState state, @Nonnull ServerLevel world, @Nonnull BlockPos pos, @Nonnull RandomSource random) {
		// Random ticks do nothing for this bridge.
	}

	@Override
	public void m_214162_(@Nonnull BlockState stateIn, @Nonnull Level worldIn, @Nonnull BlockPos pos, @Nonnull RandomSource rand) {
		// Spawns one particle at a random x and z inside the block, 0.01 above its top face, with
		// zero velocity.
		worldIn.m_7106_(ParticleTypes.f_123762_, pos.m_123341_() + rand.m_188500_(), pos.m_123342_() + 1.01, pos.m_123343_() + rand.m_188500_(), 0, 0, 0);
	}

	@Override
	protected boolean checkEffect(Effect effect) {
		// Only EffectBurn counts as a matching effect for this bridge; every other effect is
		// rejected.
		return effect instanceof EffectBurn;
	}

	@Override
	protected BlockLightBridgeBase getBridgeBlock() {
		// The registered DARK_BRIDGE block must be a BlockLightBridgeBase, or this cast throws.
		return (BlockLightBridgeBase) ModBlocks.DARK_BRIDGE.get();
	}

	@Override
	public boolean shouldEmit(@Nonnull Level world, @Nonnull BlockPos pos) {
		return false;
	}

}
