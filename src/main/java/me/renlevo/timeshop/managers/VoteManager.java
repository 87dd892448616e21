/*
 * Runs one server-wide vote at a time to switch the first loaded world to day or night. startVote
 * checks the configured limits, opens a round with a deadline and schedules its close. vote
 * records one ballot per player until that deadline. endVote compares the share of ballots that
 * match the round's type with the configured percentage and sets the world time if it passes.
 * votingActive, votingEndTime and the votes map are shared by all three methods, and the flag
 * blocks a second round from opening while one is active.
 */
package me.renlevo.timeshop.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.renlevo.timeshop.TimeShop;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class VoteManager {

    private final TimeShop plugin;
    /**
     * Ballots are keyed by player UUID, so each player holds at most one, and a changed vote
     * overwrites the old entry. The map is cleared only when a new round starts, so the last
     * round's ballots stay here after it ends.
     */
    private final Map<UUID, VoteType> votes = new HashMap<>();
    private boolean votingActive = false;
    /**
     * Wall-clock deadline in milliseconds, which also identifies the round for its scheduled close
     * task.
     */
    private long votingEndTime = 0;
    private UUID voteInitiator = null;
    /**
     * The type being voted on; vote() counts "yes" ballots against this field.
     */
    private VoteType voteType = null;

    public enum VoteType {
        DAY, NIGHT
    }

    public VoteManager(TimeShop plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns false without changing any state if voting is disabled, a round is already open or
     * too few players are online; otherwise it opens the round and returns true.
     */
    public boolean startVote(Player player, VoteType type) {
        if (!plugin.getConfigManager().isVotingEnabled()) {
            player.sendMessage(plugin.getLanguageManager().getMessage(player, "voting.disabled"));
            return false;
        }

        if (votingActive) {
            player.sendMessage(plugin.getLanguageManager().getMessage(player, "voting.already-active"));
            return false;
        }

        int onlinePlayers = Bukkit.getOnlinePlayers().size();
        int minPlayers = plugin.getConfigManager().getVotingMinPlayers();

        // With a minimum of 3 and 2 players online, the round is refused.
        if (onlinePlayers < minPlayers) {
            player.sendMessage(plugin.getLanguageManager().getMessage(
                    player, "voting.not-enough-players", "min", String.valueOf(minPlayers)
            ));
            return false;
        }

        // Iniciar votación
        votingActive = true;
        voteInitiator = player.getUniqueId();
        voteType = type;
        // The duration is in seconds, so 60 gives a deadline 60000 ms from now.
        votingEndTime = System.currentTimeMillis() + (plugin.getConfigManager().getVotingDuration() * 1000L);
        // Wipes the previous round's ballots before any new ones can arrive.
        votes.clear();

        // Anunciar votación
        String typeText = type == VoteType.DAY ? "Day" : "Night";
        String voteCommand = type == VoteType.DAY ? "/vote day" : "/vote night";

        Bukkit.broadcastMessage(plugin.getLanguageManager().getMessage(player, "voting.title"));
        Bukkit.broadcastMessage(plugin.getLanguageManager().getMessage(
                player, "voting.started", "player", player.getName(), "type", typeText
        ));
        Bukkit.broadcastMessage(plugin.getLanguageManager().getMessage(
                player, "voting.time", "time", String.valueOf(plugin.getConfigManager().getVotingDuration())
        ));
        Bukkit.broadcastMessage(plugin.getLanguageManager().getMessage(
                player, "voting.how-to", "command", voteCommand
        ));

        // Programar finalizacion
        // The task ends only its own round: a late ballot may close it and let a new one start.
        long endTime = votingEndTime;
        // The delay is the same duration in server ticks at 20 per second, so 60 seconds waits
        // 1200 ticks.
        Bukkit.getScheduler().runTaskLater(plugin,
                () -> {
                    if (votingEndTime == endTime) {
                        endVote(type, player);
                    }
                },
                plugin.getConfigManager().getVotingDuration() * 20L);

        return true;
    }

    public boolean vote(Player player, VoteType type) {
        if (!votingActive) {
            player.sendMessage(plugin.getLanguageManager().getMessage(player, "voting.no-active"));
            return false;
        }

        // A ballot after the deadline is refused and marks the round closed, even if the scheduled
        // close has not run yet.
        if (System.currentTimeMillis() > votingEndTime) {
            votingActive = false;
            player.sendMessage(plugin.getLanguageManager().getMessage(player, "voting.no-active"));
            return false;
        }

        String typeText = type == VoteType.DAY ? "Day" : "Night";

        // Verificar si ya voto
        if (votes.containsKey(player.getUniqueId())) {
            VoteType previousVote = votes.get(player.getUniqueId());
            if (previousVote == type) {
                player.sendMessage(plugin.getLanguageManager().getMessage(
                        player, "voting.already-voted", "type", typeText
                ));
            } else {
                votes.put(player.getUniqueId(), type);
                player.sendMessage(plugin.getLanguageManager().getMessage(
                        player, "voting.changed-vote", "type", typeText
                ));
            }
        } else {
            votes.put(player.getUniqueId(), type);
            player.sendMessage(plugin.getLanguageManager().getMessage(
                    player, "voting.voted", "type", typeText
            ));
        }

        // Mostrar estadisticas actuales
        int total = votes.size();
        // Counts ballots matching the round's type; all others are counted as "no".
        int yesVotes = (int) votes.values().stream().filter(v -> v == voteType).count();
        // In a DAY round with ballots DAY, DAY and NIGHT, this gives 2 yes and 1 no.
        int noVotes = total - yesVotes;

        player.sendMessage(plugin.getLanguageManager().getMessage(
                player, "voting.stats",
                "yes", String.valueOf(yesVotes),
                "no", String.valueOf(noVotes)
        ));

        return true;
    }

    /**
     * Called only from the scheduled task with the round's type and initiator; every message
     * lookup here uses the initiator as its player.
     */
    private void endVote(VoteType type, Player initiator) {
        votingActive = false;
        int totalVotes = votes.size();

        // With no ballots the round closes without changing the time and without showing any
        // results.
        if (totalVotes == 0) {
            Bukkit.broadcastMessage(plugin.getLanguageManager().getMessage(
                    initiator, "voting.nobody-voted"
            ));
            return;
        }

        int yesVotes = (int) votes.values().stream().filter(v -> v == type).count();
        int requiredPercent = plugin.getConfigManager().getVotingRequiredPercent();
        // Integer division rounds down: 2 yes of 3 ballots gives 66, so a required 67 fails.
        int yesPercent = (yesVotes * 100) / totalVotes;

        // Mostrar resultados
        Bukkit.broadcastMessage(plugin.getLanguageManager().getMessage(
                initiator, "voting.results-title"
        ));
        Bukkit.broadcastMessage(plugin.getLanguageManager().getMessage(
                initiator, "voting.total-votes", "total", String.valueOf(totalVotes)
        ));
        Bukkit.broadcastMessage(plugin.getLanguageManager().getMessage(
                initiator, "voting.yes-votes",
                "yes", String.valueOf(yesVotes),
                "percent", String.valueOf(yesPercent)
        ));
        // The "no" percentage is the complement of the rounded-down "yes" figure, so the two
        // always add up to 100.
        Bukkit.broadcastMessage(plugin.getLanguageManager().getMessage(
                initiator, "voting.no-votes",
                "no", String.valueOf(totalVotes - yesVotes),
                "percent", String.valueOf(100 - yesPercent)
        ));
        Bukkit.broadcastMessage(plugin.getLanguageManager().getMessage(
                initiator, "voting.required",
                "percent", String.valueOf(requiredPercent)
        ));

        // A tie with the threshold passes: 50 percent against a required 50 changes the time.
        if (yesPercent >= requiredPercent) {
            Bukkit.broadcastMessage(plugin.getLanguageManager().getMessage(
                    initiator, "voting.passed", "percent", String.valueOf(yesPercent)
            ));

            // Cambiar tiempo
            if (type == VoteType.DAY) {
                // Only the first world returned by Bukkit is changed; DAY sets its time to 1000
                // and NIGHT sets it to 13000.
                Bukkit.getWorlds().get(0).setTime(1000);
                Bukkit.broadcastMessage(plugin.getLanguageManager().getMessage(
                        initiator, "voting.day-result"
                ));
            } else {
                Bukkit.getWorlds().get(0).setTime(13000);
                Bukkit.broadcastMessage(plugin.getLanguageManager().getMessage(
                        initiator, "voting.night-result"
                ));
            }
        } else {
            Bukkit.broadcastMessage(plugin.getLanguageManager().getMessage(
                    initiator, "voting.failed",
                    "percent", String.valueOf(yesPercent),
                    "required", String.valueOf(requiredPercent)
            ));
        }

        voteInitiator = null;
    }

    /**
     * Reports only the flag, which stays true past the deadline until the scheduled close or a
     * late ballot clears it.
     */
    public boolean isVotingActive() {
        return votingActive;
    }

    public UUID getVoteInitiator() {
        return voteInitiator;
    }
}
