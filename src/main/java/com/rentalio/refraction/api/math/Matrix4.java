/*
 * Stores a 4x4 matrix as 16 doubles in row-major order, so element (r, c) sits at index r*4+c, and
 * starts it as the identity. rotate builds an axis-angle rotation matrix and multiplies it into
 * this one on the right, returning this so calls can be chained. apply transforms a point as (x,
 * y, z, 1), so column 3 adds a translation, and row 3 is never read.
 */
package com.rentalio.refraction.api.math;

import net.minecraft.world.phys.Vec3;

/**
 * A 4x4 row-major transformation matrix.
 */
public class Matrix4 {

    private final double[] m = new double[16];

    public Matrix4() {
		this.setIdentity();
    }

    public void setIdentity() {
        for (int i = 0; i < 16; i++) m[i] = 0.0;
        m[0] = m[5] = m[10] = m[15] = 1.0;
    }

    private double get(int r, int c) {
        return m[r * 4 + c];
    }

    private void set(int r, int c, double v) {
        m[r * 4 + c] = v;
    }

	private void multiply(Matrix4 right) {
        double[] result = new double[16];
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                double sum = 0.0;
                for (int k = 0; k < 4; k++) {
                    sum += this.get(r, k) * right.get(k, c);
                }
                result[r * 4 + c] = sum;
            }
        }
        // The product goes into a temporary array first because every entry reads whole rows of
        // the current m, and writing in place would corrupt later sums.
        System.arraycopy(result, 0, m, 0, 16);
    }

    public Matrix4 rotate(double angle, Vec3 axis) {
        Vec3 naxis = axis.normalize();
        double x = naxis.x, y = naxis.y, z = naxis.z;
        double c = Math.cos(angle), s = Math.sin(angle), t = 1.0 - c;

        Matrix4 rot = new Matrix4();
        // Rotation by angle radians about the unit axis; e.g. angle π/2 about (0,0,1) gives c=0,
        // s=1, t=1, rows (0,-1,0) and (1,0,0), mapping (1,0,0) to (0,1,0).
        rot.set(0,0, t*x*x + c);      rot.set(0,1, t*x*y - s*z);   rot.set(0,2, t*x*z + s*y);
        rot.set(1,0, t*x*y + s*z);    rot.set(1,1, t*y*y + c);     rot.set(1,2, t*y*z - s*x);
        rot.set(2,0, t*x*z - s*y);    rot.set(2,1, t*y*z + s*x);   rot.set(2,2, t*z*z + c);

		// With this = this * rot, apply rotates a point first and only then applies the transform
		// already held.
		this.multiply(rot);
        return this;
    }

    public Vec3 apply(Vec3 point) {
        double x = get(0,0)*point.x + get(0,1)*point.y + get(0,2)*point.z + get(0,3);
        double y = get(1,0)*point.x + get(1,1)*point.y + get(1,2)*point.z + get(1,3);
        double z = get(2,0)*point.x + get(2,1)*point.y + get(2,2)*point.z + get(2,3);
        return new Vec3(x, y, z);
    }
}
