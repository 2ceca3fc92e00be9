/*
 * Registers the two hum sound events and builds a Speaker for each. init calls get() on the
 * holders, so it must run after the sound events are registered; until then both speakers are
 * null.
 */
package com.rentalio.refraction.init;

import com.rentalio.refraction.api.soundmanager.Speaker;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {
	public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(Registries.SOUND_EVENT, "refraction");

	public static final DeferredHolder<SoundEvent, SoundEvent> LASER_HUM = register("laser_hum");
	public static final DeferredHolder<SoundEvent, SoundEvent> BRIDGE_HUM = register("bridge_hum");

	/** The speakers of the humming blocks, built once the sound events exist. */
	public static Speaker LASER_SPEAKER;
	public static Speaker BRIDGE_SPEAKER;

	private ModSounds() {
	}

	/**
	 * Each event is a variable-range event whose id repeats the registry path, so "laser_hum"
	 * gives refraction:laser_hum.
	 */
	private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
		return SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("refraction", name)));
	}

	public static void init() {
		LASER_SPEAKER = new Speaker(LASER_HUM.get(), 0.5f, 1f, 40);
		BRIDGE_SPEAKER = new Speaker(BRIDGE_HUM.get(), 0.3f, 1f, 60);
	}
}
