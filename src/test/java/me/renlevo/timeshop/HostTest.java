package me.renlevo.timeshop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.io.TempDir;

import host.ExampleServer;

/**
 * Starts TimeShop in the stand-in host on a fresh data folder and runs host input lines, returning
 * what they printed.
 */
abstract class HostTest {
    @TempDir
    File data;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    ExampleServer host;

    ExampleServer start(boolean economy) throws ReflectiveOperationException {
        host = new ExampleServer(new PrintStream(out, true, StandardCharsets.UTF_8), data, economy);
        return host;
    }

    String output() {
        return out.toString(StandardCharsets.UTF_8);
    }

    String run(String... lines) throws InterruptedException {
        int from = output().length();
        for (String line : lines) {
            host.run(line);
        }
        return output().substring(from);
    }

    /**
     * Sets a config value in memory and in config.yml, so a reload keeps it.
     */
    void configure(String path, Object value) throws IOException {
        host.plugin.getConfig().set(path, value);
        host.plugin.getConfig().save(new File(data, "config.yml"));
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            host.server.getScheduler().tick();
        }
    }

    double balance(String name) {
        return host.bank.getBalance(host.server.getPlayer(name));
    }
}
