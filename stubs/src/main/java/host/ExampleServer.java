package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in host, the example: does the server's part and no more. It loads plugin.yml, enables
 * TimeShop on the data folder given, runs the input lines and disables TimeShop at the end.
 *
 * Input lines:
 *   player NAME BALANCE [PERMISSION...]   an online player at the world's spawn
 *   mob TYPE X Y Z                        a mob, e.g. mob ZOMBIE 10 64 10
 *   as NAME|console COMMAND [ARGS...]     runs a command, e.g. as Steve setday
 *   wait SECONDS                          lets the scheduler run for that long
 *   time                                  shows the main world's time
 *   balance NAME                          shows a player's balance
 */
public class ExampleServer {
    private static final Set<EntityType> ANIMALS =
            EnumSet.of(EntityType.COW, EntityType.PIG, EntityType.SHEEP, EntityType.CHICKEN);

    public final Server server;
    public final World world = new World("world");
    public final Bank bank = new Bank();
    public final JavaPlugin plugin;

    /**
     * Without an economy, Vault is there but no economy plug-in registers with it.
     */
    public ExampleServer(PrintStream out, File dataFolder, boolean economy)
            throws ReflectiveOperationException {
        server = new Server(out);
        Bukkit.setServer(server);
        server.getWorlds().add(world);
        server.getPluginManager().addPlugin(() -> "Vault");
        if (economy) {
            server.getServicesManager().register(Economy.class, bank);
        }
        plugin = server.getPluginManager().loadPlugin(dataFolder);
        server.getPluginManager().enablePlugin(plugin);
    }

    public void run(String line) throws InterruptedException {
        server.print("> " + line);
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "player" -> {
                OnlinePlayer player = new OnlinePlayer(words[1], world.getSpawnLocation(),
                        Set.of(Arrays.copyOfRange(words, 3, words.length)));
                server.addPlayer(player);
                bank.setBalance(player, Double.parseDouble(words[2]));
            }
            case "mob" -> {
                EntityType type = EntityType.valueOf(words[1].toUpperCase());
                Location spot = new Location(world, Double.parseDouble(words[2]),
                        Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                if (ANIMALS.contains(type)) {
                    new Animal(type, spot);
                } else {
                    new Mob(type, spot);
                }
            }
            case "as" -> {
                CommandSender sender = words[1].equalsIgnoreCase("console")
                        ? server.getConsoleSender() : server.getPlayer(words[1]);
                server.dispatchCommand(sender, String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
            }
            case "wait" -> {
                for (int tick = 0; tick < Double.parseDouble(words[1]) * 20; tick++) {
                    Thread.sleep(50);
                    server.getScheduler().tick();
                }
            }
            case "time" -> server.print("time: " + world.getTime());
            case "balance" -> server.print(words[1] + " balance: " + bank.getBalance(server.getPlayer(words[1])));
            default -> server.print("unknown input line");
        }
    }

    public void stop() {
        server.getPluginManager().disablePlugin(plugin);
    }

    /**
     * Arguments: the data folder, then --no-economy to start without an economy.
     */
    public static void main(String[] args) throws Exception {
        ExampleServer host = new ExampleServer(System.out, new File(args[0]),
                !Arrays.asList(args).contains("--no-economy"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank() && !line.startsWith("#")) {
                host.run(line);
            }
        }
        host.stop();
    }
}
