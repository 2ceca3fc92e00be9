/*
 * Names each unordered pair of distinct faces exactly once: the 15 constants are the 3 opposite
 * pairs and the 12 perpendicular ones, all 15 pairs of the six directions. The lowercase constant
 * name is both the serialized name and the toString form.
 */
package com.rentalio.refraction.api;

import java.util.Locale;

import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;

/**
 * The two faces an optic fibre joins.
 */
public enum EnumBiFacing implements StringRepresentable {
	DOWN_UP(Direction.DOWN, Direction.UP),
	NORTH_SOUTH(Direction.NORTH, Direction.SOUTH),
	WEST_EAST(Direction.WEST, Direction.EAST),
	UP_NORTH(Direction.UP, Direction.NORTH),
	UP_SOUTH(Direction.UP, Direction.SOUTH),
	UP_WEST(Direction.UP, Direction.WEST),
	UP_EAST(Direction.UP, Direction.EAST),
	DOWN_NORTH(Direction.DOWN, Direction.NORTH),
	DOWN_SOUTH(Direction.DOWN, Direction.SOUTH),
	DOWN_WEST(Direction.DOWN, Direction.WEST),
	DOWN_EAST(Direction.DOWN, Direction.EAST),
	NORTH_WEST(Direction.NORTH, Direction.WEST),
	NORTH_EAST(Direction.NORTH, Direction.EAST),
	SOUTH_WEST(Direction.SOUTH, Direction.WEST),
	SOUTH_EAST(Direction.SOUTH, Direction.EAST);

	public final Direction first;
	public final Direction second;

	EnumBiFacing(Direction first, Direction second) {
		this.first = first;
		this.second = second;
	}

	public boolean contains(Direction direction) {
		return first == direction || second == direction;
	}

	/** The other end of a fibre entered through one of its ends. */
	public Direction getOther(Direction direction) {
		// A direction at neither end yields first, so callers must pass one that contains accepts;
		// NORTH_SOUTH.getOther(EAST) gives NORTH.
		return first == direction ? second : first;
	}

	/** The fibre joining two different faces. */
	public static EnumBiFacing of(Direction a, Direction b) {
		// Since each pair occurs once, the search finds it in either argument order: of(EAST, UP)
		// gives UP_EAST. Equal faces do not throw but give the first constant holding that face,
		// so of(UP, UP) gives DOWN_UP.
		for (EnumBiFacing facing : values()) {
			if (facing.contains(a) && facing.contains(b)) return facing;
		}
		// Any two non-null directions match some constant, so only a null argument gets here.
		throw new IllegalArgumentException(a + " and " + b);
	}

	@Override
	public String getSerializedName() {
		// Locale.ROOT keeps the lowercasing independent of the default locale, so NORTH_WEST
		// always gives north_west.
		return name().toLowerCase(Locale.ROOT);
	}

	@Override
	public String toString() {
		return getSerializedName();
	}
}
