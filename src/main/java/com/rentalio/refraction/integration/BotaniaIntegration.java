/*
 * Turns a beam hit carrying the bonemeal effect into Botania mana. feedMana ignores other effects,
 * converts potency into mana, and gives it to the mana receiver on the hit face only if that
 * receiver accepts bursts and is not full.
 */
package com.rentalio.refraction.integration;

import com.rentalio.refraction.api.ConfigValues;
import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.common.effect.EffectBonemeal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import velrondevs.botania.api.BotaniaCapabilities;
import velrondevs.botania.api.mana.ManaReceiver;

/**
 * Integration hooks for Botania. Registered only when {@code botania} is loaded (see
 * {@link IntegrationEvents#init()}).
 *
 * <p>Bonemeal beams feed mana to blocks exposing {@link BotaniaCapabilities#MANA_RECEIVER}.
 */
public final class BotaniaIntegration {

    private BotaniaIntegration() {
    }

    static IntegrationEvents.BeamAbsorber beamAbsorber() {
        return BotaniaIntegration::feedMana;
    }

    private static boolean feedMana(Level level, BlockPos pos, BlockEntity be, Beam beam, int potency) {
        // Any other effect returns false, so later absorbers can take the hit.
        if (!(beam.effect instanceof EffectBonemeal)) return false;
        int mana = (int) (potency * ConfigValues.MANA_PER_POTENCY);
        if (mana <= 0) return false;
        ManaReceiver receiver = level.getCapability(BotaniaCapabilities.MANA_RECEIVER, pos,
                IntegrationEvents.hitFace(beam));
        if (receiver == null || !receiver.canReceiveManaFromBursts() || receiver.isFull()) return false;
        receiver.receiveMana(mana);
        // Returning true after receiveMana ends the absorber chain for this hit.
        return true;
    }
}
