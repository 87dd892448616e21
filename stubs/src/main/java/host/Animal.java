package host;

import org.bukkit.Location;
import org.bukkit.entity.Animals;
import org.bukkit.entity.EntityType;

/**
 * Stand-in host: a farm animal.
 */
public class Animal extends Mob implements Animals {
    public Animal(EntityType type, Location location) {
        super(type, location);
    }
}
