package host;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

/**
 * Stand-in host: an online player with the permissions given, no others. The UUID comes from the
 * name, as on an offline-mode server, so it is the same after a restart.
 */
public class OnlinePlayer extends Mob implements Player {
    private final String name;
    private final Set<String> permissions;

    public OnlinePlayer(String name, Location location, Set<String> permissions) {
        super(EntityType.PLAYER,
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)),
                location);
        this.name = name;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }
}
