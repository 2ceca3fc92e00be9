/*
 * Pairs a block position with the dimension it belongs to, so it can act as a value key. It
 * converts to and from a compact "dimension;packedPos" string.
 */
package com.rentalio.refraction.api;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public record DimWithPos(ResourceKey<Level> dim, BlockPos pos) {

    public DimWithPos(Level level, BlockPos pos) {
        this(level.dimension(), pos);
    }

    public DimWithPos(ResourceKey<Level> dim, BlockPos pos) {
        this.dim = dim;
        // Storing pos.immutable() keeps a mutable position passed in by the caller from changing
        // this record afterwards.
        this.pos = pos.immutable();
    }

    @Override
    public @NotNull String toString() {
        return dim.location() + ";" + pos.asLong();
    }

    public static DimWithPos fromString(String s) {
        // The last ';' is used so that the tail is always the packed long. If there is no ';',
        // split is -1 and substring throws. For example, "minecraft:overworld;0" gives
        // BlockPos.of(0), the origin.
        int split = s.lastIndexOf(';');
        ResourceKey<Level> dim = ResourceKey.create(Registries.DIMENSION,
                ResourceLocation.parse(s.substring(0, split)));
        BlockPos pos = BlockPos.of(Long.parseLong(s.substring(split + 1)));
        return new DimWithPos(dim, pos);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DimWithPos that)) return false;
        return dim.equals(that.dim) && pos.equals(that.pos);
    }
}
