/*
 * A light bridge block with unbreakable hardness and no loot that accepts only EffectAttract and
 * always reports it should emit.
 */
package com.rentalio.refraction.common.block;

import com.rentalio.refraction.api.beam.Effect;
import com.rentalio.refraction.common.effect.EffectAttract;
import com.rentalio.refraction.init.ModBlocks;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

@SuppressWarnings("deprecation")
public class BlockLightBridge extends BlockLightBridgeBase {
	
	public BlockLightBridge() {
		// Hardness -1 makes it unbreakable, the large second value gives it very high blast
		// resistance, and noLootTable means it never drops anything.
		super(BlockBehaviour.Properties.of().mapColor(MapColor.NONE).strength(-1, 3600000.0f)
						.sound(SoundType.GLASS)
						.noOcclusion()
						.lightLevel(state -> 15)
						.noLootTable()
		);
	}

	@Override
	protected boolean checkEffect(Effect effect) {
		// Only EffectAttract passes this check; every other Effect returns false.
		return effect instanceof EffectAttract;
	}

	@Override
	protected BlockLightBridgeBase getBridgeBlock() {
		// The bridge block is looked up from the ModBlocks registry on each call.
		return ModBlocks.LIGHT_BRIDGE.get();
	}

	@Override
	public boolean shouldEmit(@Nonnull Level world, @Nonnull BlockPos pos) {
		// Returns true at every position, with no redstone or inventory condition.
		return true;
	}
}
