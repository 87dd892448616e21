/*
 * Checks the vote rules on a host where Steve holds the ADMIN permissions and Alex holds none.
 * Before each test the vote duration is set to 1, which the tests reach after 20 scheduler ticks.
 * The time is set to 6000, so a passed vote shows as 1000 or 13000 and a failed one leaves 6000.
 */
package me.renlevo.timeshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * How a vote starts, ends, passes and fails.
 */
class VoteRulesTest extends HostTest {

    @BeforeEach
    void startWithTwoPlayers() throws Exception {
        start(true);
        configure("settings.voting.duration", 1);
        run(JobsTest.ADMIN, "player Alex 0");
        host.world.setTime(6000);
    }

    @Test
    void reachingTheRequiredPercentExactlyPasses() throws Exception {
        // One vote for day and one against is 50%, equal to the required 50%, and that is enough
        // to pass.
        configure("settings.voting.required-votes-percent", 50);
        run("as Steve timeshop vote day", "as Steve vote day", "as Alex vote night");
        ticks(20);
        assertTrue(output().contains("[broadcast] Against: 1 (50%)"));
        assertTrue(output().contains("[broadcast] It is day now."));
        assertEquals(1000, host.world.getTime());
    }

    @Test
    void aVoteBelowTheRequiredPercentFails() throws Exception {
        run("as Steve timeshop vote night", "as Steve vote night", "as Alex vote day");
        // Nineteen ticks leave the vote open and the twentieth ends it. 50% falls short of the 60%
        // required by default.
        ticks(19);
        assertFalse(output().contains("Vote Results"), "not before the duration");
        ticks(1);
        assertTrue(output().contains("[broadcast] Votes cast: 2"));
        assertTrue(output().contains("[broadcast] For: 1 (50%)"));
        assertTrue(output().contains("[broadcast] The vote failed: 50% of 60% needed."));
        assertEquals(6000, host.world.getTime());
        // An ended vote is cleared, so a ballot afterwards finds no vote.
        assertTrue(run("as Alex vote day").contains("No vote is running."));
    }

    @Test
    void aVoteWithNoBallots() throws Exception {
        // Starting a vote casts no ballot, so the vote ends with nobody voted and the time does
        // not change.
        run("as Steve timeshop vote day");
        ticks(20);
        assertTrue(output().contains("[broadcast] The vote ended: nobody voted."));
        assertFalse(output().contains("Against"));
        assertEquals(6000, host.world.getTime());
    }

    @Test
    void startRefusals() throws Exception {
        assertTrue(run("as Alex timeshop vote day").contains("[Alex] You don't have permission"));
        assertTrue(run("as console timeshop vote day").contains("Console cannot start votes!"));
        assertTrue(run("as Steve timeshop vote dusk").contains("[Steve] Choose day or night."));
        run("as Steve timeshop vote day");
        assertTrue(run("as Steve timeshop vote night").contains("[Steve] A vote is already running!"));
        // Twenty ticks end the running vote, so the next refusals come from the settings: two
        // players online are fewer than the minimum of 3.
        ticks(20);
        configure("settings.voting.minimum-players", 3);
        assertTrue(run("as Steve timeshop vote day").contains("At least 3 players must be online"));
        configure("settings.voting.enabled", false);
        assertTrue(run("as Steve timeshop vote day").contains("[Steve] Voting is disabled."));
        assertTrue(run("as Alex vote").contains("No vote is running."));
    }
}
