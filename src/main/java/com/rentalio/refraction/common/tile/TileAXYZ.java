/*
 * Block entity that stores an optional partner location and saves it as a string under "partner".
 * On the server it also copies the binding into the BlockAXYZ block's shared mappedPositions map.
 * Both setPartner and loadAdditional call registerIfBound, so the map is filled whether the
 * partner is set live or read back from a save.
 */
package com.rentalio.refraction.common.tile;

import com.rentalio.refraction.api.DimWithPos;
import com.rentalio.refraction.common.block.BlockAXYZ;
import com.rentalio.refraction.init.ModBlockEntities;
import com.rentalio.refraction.init.ModBlocks;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TileAXYZ extends BlockEntity {

    /**
     * Null means unbound: nothing is saved, and nothing is registered in the block's map.
     */
    @Nullable
    private DimWithPos partner = null;

    public TileAXYZ(BlockPos pos, BlockState state) {
        super(ModBlockEntities.AXYZ.get(), pos, state);
    }

    public void setPartner(@Nullable DimWithPos partner) {
        this.partner = partner;
        registerIfBound();
        setChanged();
    }

    @Nullable
    public DimWithPos getPartner() {
        return partner;
    }

    @Override
    protected void saveAdditional(@Nonnull CompoundTag nbt, HolderLookup.Provider registries) {
        super.saveAdditional(nbt, registries);
        // With no partner the key is left out, and loadAdditional reads its absence back as null.
        if (partner != null) {
            nbt.putString("partner", partner.toString());
        }
    }

    @Override
    public void loadAdditional(@Nonnull CompoundTag nbt, HolderLookup.Provider registries) {
        super.loadAdditional(nbt, registries);
        // If level is not yet set when this runs, registerIfBound returns early and nothing is
        // added to the map.
        partner = nbt.contains("partner") ? DimWithPos.fromString(nbt.getString("partner")) : null;
        registerIfBound();
    }

    private void registerIfBound() {
        // Runs only on a server level that has been set, with a partner present.
        if (partner == null || level == null || level.isClientSide()) return;
        BlockAXYZ block = (BlockAXYZ) ModBlocks.AXYZ.get();
        // The key is this tile's own dimension and position and the value is its partner.
        // block.save(level) is called on every registration.
        block.mappedPositions.put(new DimWithPos(level, worldPosition), partner);
        block.save(level);
    }
}
