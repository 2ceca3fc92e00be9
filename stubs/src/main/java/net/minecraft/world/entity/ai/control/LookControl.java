// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** setLookAt stores the yaw/pitch toward the target; tick turns the mob's head and pitch there. */
public class LookControl {
    protected final Mob mob;
    protected float yRotD;
    protected float xRotD;
    protected boolean lookAtCooldown;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(double x, double y, double z) {
        double dx = x - mob.getX();
        double dy = y - mob.getEyeY();
        double dz = z - mob.getZ();
        double horiz = Math.sqrt(dx * dx + dz * dz);
        this.yRotD = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        this.xRotD = (float) -Math.toDegrees(Math.atan2(dy, horiz));
        this.lookAtCooldown = true;
    }

    public void tick() {
        if (lookAtCooldown) {
            mob.setYHeadRot(yRotD);
            mob.setXRot(xRotD);
            lookAtCooldown = false;
        }
    }
}
