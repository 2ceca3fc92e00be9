package com.rentalio.refraction.common.block;

import com.rentalio.refraction.api.ConfigValues;
import com.rentalio.refraction.api.RefractionTooltips;
import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.api.beam.ILightSink;

import java.awt.Color;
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
import net.minecraft.world.phys.Vec3;

/**
 * Splits a beam into its red, green and blue parts. Each enters straight and leaves through a face
 * tilted by the angle APEX, bent there by Snell's law with its own index of refraction.
 */
public class BlockPrism extends Block implements ILightSink {

	private static final double APEX = Math.toRadians(30);

	public BlockPrism() {
		super(BlockBehaviour.Properties.of().mapColor(MapColor.NONE).strength(0.3F).sound(SoundType.GLASS).noOcclusion());
	}

	@Override
	public boolean handleBeam(@Nonnull Level world, @Nonnull BlockPos pos, @Nonnull Beam beam) {
		Vec3 d = beam.slope;
		// The exit face leans toward a side of the beam: horizontal beams lean up, vertical ones
		// lean east.
		Vec3 side = Math.abs(d.y) > 0.99 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
		Vec3 side2 = side.subtract(d.scale(side.dot(d))).normalize();
		Vec3 exitNormal = d.scale(Math.cos(APEX)).add(side2.scale(Math.sin(APEX)));
		Color color = beam.getColor();
		int[] parts = {color.getRed(), color.getGreen(), color.getBlue()};
		double[] iors = {ConfigValues.RED_IOR, ConfigValues.GREEN_IOR, ConfigValues.BLUE_IOR};
		for (int i = 0; i < 3; i++) {
			if (parts[i] == 0) continue;
			Color part = new Color(i == 0 ? parts[i] : 0, i == 1 ? parts[i] : 0, i == 2 ? parts[i] : 0, color.getAlpha() * parts[i] / 255);
			Vec3 out = refract(d, exitNormal.reverse(), iors[i], ConfigValues.AIR_IOR);
			beam.createSimilarBeam(Vec3.atCenterOf(pos), out, beam.similarEffect(part)).spawn();
		}
		return true;
	}

	/**
	 * Snell's law: the direction of a ray d (unit) crossing a surface whose unit normal n faces
	 * the incoming ray, from index n1 into index n2. Past the critical angle it reflects.
	 */
	public static Vec3 refract(Vec3 d, Vec3 n, double n1, double n2) {
		double eta = n1 / n2;
		double cosI = -d.dot(n);
		double k = 1 - eta * eta * (1 - cosI * cosI);
		if (k < 0) return d.add(n.scale(2 * cosI));
		return d.scale(eta).add(n.scale(eta * cosI - Math.sqrt(k))).normalize();
	}

	@Override
	public void appendHoverText(@Nonnull ItemStack stack, @Nonnull Item.TooltipContext context, @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flag) {
		RefractionTooltips.simpleName(this, tooltip);
	}
}
