package com.rentalio.refraction.api.beam;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Marks a {@link net.minecraft.world.level.block.entity.BlockEntity} that
 * belongs to a player (its placer). Implementors store the UUID under
 * {@link #OWNER_TAG} in their NBT and stamp it via {@link #stamp}.
 */
public interface IBeamOwner
{
    /** NBT key used for owner persistence. */
    String OWNER_TAG = "beam_owner";

    @Nullable UUID getBeamOwner();

    void setBeamOwner(@Nullable UUID owner);

    /** Writes the owner UUID to {@code tag} if one is set. */
    static void save(CompoundTag tag, @Nullable UUID owner)
    {
        // A null owner writes nothing, so load later returns null and the block stays unowned.
        if (owner != null) tag.putUUID(OWNER_TAG, owner);
    }

    /** Reads the owner UUID from {@code tag}, or {@code null} if absent. */
    static @Nullable UUID load(CompoundTag tag)
    {
        return tag.hasUUID(OWNER_TAG) ? tag.getUUID(OWNER_TAG) : null;
    }

    /**
     * If {@code placer} is a player and the BE at {@code pos} implements
     * {@link IBeamOwner}, persist the placer's UUID.
     */
    static void stamp(Level level, BlockPos pos, @Nullable LivingEntity placer)
    {
        // A null or non-player placer leaves any existing owner unchanged.
        if (!(placer instanceof Player player)) return;
        // Nothing is stored when the block entity at pos is absent or not an IBeamOwner.
        if (level.getBlockEntity(pos) instanceof IBeamOwner owned)
        {
            owned.setBeamOwner(player.getUUID());
        }
    }
}
