/*
 * Registers three projectile entity types in one deferred register for entity types. Each type is
 * built lazily from its constructor, placed in MobCategory.MISC and given a small hitbox of equal
 * width and height.
 */
package com.rentalio.refraction.init;

import com.rentalio.refraction.common.entity.EntityGrenade;
import com.rentalio.refraction.common.entity.EntityLaserPointer;
import com.rentalio.refraction.common.entity.EntityPlasma;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Entity type registrations under the "refraction" namespace.
 */
public final class ModEntities {

    /**
     * Ids come out as refraction:grenade, refraction:laser_pointer and refraction:plasma, the form
     * ClientViewTest looks for in a frame.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, "refraction");

    /**
     * sized takes width and height in blocks: 0.25 by 0.25 here and for plasma, 0.2 by 0.2 for the
     * laser pointer. The name passed to build matches the registry path.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<EntityGrenade>> GRENADE = ENTITIES.register("grenade",
            () -> EntityType.Builder.<EntityGrenade>of(EntityGrenade::new, MobCategory.MISC).sized(0.25F, 0.25F).build("grenade"));
    public static final DeferredHolder<EntityType<?>, EntityType<EntityLaserPointer>> LASER_POINTER = ENTITIES.register("laser_pointer",
            () -> EntityType.Builder.<EntityLaserPointer>of(EntityLaserPointer::new, MobCategory.MISC).sized(0.2F, 0.2F).build("laser_pointer"));
    public static final DeferredHolder<EntityType<?>, EntityType<EntityPlasma>> PLASMA = ENTITIES.register("plasma",
            () -> EntityType.Builder.<EntityPlasma>of(EntityPlasma::new, MobCategory.MISC).sized(0.25F, 0.25F).build("plasma"));

    /**
     * Static holder only; never instantiated.
     */
    private ModEntities() {}
}
