package me.renlevo.timeshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * One test per job of shared/JOBS.md, through the host and the registered commands.
 */
class JobsTest extends HostTest {
    /**
     * Input line for an online player named Steve with 5000 coins and the permissions to buy day,
     * buy night and use admin commands; the other test classes reuse it.
     */
    static final String ADMIN = "player Steve 5000 timeshop.setday timeshop.setnight timeshop.admin";

    @Test
    void enableWritesFilesRegistersCommandsAutoSavesAndDisableSavesStats() throws Exception {
        start(true);
        assertTrue(host.plugin.isEnabled());
        assertTrue(new File(data, "config.yml").exists());
        for (String code : new String[] {"en", "uk", "de", "zh", "es"}) {
            assertTrue(new File(data, "languages/" + code + ".yml").exists(), code);
        }
        run(ADMIN, "as Steve setday");
        // At 20 ticks a second, 6000 ticks are five minutes of scheduler time. The plugin is still
        // enabled here, so day: 1 in stats.yml can only come from a scheduled save.
        ticks(6000);
        assertTrue(Files.readString(new File(data, "stats.yml").toPath()).contains("day: 1"));

        run("as Steve timeshop stats");
        // Night's global cooldown is set to 0 so no night cooldown can refuse this purchase. No
        // tick runs between the purchase and host.stop, so night: 1 can reach stats.yml only
        // through the save done on disable.
        configure("settings.global-cooldowns.night", 0);
        run("as Steve setnight");
        host.stop();
        assertTrue(Files.readString(new File(data, "stats.yml").toPath()).contains("night: 1"));
    }

    @Test
    void withoutEconomyTheStartLogsAndDisables() throws Exception {
        start(false);
        // start(false) registers no Economy service, so enabling fails, and commands sent
        // afterwards are answered with plugin is disabled.
        assertFalse(host.plugin.isEnabled());
        assertTrue(output().contains("Vault economy not found"));
        assertTrue(run("player Steve 5000 timeshop.setday", "as Steve setday").contains("plugin is disabled"));
    }

    @Test
    void setdayChargesSetsDayClearsMobsAndCounts() throws Exception {
        start(true);
        // The zombie at 5 64 5 is close enough to Steve at spawn that the purchase removes it:
        // 5000 - 1000 leaves 4000, and the time becomes 1000.
        String said = run(ADMIN, "mob ZOMBIE 5 64 5", "as Steve setday");
        assertEquals(4000, balance("Steve"));
        assertEquals(1000, host.world.getTime());
        assertTrue(said.contains("[Steve] 1 mobs were removed."));
        assertTrue(said.contains("[broadcast] Steve bought day for 1000 coins! Monsters removed: 1"));
        assertTrue(said.contains("INFO: Steve bought day for 1000 (killed 1 monsters)"));
        assertTrue(host.world.getEntities().stream().noneMatch(e -> e.getType().name().equals("ZOMBIE")));
        // An immediate second purchase is refused by a default cooldown, so the stats still show
        // one purchase.
        assertTrue(run("as Steve setday").contains("before buying day again"));
        assertTrue(run("as Steve timeshop stats").contains("Day purchases: 1"));
    }

    @Test
    void setnightChargesAndSetsNight() throws Exception {
        start(true);
        String said = run(ADMIN, "as Steve setnight");
        // Night costs 800 here: 5000 - 800 = 4200, and the time is set to 13000.
        assertEquals(4200, balance("Steve"));
        assertEquals(13000, host.world.getTime());
        assertTrue(said.contains("[broadcast] Steve bought night for 800 coins!"));
    }

    @Test
    void commandHelpIsEnglishWhateverTheLanguage() throws Exception {
        start(true);
        // Alex has no coins and no permissions, yet can still choose a language.
        run("player Alex 0", "as Alex lang de");
        // Help for setday and setnight is shown without any permission, and in English even though
        // Alex chose de.
        for (String line : new String[] {"as Alex setday help", "as Alex setnight help"}) {
            String said = run(line);
            assertTrue(said.contains("[Alex] ===== TimeShop Help ====="), line);
            assertTrue(said.contains("[Alex] /setday - buy day in the main world"), line);
            assertTrue(said.contains("plugins/TimeShop/config.yml"), line);
        }
    }

    @Test
    void adminHelpComesInTheSendersLanguage() throws Exception {
        start(true);
        run("player Alex 0", "as Alex lang de");
        // No argument, help and an unknown subcommand all fall back to the admin help, translated
        // for Alex. The console has no language choice and gets English.
        for (String line : new String[] {"as Alex timeshop", "as Alex timeshop help", "as Alex timeshop foo"}) {
            assertTrue(run(line).contains("[Alex] ===== TimeShop-Hilfe ====="), line);
        }
        assertTrue(run("as console timeshop").contains("[console] ===== TimeShop Help ====="));
    }

    @Test
    void reloadAppliesTheNewDefaultLanguage() throws Exception {
        start(true);
        run("player Alex 0 timeshop.setday");
        // configure also writes config.yml, so the reload reads es as the new default. Alex never
        // chose a language, so the day-disabled refusal comes in Spanish.
        configure("language.default", "es");
        configure("day.enabled", false);
        assertTrue(run("as console timeshop reload").contains("[console] TimeShop configuration reloaded."));
        assertTrue(run("as Alex setday").contains("[Alex] La compra del día está desactivada."));
    }

    @Test
    void statsShowAPlayersUsesToWhoeverAsks() throws Exception {
        start(true);
        run(ADMIN, "player Alex 5000 timeshop.setday", "as Alex setday");
        String said = run("as Steve timeshop stats Alex");
        assertTrue(said.contains("[Steve] ===== Statistics of Alex ====="));
        assertTrue(said.contains("[Steve] Day purchases: 1"));
        assertTrue(said.contains("[Steve] Total purchases: 1"));
        assertTrue(said.contains("[Steve] Server day purchases: 1"));
        // Asking about Alex sends nothing to Alex. Alex, holding only timeshop.setday, may not ask
        // for stats, and the console must name a player.
        assertFalse(said.contains("[Alex]"));
        assertTrue(run("as Steve timeshop stats").contains("[Steve] ===== Statistics of Steve ====="));
        assertTrue(run("as Steve timeshop stats Nobody").contains("Player not found"));
        assertTrue(run("as console timeshop stats").contains("Please specify a player name!"));
        assertTrue(run("as Alex timeshop stats").contains("[Alex] You don't have permission"));
    }

    @Test
    void aPassedVoteSetsTheTime() throws Exception {
        start(true);
        // A duration of 1 ends the vote after 20 ticks. Both online players vote night, 2 of 2 is
        // 100%, and the time is set to 13000.
        configure("settings.voting.duration", 1);
        String said = run(ADMIN, "player Alex 0", "as Steve timeshop vote night");
        assertTrue(said.contains("[broadcast] Steve started a vote for Night!"));
        run("as Alex vote night", "as Steve vote night");
        ticks(20);
        assertTrue(output().contains("[broadcast] The vote passed with 100%!"));
        assertEquals(13000, host.world.getTime());
    }

    @Test
    void votesAreRecordedChangedAndRepeated() throws Exception {
        start(true);
        run(ADMIN, "player Alex 0");
        assertTrue(run("as Alex vote day").contains("[Alex] No vote is running."));
        // Starting a vote casts no ballot, so Steve votes day separately. Alex's night vote makes
        // 1 for day and 1 against; switching to day makes 2 to 0, and repeating the same choice
        // changes nothing.
        run("as Steve timeshop vote day", "as Steve vote day");
        String said = run("as Alex vote night");
        assertTrue(said.contains("[Alex] You voted for Night."));
        assertTrue(said.contains("[Alex] For: 1 Against: 1"));
        said = run("as Alex vote day");
        assertTrue(said.contains("[Alex] You changed your vote to Day."));
        assertTrue(said.contains("[Alex] For: 2 Against: 0"));
        said = run("as Alex vote day");
        assertTrue(said.contains("[Alex] You already voted for Day."));
        assertTrue(said.contains("[Alex] For: 2 Against: 0"));
    }

    @Test
    void languageIsListedSetKeptAcrossARestartAndUsed() throws Exception {
        start(true);
        String said = run("player Alex 0", "as Alex lang");
        assertTrue(said.contains("[Alex] /lang zh - 中文"));
        assertTrue(said.contains("[Alex] Current language: en"));
        // Language codes match case-insensitively: UK selects uk.
        assertTrue(run("as Alex lang UK").contains("[Alex] Мову змінено на Українська."));
        host.stop();

        // This is a fresh host on the same data folder. The player UUID comes from the name, so
        // Alex gets back the choice stored before the stop.
        start(true);
        said = run("player Alex 0", "as Alex lang", "as Alex vote day");
        assertTrue(said.contains("[Alex] Current language: uk"));
        assertTrue(said.contains("[Alex] Зараз немає голосування."));
    }
}
