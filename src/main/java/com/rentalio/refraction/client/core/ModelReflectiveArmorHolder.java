/*
 * Humanoid model tied to one equipment slot: after the superclass's m_6973_ runs, it sets the
 * f_104207_ flag of each labelled part true only when that part belongs to the slot, so HEAD
 * enables the head, CHEST the chest and both arms, and LEGS both legs, while the hat is always
 * false.
 */
package com.rentalio.refraction.client.core;

import javax.annotation.Nonnull;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public class ModelReflectiveArmorHolder extends HumanoidModel<LivingEntity> {

	/**
	 * Fixed at construction; any other slot, such as FEET, leaves every flag false.
	 */
	private final EquipmentSlot slot;

	public ModelReflectiveArmorHolder(ModelPart base, EquipmentSlot slot) {
		super(base);
		this.slot = slot;
	}

	@Override
	public void m_6973_(@Nonnull LivingEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

		this.f_102808_.f_104207_ = slot == EquipmentSlot.HEAD; // head
		this.f_102809_.f_104207_ = false; // hat

		this.f_102810_.f_104207_ = slot == EquipmentSlot.CHEST; // chest
		this.f_102811_.f_104207_ = slot == EquipmentSlot.CHEST; // right arm
		this.f_102812_.f_104207_ = slot == EquipmentSlot.CHEST; // left arm

		this.f_102813_.f_104207_ = slot == EquipmentSlot.LEGS; // right leg
		this.f_102814_.f_104207_ = slot == EquipmentSlot.LEGS; // left leg
	}
}
