package org.bukkit;

/**
 * Stand-in for a Bukkit location (the host's part): a point in one world.
 */
public class Location {
    private final World world;
    private final double x;
    private final double y;
    private final double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double distance(Location other) {
        // Two null worlds pass here and get a distance, where Bukkit throws for a null world.
        if (other.world != world) {
            throw new IllegalArgumentException("Cannot measure distance between worlds");
        }
        return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y)
                + (z - other.z) * (z - other.z));
    }
}
