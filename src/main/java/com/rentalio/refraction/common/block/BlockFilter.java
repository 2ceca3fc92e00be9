/*
 * A glass block whose TYPE state picks a filter colour. For each beam it takes, it spawns a new
 * beam from its centre with the same slope. The new colour is the channel-wise product of beam and
 * filter colours, and its alpha is scaled down. stackFor builds the item that carries a type as
 * its ordinal.
 */
package com.rentalio.refraction.common.block;

import com.rentalio.refraction.api.ItemData;
import com.rentalio.refraction.api.RefractionTooltips;
import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.api.beam.ILightSink;
import com.rentalio.refraction.init.ModItems;

import java.awt.Color;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.Vec3;

/**
 * Coloured glass: a beam goes on through it with only the part of its colour that the glass lets
 * through.
 */
public class BlockFilter extends Block implements ILightSink {

	public static final EnumProperty<EnumFilterType> TYPE = EnumProperty.create("type", EnumFilterType.class);

	public BlockFilter() {
		super(BlockBehaviour.Properties.of().mapColor(MapColor.NONE).strength(0.3F).sound(SoundType.GLASS).noOcclusion());
		registerDefaultState(defaultBlockState().setValue(TYPE, EnumFilterType.RED));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(TYPE);
	}

	/** A filter item that places the given type. */
	public static ItemStack stackFor(EnumFilterType type) {
		ItemStack stack = new ItemStack(ModItems.FILTER.get());
		// Stored as the ordinal, so reordering EnumFilterType changes which colour existing items
		// place.
		ItemData.putInt(stack, "FilterColor", type.ordinal());
		return stack;
	}

	@Override
	public boolean handleBeam(@Nonnull Level world, @Nonnull BlockPos pos, @Nonnull Beam beam) {
		Color in = beam.getColor();
		int filter = world.getBlockState(pos).getValue(TYPE).color;
		// Each channel is scaled by the filter's channel over 255. For example, a beam of (200,
		// 100, 50) through PINK (255, 175, 175) gives (200, 68, 34).
		int red = in.getRed() * (filter >> 16 & 0xFF) / 255;
		int green = in.getGreen() * (filter >> 8 & 0xFF) / 255;
		int blue = in.getBlue() * (filter & 0xFF) / 255;
		int brightest = Math.max(in.getRed(), Math.max(in.getGreen(), in.getBlue()));
		int passed = Math.max(red, Math.max(green, blue));
		// Strength falls with the share of the brightest channel that gets through.
		if (passed == 0 || brightest == 0) return true;
		// In the pink example the brightest channel is 200 and 200 passes, so alpha is kept. A
		// full red (255, 0, 0) through PURPLE (128, 0, 128) becomes red 128 at alpha times
		// 128/255, and through BLUE it passes nothing.
		Color out = new Color(red, green, blue, in.getAlpha() * passed / brightest);
		beam.createSimilarBeam(Vec3.atCenterOf(pos), beam.slope, beam.similarEffect(out)).spawn();
		return true;
	}

	@Override
	public void appendHoverText(@Nonnull ItemStack stack, @Nonnull Item.TooltipContext context, @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flag) {
		RefractionTooltips.simpleName(this, tooltip);
	}

	/**
	 * The serialized names are the lower-case constant names, used as the TYPE state values.
	 */
	public enum EnumFilterType implements StringRepresentable {
		RED(0xFF0000),
		GREEN(0x00FF00),
		BLUE(0x0000FF),
		YELLOW(0xFFFF00),
		PINK(0xFFAFAF),
		PURPLE(0x800080);

		/** 0xRRGGBB */
		public final int color;

		EnumFilterType(int color) {
			this.color = color;
		}

		@Override
		public String getSerializedName() {
			return name().toLowerCase(Locale.ROOT);
		}

		@Override
		public String toString() {
			return getSerializedName();
		}
	}
}
