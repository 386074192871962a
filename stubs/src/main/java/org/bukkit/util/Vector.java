// Bukkit stand-in.
package org.bukkit.util;

public class Vector {
	private double x, y, z;

	public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
	public double length() { return Math.sqrt(dot(this)); }
	public double dot(Vector o) { return x * o.x + y * o.y + z * o.z; }
	@Override
	public Vector clone() { return new Vector(x, y, z); }

	public Vector normalize() {
		double length = length();
		x /= length; y /= length; z /= length;
		return this;
	}

	public Vector subtract(Vector o) {
		x -= o.x; y -= o.y; z -= o.z;
		return this;
	}
}
