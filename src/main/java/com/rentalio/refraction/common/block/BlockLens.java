package com.rentalio.refraction.common.block;

import com.rentalio.refraction.api.ConfigValues;
import com.rentalio.refraction.api.RefractionTooltips;
import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.api.beam.ILightSink;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A convex lens: both faces are spheres of RADIUS blocks. A beam is bent from air into glass where
 * it enters and back into air where it leaves, so beams off the lens's middle turn toward it.
 */
public class BlockLens extends Block implements ILightSink {

	private static final double RADIUS = 2;

	public BlockLens() {
		super(BlockBehaviour.Properties.of().mapColor(MapColor.NONE).strength(0.3F).sound(SoundType.GLASS).noOcclusion());
	}

	@Override
	public boolean handleBeam(@Nonnull Level world, @Nonnull BlockPos pos, @Nonnull Beam beam) {
		Vec3 d = beam.slope;
		Vec3 center = Vec3.atCenterOf(pos);
		Vec3 hit = beam.trace instanceof BlockHitResult result ? result.getLocation() : center;
		// How far off the lens's middle the beam passes, across its way.
		Vec3 off = hit.subtract(center);
		off = off.subtract(d.scale(off.dot(d)));
		Vec3 entry = off.subtract(d.scale(RADIUS)).normalize();
		Vec3 inside = BlockPrism.refract(d, entry, ConfigValues.AIR_IOR, ConfigValues.GLASS_IOR);
		Vec3 exit = off.add(d.scale(RADIUS)).normalize().reverse();
		Vec3 out = BlockPrism.refract(inside, exit, ConfigValues.GLASS_IOR, ConfigValues.AIR_IOR);
		beam.createSimilarBeam(center.add(off), out).spawn();
		return true;
	}

	@Override
	public void appendHoverText(@Nonnull ItemStack stack, @Nonnull Item.TooltipContext context, @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flag) {
		RefractionTooltips.simpleName(this, tooltip);
	}
}
