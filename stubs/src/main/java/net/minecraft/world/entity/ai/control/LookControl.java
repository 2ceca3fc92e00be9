// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** setLookAt stores the target and the yaw/pitch toward it; tick turns the mob's head and pitch there. */
public class LookControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected float yRotD;
    protected float xRotD;
    protected boolean lookAtCooldown;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(double x, double y, double z) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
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

    public boolean isLookingAtTarget() {
        return lookAtCooldown;
    }

    public double getWantedX() {
        return wantedX;
    }

    public double getWantedY() {
        return wantedY;
    }

    public double getWantedZ() {
        return wantedZ;
    }

    public float getYRotD() {
        return yRotD;
    }

    public float getXRotD() {
        return xRotD;
    }
}
