// Bukkit stand-in.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {
	private final Vector position;
	private Vector direction = new Vector(0, 0, 1);

	public Location(Vector position) { this.position = position; }
	public Vector toVector() { return position.clone(); }
	public Vector getDirection() { return direction.clone(); }
	/**
	 * The vector is kept unnormalised; Bukkit stores yaw and pitch instead and returns a unit
	 * vector.
	 */
	public void setDirection(Vector direction) { this.direction = direction; }

	public Location add(double x, double y, double z) {
		position.subtract(new Vector(-x, -y, -z));
		return this;
	}

	@Override
	public Location clone() {
		Location copy = new Location(toVector());
		copy.setDirection(direction);
		return copy;
	}
}
