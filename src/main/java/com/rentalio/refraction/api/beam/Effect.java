package com.rentalio.refraction.api.beam;

import java.awt.Color;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import java.util.List;

/**
 * What a beam does to the cells it crosses. Carries the beam's colour; its alpha is the strength.
 * Each beam holds its own instance.
 */
public abstract class Effect {
	private Color color = Color.WHITE;

	public Effect setColor(Color color) {
		this.color = color;
		return this;
	}

	public Color getColor() {
		return color;
	}

	/**
	 * Runs on the server at a cell the beam crossed, once the trigger and fail rolls passed.
	 */
	public abstract void run(Level world, BlockPos pos);

	protected static List<Entity> entitiesIn(Level world, BlockPos pos) {
		return world.getEntitiesOfClass(Entity.class, new AABB(pos));
	}
}
