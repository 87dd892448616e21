package me.renlevo.timeshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.Mob;
import host.OnlinePlayer;

/**
 * The rules /setday and /setnight rest on: the price, the order of the checks, cooldowns and
 * clearing mobs.
 */
class PurchaseRulesTest extends HostTest {

    @BeforeEach
    void startWithoutCooldowns() throws Exception {
        start(true);
        configure("settings.global-cooldowns.day", 0);
        configure("settings.personal-cooldowns.day", 0);
    }

    @Test
    void freeModeThenPerPlayerPriceThenDynamicPriceCapped() throws Exception {
        configure("day.price.max-price", 1080);
        run("player Steve 5000 timeshop.setday", "as Steve setday", "as Steve setday", "as Steve setday");
        // 1000, then 1050, then 1100 capped at 1080.
        assertEquals(5000 - 1000 - 1050 - 1080, balance("Steve"));

        String uuid = host.server.getPlayer("Steve").getUniqueId().toString();
        // A per-player price, keyed by the player's UUID, replaces the dynamic price after a
        // reload: 5000 - 3130 - 7, where 3130 is 1000 + 1050 + 1080.
        configure("prices.players." + uuid + ".day.price", 7);
        run("as console timeshop reload", "as Steve setday");
        assertEquals(5000 - 3130 - 7, balance("Steve"));
        // Setting the UUID's section to null removes it, so the next buy pays the capped dynamic
        // price of 1080 again; 3137 is 3130 + 7.
        configure("prices.players." + uuid, null);
        run("as console timeshop reload", "as Steve setday");
        assertEquals(5000 - 3137 - 1080, balance("Steve"), "a removed per-player price is gone");
        configure("prices.players." + uuid + ".day.price", 7);
        run("as console timeshop reload");

        // With free mode on but mode-day off, Steve still pays his per-player 7 (4217 = 3137 +
        // 1080). Day is free only once mode-day is on as well.
        configure("settings.free-mode.enabled", true);
        run("as Steve setday");
        assertEquals(5000 - 4217 - 7, balance("Steve"), "free mode needs mode-day too");
        configure("settings.free-mode.mode-day.enabled", true);
        assertTrue(run("as Steve setday").contains("You bought day for 0 coins."));
        assertEquals(5000 - 4224, balance("Steve"));
    }

    @Test
    void checksRunInOrderAndEachRefusalChangesNothing() throws Exception {
        // Time 500 is set first so the last assertions can show that no refusal changed it. Each
        // step lifts the refusal before it, and the player sent in would also fail a later check,
        // which shows the order: day enabled, permission, world, cooldown, then money.
        host.world.setTime(500);
        configure("day.enabled", false);
        assertTrue(run("player Poor 0", "as Poor setday").contains("[Poor] Buying day is disabled."));
        configure("day.enabled", true);
        assertTrue(run("as Poor setday").contains("[Poor] You don't have permission to buy day!"));
        configure("settings.disabled-worlds", List.of("world"));
        assertTrue(run("player Rich 5000 timeshop.setday", "player Broke 10 timeshop.setday", "as Broke setday")
                .contains("[Broke] You can't buy day in this world!"));
        configure("settings.disabled-worlds", List.of());
        configure("settings.global-cooldowns.day", 60);
        // Rich's purchase starts the 60-second global cooldown and sets the time to 1000, so the
        // time is put back to 500 afterwards.
        run("as Rich setday");
        host.world.setTime(500);
        assertTrue(run("as Broke setday").contains("[Broke] Please wait"));
        configure("settings.global-cooldowns.day", 0);
        // Broke has 10 coins, below the 1000 price, and keeps them.
        assertTrue(run("as Broke setday").contains("[Broke] You need 1000 coins to buy day!"));
        assertEquals(10, balance("Broke"));
        assertEquals(500, host.world.getTime());
        assertTrue(run("as console setday").contains("Only players can use this command!"));
    }

    @Test
    void personalAndGlobalCooldownsAndZeroTurnsThemOff() throws Exception {
        run("player Steve 9000 timeshop.setday", "player Alex 9000 timeshop.setday", "as Steve setday");
        // With both day cooldowns at 0, Steve can buy twice in a row.
        assertFalse(run("as Steve setday").contains("wait"), "0 turns both off");

        configure("settings.personal-cooldowns.day", 1);
        run("as Steve setday");
        assertTrue(run("as Steve setday").contains("[Steve] Please wait"));
        assertTrue(run("as Alex setday").contains("[Alex] You bought day"), "personal blocks only its player");
        // Cooldowns count real seconds, not scheduler ticks: no tick runs here, and a 1.1-second
        // sleep outlasts the 1-second personal cooldown.
        Thread.sleep(1100);
        assertTrue(run("as Steve setday").contains("[Steve] You bought day"), "expired");

        configure("settings.personal-cooldowns.day", 0);
        configure("settings.global-cooldowns.day", 30);
        // A global cooldown started by Alex blocks Steve too.
        run("as Alex setday");
        assertTrue(run("as Steve setday").contains("[Steve] Please wait"));
        // Steve holds only timeshop.setday, so night is refused for lack of permission.
        assertTrue(run("as Steve setnight").contains("You don't have permission"), "night has its own");
    }

    /**
     * Places a mob of that type at x, height 64, z 0 in the host world; creating a Mob adds it to
     * the world.
     */
    private Mob mob(EntityType type, double x) {
        return new Mob(type, new Location(host.world, x, 64, 0));
    }

    @Test
    void eachClearMobsMode() throws Exception {
        // mob-types and radius matter only to the area modes below. Far stands at x 1000, away
        // from Steve at spawn, to tell an area around the buyer from an area around spawn.
        configure("settings.clear-mobs.mob-types", List.of("ZOMBIE", "COW"));
        configure("settings.clear-mobs.radius", 50);
        run("player Steve 99999 timeshop.setday");
        OnlinePlayer far = new OnlinePlayer("Far", new Location(host.world, 1000, 64, 0), Set.of("timeshop.setday"));
        host.server.addPlayer(far);
        host.bank.setBalance(far, 99999);

        // hostile (also any unknown mode): hostile types near the buyer, not invulnerable ones.
        Mob guardian = mob(EntityType.GUARDIAN, 10);
        Mob guarded = mob(EntityType.ZOMBIE, 11);
        guarded.setInvulnerable(true);
        // The guardian at x 10 is removed although mob-types does not list it. The invulnerable
        // zombie stays, the cow is not hostile, and the creeper at x 500 is out of reach, so 1 mob
        // is removed.
        run("mob COW 12 64 0", "mob CREEPER 500 64 0");
        configure("settings.clear-mobs.mode", "whatever");
        assertTrue(run("as Steve setday").contains("[Steve] 1 mobs were removed."));
        assertTrue(host.world.getEntities().contains(guarded) && !host.world.getEntities().contains(guardian));

        configure("settings.clear-mobs.mode", "passive");
        // Passive mode takes the cow at x 12 and leaves the new zombie at x 13 and the
        // invulnerable one.
        run("mob ZOMBIE 13 64 0");
        assertTrue(run("as Steve setday").contains("[Steve] 1 mobs were removed."), "the cow");

        configure("settings.clear-mobs.mode", "all");
        // All mode takes the zombie at 13 and the pig at 14, but not Steve and not the
        // invulnerable zombie at 11.
        run("mob PIG 14 64 0");
        assertTrue(run("as Steve setday").contains("[Steve] 2 mobs were removed."), "zombie and pig, not players");

        // Area modes remove only hostile types named in mob-types (never the creeper or a cow),
        // invulnerable or not.
        run("mob ZOMBIE 40 64 0", "mob ZOMBIE 1010 64 0", "mob COW 20 64 0");
        // In radius mode the area is around spawn even though Far buys. The invulnerable zombie at
        // 11 and the zombie at 40 go; the cow at 20 and the creeper stay.
        configure("settings.clear-mobs.mode", "radius");
        assertTrue(run("as Far setday").contains("[Far] 2 mobs were removed."), "near spawn, not near Far");
        // Upper-case PLAYER still selects the mode centred on the buyer, so only the zombie at x
        // 1010 near Far goes.
        configure("settings.clear-mobs.mode", "PLAYER");
        assertTrue(run("as Far setday").contains("[Far] 1 mobs were removed."), "near Far");
        run("mob ZOMBIE 3000 64 0", "mob ZOMBIE 0 64 3000");
        // World mode ignores distance and takes both zombies 3000 blocks out. What remains, in the
        // order added, is the two players, the creeper at x 500 and the cow at x 20.
        configure("settings.clear-mobs.mode", "WORLD");
        assertTrue(run("as Steve setday").contains("[Steve] 2 mobs were removed."), "everywhere");
        assertEquals(List.of(EntityType.PLAYER, EntityType.PLAYER, EntityType.CREEPER, EntityType.COW),
                host.world.getEntities().stream().map(e -> e.getType()).toList());

        // With a zombie next to Steve, turning off either day.clear-mobs or
        // settings.clear-mobs.enabled stops any removal, so clearing needs both.
        run("mob ZOMBIE 1 64 0");
        configure("day.clear-mobs", false);
        assertFalse(run("as Steve setday").contains("mobs were removed"));
        configure("day.clear-mobs", true);
        configure("settings.clear-mobs.enabled", false);
        assertFalse(run("as Steve setday").contains("mobs were removed"));
    }
}
