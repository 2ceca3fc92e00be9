package com.rentalio.refraction.api.beam;

import com.rentalio.refraction.api.ConfigValues;
import com.rentalio.refraction.api.Utils;
import com.rentalio.refraction.api.raytrace.ILaserTrace;
import com.rentalio.refraction.common.block.BlockBeamLight;
import com.rentalio.refraction.common.effect.EffectAesthetic;
import com.rentalio.refraction.integration.IntegrationEvents;

import java.awt.Color;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;

/**
 * A straight beam of light from initLoc along slope. Sources fire a new one every tick.
 */
public class Beam {
	private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

	public Level world;
	public Vec3 initLoc;
	/** Where the beam stopped: the hit, or the end of its range. */
	public Vec3 finalLoc;
	/** Unit direction. */
	public Vec3 slope;
	@Nullable
	public HitResult trace;
	public Effect effect;
	public String customName = "";
	public double range = ConfigValues.BEAM_RANGE;
	@Nullable
	public UUID owner;
	/** Beams this one descends from, for the bounce limit. */
	private int bounces;

	public Beam(Level world, Vec3 initLoc, Vec3 slope, Effect effect) {
		this.world = world;
		this.initLoc = initLoc;
		this.finalLoc = initLoc;
		this.slope = slope.normalize();
		this.effect = effect;
	}

	public Beam setOwner(@Nullable UUID owner) {
		this.owner = owner;
		return this;
	}

	public Beam createSimilarBeam(Vec3 init, Vec3 slope) {
		return createSimilarBeam(init, slope, effect);
	}

	/** A beam with this one's owner and name, one bounce further along. */
	public Beam createSimilarBeam(Vec3 init, Vec3 slope, Effect effect) {
		Beam beam = new Beam(world, init, slope, effect);
		beam.owner = owner;
		beam.customName = customName;
		beam.bounces = bounces + 1;
		return beam;
	}

	/** The effect's colour; its alpha is the strength. */
	public Color getColor() {
		return effect.getColor();
	}

	public int getAlpha() {
		return getColor().getAlpha();
	}

	public boolean isAesthetic() {
		return effect instanceof EffectAesthetic;
	}

	/** A fresh effect for a part of this beam in another colour; aesthetic beams stay aesthetic. */
	public Effect similarEffect(Color color) {
		return isAesthetic() ? new EffectAesthetic().setColor(color) : EffectTracker.getEffect(color);
	}

	/**
	 * Traces the beam and, on the server, hands it to what it hits, its path and the clients.
	 */
	public void spawn() {
		if (bounces > ConfigValues.BEAM_BOUNCE_LIMIT || slope.lengthSqr() == 0) return;
		range = IntegrationEvents.limitRange(this);
		Vec3 end = initLoc.add(slope.scale(range));
		BlockHitResult hit = traceBlocks(end);
		finalLoc = hit != null ? hit.getLocation() : end;
		trace = hit != null ? hit : BlockHitResult.miss(end, Direction.getNearest(slope.x, slope.y, slope.z), BlockPos.containing(end));
		if (world.isClientSide) return;

		LivingEntity reflector = touchEntities();
		if (hit != null && reflector == null) {
			BlockPos pos = hit.getBlockPos();
			if (world.getBlockState(pos).getBlock() instanceof ILightSink sink) sink.handleBeam(world, pos, this);
			NeoForge.EVENT_BUS.post(new BeamHitEvent(world, pos, this));
		}
		if (!isAesthetic()) EffectTracker.getBlockTracker(world).addBeam(this);
		BeamLightTracker.addBeam(world, this);
		Utils.HANDLER.fireLaserPacket(this);
		if (reflector != null) reflect(reflector);
	}

	@Nullable
	private BlockHitResult traceBlocks(Vec3 end) {
		int x = Mth.floor(initLoc.x), y = Mth.floor(initLoc.y), z = Mth.floor(initLoc.z);
		int stepX = (int) Math.signum(slope.x), stepY = (int) Math.signum(slope.y), stepZ = (int) Math.signum(slope.z);
		double tMaxX = boundary(initLoc.x, x, slope.x), tMaxY = boundary(initLoc.y, y, slope.y), tMaxZ = boundary(initLoc.z, z, slope.z);
		double tDeltaX = Math.abs(1 / slope.x), tDeltaY = Math.abs(1 / slope.y), tDeltaZ = Math.abs(1 / slope.z);
		// The cell the beam starts in is its source and is never hit.
		while (true) {
			double t;
			if (tMaxX < tMaxY && tMaxX < tMaxZ) {
				t = tMaxX;
				x += stepX;
				tMaxX += tDeltaX;
			} else if (tMaxY < tMaxZ) {
				t = tMaxY;
				y += stepY;
				tMaxY += tDeltaY;
			} else {
				t = tMaxZ;
				z += stepZ;
				tMaxZ += tDeltaZ;
			}
			if (t > range) return null;
			BlockPos pos = new BlockPos(x, y, z);
			BlockState state = world.getBlockState(pos);
			if (state.isAir() || state.getBlock() instanceof BlockBeamLight) continue;
			BlockHitResult hit = state.getBlock() instanceof ILaserTrace laserTrace
					? laserTrace.collisionRayTraceLaser(state, world, pos, initLoc, end)
					: state.getCollisionShape(world, pos).clip(initLoc, end, pos);
			if (hit != null) return hit;
		}
	}

	private static double boundary(double start, int cell, double dir) {
		if (dir == 0) return Double.POSITIVE_INFINITY;
		return ((dir > 0 ? cell + 1 : cell) - start) / dir;
	}

	/**
	 * Sets on fire what the beam passes through, as the harm settings say. The nearest entity in
	 * full reflective armour stops the beam there; it is returned.
	 */
	@Nullable
	private LivingEntity touchEntities() {
		if (isAesthetic()) return null;
		LivingEntity reflector = null;
		double nearest = Double.MAX_VALUE;
		for (Entity entity : world.getEntitiesOfClass(Entity.class, new AABB(initLoc, finalLoc).inflate(1))) {
			AABB box = entity.getBoundingBox();
			if (box.contains(initLoc)) continue;
			Vec3 at = box.clip(initLoc, finalLoc).orElse(null);
			if (at == null) continue;
			if (entity instanceof LivingEntity living && wearsReflectiveArmor(living)) {
				double distance = at.distanceToSqr(initLoc);
				if (distance < nearest) {
					nearest = distance;
					reflector = living;
				}
			}
		}
		if (reflector != null) finalLoc = reflector.getBoundingBox().clip(initLoc, finalLoc).orElse(finalLoc);
		for (Entity entity : world.getEntitiesOfClass(Entity.class, new AABB(initLoc, finalLoc).inflate(1))) {
			if (entity == reflector || entity.getBoundingBox().contains(initLoc)) continue;
			if (entity.getBoundingBox().clip(initLoc, finalLoc).isEmpty()) continue;
			if (entity instanceof Player ? ConfigValues.ALL_BEAM_HARM_PLAYERS : ConfigValues.ALL_BEAM_HARM_NON_PLAYERS)
				entity.igniteForSeconds(1);
		}
		return reflector;
	}

	private static boolean wearsReflectiveArmor(LivingEntity entity) {
		for (EquipmentSlot slot : ARMOR) {
			if (!(entity.getItemBySlot(slot).getItem() instanceof IReflectiveArmor)) return false;
		}
		return true;
	}

	/** Sends the beam back the way it came, its strength divided by the armour's constant. */
	private void reflect(LivingEntity reflector) {
		ItemStack chest = reflector.getItemBySlot(EquipmentSlot.CHEST);
		double divisor = ((IReflectiveArmor) chest.getItem()).reflectionDampeningConstant(chest, effect);
		Color color = getColor();
		int alpha = (int) Math.min(255, color.getAlpha() / divisor);
		Effect weakened = similarEffect(new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha));
		// Starts just off the armour, so the way back does not meet the wearer again.
		createSimilarBeam(finalLoc.subtract(slope.scale(0.01)), slope.reverse(), weakened).spawn();
	}
}
