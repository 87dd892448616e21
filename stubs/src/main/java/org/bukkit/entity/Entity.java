package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Stand-in for the Bukkit API (the host's part): anything that stands in a world.
 */
public interface Entity {
    UUID getUniqueId();

    EntityType getType();

    World getWorld();

    Location getLocation();

    boolean isInvulnerable();

    /**
     * The other entities of this world within x, y and z blocks each way.
     */
    List<Entity> getNearbyEntities(double x, double y, double z);

    void remove();
}
