package host;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

/**
 * Stand-in host: a living entity placed in a world at a fixed spot.
 */
public class Mob implements LivingEntity {
    private final EntityType type;
    private final UUID uuid;
    private final Location location;
    private boolean invulnerable;

    public Mob(EntityType type, Location location) {
        this(type, UUID.randomUUID(), location);
    }

    protected Mob(EntityType type, UUID uuid, Location location) {
        this.type = type;
        this.uuid = uuid;
        this.location = location;
        location.getWorld().addEntity(this);
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public EntityType getType() {
        return type;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    /**
     * Compares entity positions only, unlike Bukkit, whose getNearbyEntities checks bounding boxes
     * grown by x, y and z.
     */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return getWorld().getEntities().stream().filter(other -> other != this
                && Math.abs(other.getLocation().getX() - location.getX()) <= x
                && Math.abs(other.getLocation().getY() - location.getY()) <= y
                && Math.abs(other.getLocation().getZ() - location.getZ()) <= z).toList();
    }

    public void remove() {
        getWorld().removeEntity(this);
    }
}
