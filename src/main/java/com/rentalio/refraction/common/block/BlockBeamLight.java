/*
 * Places a light source that nothing can see or collide with, and whose brightness and tint come
 * from its block state. Removes itself once the beam tracker stops reporting it as fresh. Placing
 * it on the server starts a scheduled-tick loop: each tick re-arms the check while the position
 * stays fresh and turns the block to air once it does not. Random ticks run the same freshness
 * check outside that loop. The nested Tint enum maps an arbitrary color to the closest of its
 * fixed hues.
 */
package com.rentalio.refraction.common.block;

import com.rentalio.refraction.api.beam.BeamLightTracker;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Invisible, non-colliding light block with a configurable light level and tint. Uses scheduled
 * ticks to expire itself once the beam light tracker no longer reports it as fresh.
 */
public class BlockBeamLight extends Block {

	/**
	 * Shared vanilla 0–15 level property; the constructor's lightLevel callback emits it directly
	 * as block light.
	 */
	public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL;
	public static final EnumProperty<Tint> COLOR = EnumProperty.create("color", Tint.class);
	/**
	 * Delay in game ticks between freshness checks, used both for the first check after placement
	 * and for each re-arm.
	 */
	public static final int CHECK_INTERVAL = 5;

	public BlockBeamLight() {
		// Being replaceable lets other blocks be placed straight into the light's space, and
		// randomTicks is what makes randomTick below get called at all.
		super(BlockBehaviour.Properties.of()
				.noCollission()
				.noOcclusion()
				.replaceable()
				.noLootTable()
				.randomTicks()
				.lightLevel(state -> state.getValue(LEVEL)));
		// Unless a placer sets other values, a new light is full brightness and white.
		registerDefaultState(stateDefinition.any().setValue(LEVEL, 15).setValue(COLOR, Tint.WHITE));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(LEVEL, COLOR);
	}

	public enum Tint implements net.minecraft.util.StringRepresentable {
		WHITE("white", 0xFFFFFF),
		RED("red", 0xFF3020),
		ORANGE("orange", 0xFF9020),
		YELLOW("yellow", 0xFFE840),
		GREEN("green", 0x30FF40),
		CYAN("cyan", 0x30FFE8),
		BLUE("blue", 0x4060FF),
		PURPLE("purple", 0x9040FF),
		MAGENTA("magenta", 0xFF40FF),
		PINK("pink", 0xFF80B0);

		private final String name;
		public final int rgb;

		Tint(String name, int rgb) {
			this.name = name;
			this.rgb = rgb;
		}

		@Override
		public @javax.annotation.Nonnull String getSerializedName() {
			return name;
		}

		@Override
		public @javax.annotation.Nonnull String toString() {
			return name;
		}

		/**
		 * Returns the tint at the smallest squared RGB distance after scaling the input so its
		 * strongest channel is 255. For example, (128, 0, 0) scales to (255, 0, 0), RED scores 0 +
		 * 48² + 32² = 3328, and no other tint comes closer.
		 */
		public static Tint nearest(java.awt.Color color) {
			// Ignore brightness here; otherwise a dim non-white hue loses all information and
			// rounds to WHITE before the nearest-hue match can run.
			int max = Math.max(1, Math.max(color.getRed(), Math.max(color.getGreen(), color.getBlue())));
			double r = color.getRed() * 255.0 / max;
			double g = color.getGreen() * 255.0 / max;
			double b = color.getBlue() * 255.0 / max;

			Tint best = WHITE;
			double bestDist = Double.MAX_VALUE;
			for (Tint tint : values()) {
				double dr = r - ((tint.rgb >> 16) & 255);
				double dg = g - ((tint.rgb >> 8) & 255);
				double db = b - (tint.rgb & 255);
				double dist = dr * dr + dg * dg + db * db;
				// Strict less-than means a tie keeps the earlier constant in declaration order.
				if (dist < bestDist) {
					bestDist = dist;
					best = tint;
				}
			}
			return best;
		}
	}

	@Override
	public @javax.annotation.Nonnull RenderShape getRenderShape(@javax.annotation.Nonnull BlockState state) {
		return RenderShape.INVISIBLE;
	}

	@Override
	public @javax.annotation.Nonnull VoxelShape getShape(@javax.annotation.Nonnull BlockState state, @javax.annotation.Nonnull BlockGetter level, @javax.annotation.Nonnull BlockPos pos, @javax.annotation.Nonnull CollisionContext context) {
		return Shapes.empty();
	}

	@Override
	public void onPlace(@javax.annotation.Nonnull BlockState state, @javax.annotation.Nonnull Level level, @javax.annotation.Nonnull BlockPos pos, @javax.annotation.Nonnull BlockState oldState, boolean isMoving) {
		if (!level.isClientSide) {
			// Client copies never schedule ticks, so only the server runs the expiry loop.
			level.scheduleTick(pos, this, CHECK_INTERVAL);
		}
	}

	@Override
	public void tick(@javax.annotation.Nonnull BlockState state, @javax.annotation.Nonnull ServerLevel level, @javax.annotation.Nonnull BlockPos pos, @javax.annotation.Nonnull RandomSource random) {
		// While fresh, the block re-arms its own tick, and the loop continues until a check fails.
		if (BeamLightTracker.isFresh(level, pos)) {
			level.scheduleTick(pos, this, CHECK_INTERVAL);
		} else {
			expire(level, pos);
		}
	}

	/** Also expires the light on random ticks once it is no longer fresh. */
	@Override
	public void randomTick(@javax.annotation.Nonnull BlockState state, @javax.annotation.Nonnull ServerLevel level, @javax.annotation.Nonnull BlockPos pos, @javax.annotation.Nonnull RandomSource random) {
		if (!BeamLightTracker.isFresh(level, pos)) {
			expire(level, pos);
		}
	}

	private static void expire(ServerLevel level, BlockPos pos) {
		// These flags send the change to clients but leave out UPDATE_NEIGHBORS and suppress shape
		// updates, so removing the light does not trigger neighbour updates.
		level.setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(),
			Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
	}
}
