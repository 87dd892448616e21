package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

/**
 * Stand-in for a Minecraft world (the host's part): a name, the time of day in ticks, a spawn
 * point and the entities in it.
 */
public class World {
    private final String name;
    private final List<Entity> entities = new ArrayList<>();
    private long time;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0, 64, 0);
    }

    /**
     * A copy, so callers may remove entities while they walk it.
     */
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }
}
