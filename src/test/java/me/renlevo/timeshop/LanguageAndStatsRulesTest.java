/*
 * Checks what the plugin falls back to when a language, a message key or a stored UUID is missing
 * or bad, and that purchase counts survive a restart through stats.yml. Between steps, files in
 * the data folder are edited directly and then read again by a reload or by a new host.
 */
package me.renlevo.timeshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Language fallbacks and stored choices, and stats kept in stats.yml.
 */
class LanguageAndStatsRulesTest extends HostTest {

    @Test
    void languageFallbacks() throws Exception {
        start(true);
        run("player Alex 0 timeshop.setday");
        assertTrue(run("as Alex lang xx").contains("[Alex] Language 'xx' not found! Available: en, uk, de, zh, es"));

        // Only en and uk are loaded, and the default es is not. en.yml has its day.disabled key
        // renamed to off. So the reload warns and falls back to en, Alex can't pick es, and the
        // day-disabled refusal shows the missing key instead.
        configure("languages.list", List.of("en", "uk"));
        configure("language.default", "es");
        File en = new File(data, "languages/en.yml");
        Files.writeString(en.toPath(), Files.readString(en.toPath()).replace("  disabled: \"&cBuying day", "  off: \""));
        configure("day.enabled", false);
        String said = run("as console timeshop reload", "as Alex lang es", "as Alex setday");
        assertTrue(said.contains("WARNING: Default language 'es' not found, using 'en'"));
        assertTrue(said.contains("[Alex] Language 'es' is not available."));
        assertTrue(said.contains("[Alex] Message not found: day.disabled"));
        assertTrue(said.contains("WARNING: Missing message key: day.disabled for language: en"));
    }

    @Test
    void reloadReadsStoredChoicesSkippingABadUuidOrAnUnloadedLanguage() throws Exception {
        start(true);
        run("player Alex 0", "player Steve 0");
        configure("languages.list", List.of("en", "de"));
        // player-data.yml is written while the plugin runs, so it takes effect only on the reload.
        // Steve's es is not in the list, so he falls back to en.
        Files.writeString(new File(data, "player-data.yml").toPath(), "languages:\n"
                + "  " + host.server.getPlayer("Alex").getUniqueId() + ": de\n"
                + "  " + host.server.getPlayer("Steve").getUniqueId() + ": es\n"
                + "  not-a-uuid: de\n");
        String said = run("as console timeshop reload", "as Alex lang", "as Steve lang");
        assertTrue(said.contains("WARNING: Invalid UUID in player-data.yml: not-a-uuid"));
        assertTrue(said.contains("[Alex] Current language: de"));
        assertTrue(said.contains("[Steve] Current language: en"));
    }

    @Test
    void statsAreWrittenToStatsYmlAndReadBack() throws Exception {
        start(true);
        run(JobsTest.ADMIN, "as Steve setday", "as Steve setnight");
        host.stop();
        File stats = new File(data, "stats.yml");
        // Appends an entry whose key is not a UUID, indented like a player's, which the next start
        // warns about and skips.
        Files.writeString(stats.toPath(), Files.readString(stats.toPath()) + "  not-a-uuid:\n    day: 5\n");

        start(true);
        String said = run(JobsTest.ADMIN, "as console timeshop stats Steve");
        assertTrue(output().contains("WARNING: Invalid UUID in stats: not-a-uuid"));
        assertTrue(said.contains("[console] Day purchases: 1"));
        assertTrue(said.contains("[console] Night purchases: 1"));
        assertTrue(said.contains("[console] Server day purchases: 1"));
        // The ADMIN line gives Steve 5000 coins again, and one day use read back makes the price
        // 1000 + 50 = 1050.
        run("as Steve setday");
        assertEquals(5000 - 1050, balance("Steve"), "the price rises with the uses read back");
    }
}
