/*
 * Defines a dark bridge block through the hooks of BlockLightBridgeBase: it accepts only burn
 * effects, names the registered dark bridge as its bridge block, never emits, and shows smoke on
 * its top face.
 */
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
		// A hardness of -1 makes the block unbreakable by players, the huge resistance withstands
		// explosions, and with no loot table it drops nothing.
		super(BlockBehaviour.Properties.of()
				.mapColor(MapColor.NONE)
				.strength(-1, 3600000.0F)
				.sound(SoundType.GLASS)
				.noOcclusion()
				.randomTicks()
				.noLootTable());
	}

	@Override
	public void randomTick(@Nonnull BlockState state, @Nonnull ServerLevel world, @Nonnull BlockPos pos, @Nonnull RandomSource random) {
		// Random ticks do nothing for this bridge.
	}

	@Override
	public void animateTick(@Nonnull BlockState stateIn, @Nonnull Level worldIn, @Nonnull BlockPos pos, @Nonnull RandomSource rand) {
		// Places one still smoke particle at a random x and z within the block, just above its top
		// face.
		worldIn.addParticle(ParticleTypes.SMOKE, pos.getX() + rand.nextDouble(), pos.getY() + 1.01, pos.getZ() + rand.nextDouble(), 0, 0, 0);
	}

	@Override
	protected boolean checkEffect(Effect effect) {
		// Subclasses of EffectBurn also pass this instanceof check.
		return effect instanceof EffectBurn;
	}

	@Override
	protected BlockLightBridgeBase getBridgeBlock() {
		return ModBlocks.DARK_BRIDGE.get();
	}

	@Override
	public boolean shouldEmit(@Nonnull Level world, @Nonnull BlockPos pos) {
		// Returns false for every position and world.
		return false;
	}

}
