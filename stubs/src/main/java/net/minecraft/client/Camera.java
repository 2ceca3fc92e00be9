// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/** Where the view is: set from the entity it follows. */
public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private final Quaternionf rotation = new Quaternionf();
    private Entity entity;

    /** Follows the entity: its eyes and its look (yaw about Y, then pitch). */
    public void setup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        this.entity = entity;
        this.position = entity.getEyePosition();
        setRotation(entity.getYRot(), entity.getXRot());
    }

    protected void setRotation(float yRot, float xRot) {
        rotation.rotationYXZ((float) Math.toRadians(180f - yRot), (float) Math.toRadians(-xRot), 0f);
    }

    public Vec3 getPosition() { return position; }
    public Quaternionf rotation() { return rotation; }
    public Entity getEntity() { return entity; }
}
