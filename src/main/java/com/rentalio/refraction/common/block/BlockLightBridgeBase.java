package com.rentalio.refraction.common.block;

import com.rentalio.refraction.api.ConfigValues;
import com.rentalio.refraction.api.beam.Effect;
import com.rentalio.refraction.api.soundmanager.ISoundEmitter;
import com.rentalio.refraction.api.soundmanager.SoundManager;
import com.rentalio.refraction.init.ModBlocks;
import com.rentalio.refraction.init.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Hard-light bridge blocks that an electron exciter lays in front of itself while a beam of the
 * right effect feeds it.
 */
public abstract class BlockLightBridgeBase extends Block implements ISoundEmitter {

	public BlockLightBridgeBase(Properties properties) {
		super(properties);
	}

	/** Whether a beam with this effect builds this kind of bridge. */
	protected abstract boolean checkEffect(Effect effect);

	protected abstract BlockLightBridgeBase getBridgeBlock();

	/**
	 * Lays the bridge that the effect builds from the block after start along facing, over air,
	 * beam light and other bridges, up to BEAM_RANGE blocks.
	 *
	 * @return false if no bridge takes this effect
	 */
	static boolean buildBridge(Level world, BlockPos start, Direction facing, Effect effect) {
		BlockLightBridgeBase bridge = null;
		for (Block block : new Block[]{ModBlocks.LIGHT_BRIDGE.get(), ModBlocks.DARK_BRIDGE.get()}) {
			if (((BlockLightBridgeBase) block).checkEffect(effect)) bridge = ((BlockLightBridgeBase) block).getBridgeBlock();
		}
		if (bridge == null) return false;
		for (int distance = 1; distance < ConfigValues.BEAM_RANGE; distance++) {
			BlockPos pos = start.relative(facing, distance);
			BlockState state = world.getBlockState(pos);
			if (state.is(bridge)) continue;
			if (!state.isAir() && !(state.getBlock() instanceof BlockLightBridgeBase) && !(state.getBlock() instanceof BlockBeamLight)) break;
			world.setBlockAndUpdate(pos, bridge.defaultBlockState());
			if (distance == 1) SoundManager.INSTANCE.addSpeakerNode(ModSounds.BRIDGE_SPEAKER, world, pos);
		}
		return true;
	}
}
