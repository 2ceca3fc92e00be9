package com.rentalio.refraction.api.raytrace;

import net.minecraft.world.phys.Vec3;

public class Tri {

	public Vec3 a, b, c;

	public Tri(Vec3 a, Vec3 b, Vec3 c) {
		this.a = a;
		this.b = b;
		this.c = c;
	}

	// Moller-Trumbore ray/triangle intersection
	private static Vec3 intersectLineTriangle(Vec3 start, Vec3 end, Vec3 v1, Vec3 v2, Vec3 v3) {
		// A determinant within ±0.001 counts as a ray parallel to the triangle's plane, which
		// gives no hit.
		double EPSILON = 0.001;
		// A unit direction makes t the distance from start along the line.
		Vec3 dir = end.subtract(start).normalize();
		Vec3 edge1 = v2.subtract(v1);
		Vec3 edge2 = v3.subtract(v1);
		Vec3 pVec = dir.cross(edge2);
		double det = edge1.dot(pVec);
		if (det > -EPSILON && det < EPSILON) return null;
		double invDet = 1.0 / det;
		Vec3 tVec = start.subtract(v1);
		double u = tVec.dot(pVec) * invDet;
		// u and v are barycentric weights; the hit lies inside only if both are non-negative and u
		// + v is at most 1.
		if (u < 0.0 || u > 1.0) return null;
		Vec3 qVec = tVec.cross(edge1);
		double v = dir.dot(qVec) * invDet;
		if (v < 0.0 || u + v > 1.0) return null;
		double t = edge2.dot(qVec) * invDet;
		// Only hits between start and end count.
		if (t < 0.0 || t > end.distanceTo(start)) return null;
		return start.add(dir.scale(t));
	}

	/**
	 * Not normalized: its length is twice the triangle's area, and its direction follows the
	 * a->b->c winding.
	 */
	public Vec3 normal() {
		return b.subtract(a).cross(c.subtract(a));
	}

	/**
	 * Returns null when the line from start to end misses the triangle or runs parallel to it.
	 */
	public Vec3 trace(Vec3 start, Vec3 end) {
		return intersectLineTriangle(start, end, a, b, c);
	}


}
