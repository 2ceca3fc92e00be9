/*
 * While it receives light and has redstone power, spawns eight decorative beams each server tick.
 * The beams leave its centre, spread evenly round the axis of its FACING, lean 30 degrees away
 * from the mount face and turn with game time. It also keeps clients told of the incoming colour.
 * serverTick syncs whenever the colour changes and saveAdditional writes it. On the client,
 * loadAdditional rebuilds a beam of that colour for the renderer.
 */
package com.rentalio.refraction.common.tile;

import com.rentalio.refraction.api.MultipleBeamTile;
import com.rentalio.refraction.api.PosUtils;
import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.common.block.BlockDiscoBall;
import com.rentalio.refraction.common.effect.EffectAesthetic;
import com.rentalio.refraction.init.ModBlockEntities;

import java.awt.Color;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * While powered and lit, turns its light into eight harmless beams that spin round, leaning away
 * from the face it hangs on. They light no blocks.
 */
public class TileDiscoBall extends MultipleBeamTile {

	private static final int BEAMS = 8;
	private static final double TILT = Math.toRadians(30);

	public TileDiscoBall(BlockPos pos, BlockState state) {
		super(ModBlockEntities.DISCO_BALL.get(), pos, state);
	}

	/** The colour last sent to the clients, 0 for none. */
	private int shownColor;

	@Override
	public void serverTick() {
		if (level == null || level.isClientSide) return;
		// 0 stands for no light; a colour whose packed ARGB is also 0 looks the same.
		int color = outputBeam == null ? 0 : outputBeam.getColor().getRGB();
		if (color != shownColor) {
			shownColor = color;
			sync();
		}
		if (outputBeam == null) return;
		// Either a direct signal or any neighbour signal above 0 lets it fire; with neither it
		// stops here.
		if (!level.hasNeighborSignal(worldPosition) && level.getBestNeighborSignal(worldPosition) <= 0) return;
		Vec3 mount = PosUtils.getVecFromFacing(getBlockState().getValue(BlockDiscoBall.FACING));
		// u is an axis not parallel to mount: X when mounted on a floor or ceiling, Y otherwise. v
		// = mount × u is then perpendicular to both, giving a plane round the mount axis.
		Vec3 u = Math.abs(mount.y) > 0.5 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
		Vec3 v = mount.cross(u);
		for (int i = 0; i < BEAMS; i++) {
			// 2 degrees per game tick gives a full turn every 180 ticks; eight beams sit 45
			// degrees apart.
			double angle = Math.toRadians(level.getGameTime() * 2 + i * 360.0 / BEAMS);
			Vec3 around = u.scale(Math.cos(angle)).add(v.scale(Math.sin(angle)));
			// around is a unit vector in the plane, so cos 30° times it minus sin 30° times mount
			// is a unit direction tilted 30 degrees away from mount.
			Vec3 slope = around.scale(Math.cos(TILT)).subtract(mount.scale(Math.sin(TILT)));
			Beam beam = outputBeam.createSimilarBeam(Vec3.atCenterOf(worldPosition), slope,
					new EffectAesthetic().setColor(outputBeam.getColor()));
			beam.customName = "disco_ball_beam";
			beam.spawn();
		}
	}

	/** The renderer draws the light's colour, so clients get it with the tile. */
	@Override
	protected void saveAdditional(@Nonnull CompoundTag tag, @Nonnull HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		if (outputBeam != null) tag.putInt("color", outputBeam.getColor().getRGB());
	}

	@Override
	public void loadAdditional(@Nonnull CompoundTag tag, @Nonnull HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		// Only a client rebuilds outputBeam from the tag, pointing up from the centre; a tag
		// without "color" clears it.
		if (level != null && level.isClientSide)
			outputBeam = !tag.contains("color") ? null : new Beam(level, Vec3.atCenterOf(worldPosition), new Vec3(0, 1, 0),
					new EffectAesthetic().setColor(new Color(tag.getInt("color"), true)));
	}
}
