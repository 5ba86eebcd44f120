/*
 * Runs the cooldown that follows a voting round. A one-second timer shows the remaining time on
 * the affected signs; at zero it puts them to sleep and removes the pause from the round manager.
 * A global unit's pause covers every sign, while any other unit covers only signs in the pause's
 * world. forcedCancel stops just the timer and leaves the signs and the manager registration to
 * the caller.
 */
package com.quadetro.plugin.Voting.Round;

import com.quadetro.plugin.TheCore.Common.ConsoleLogger.ConsoleLogger;
import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;
import com.quadetro.plugin.Voting.Option.VotingOptions;
import com.quadetro.plugin.Voting.Sign.Enum.VotingSignState;
import com.quadetro.plugin.Voting.Sign.Lambda.VotingSignFilterCriteria;
import com.quadetro.plugin.Voting.Unit.Enum.VotingUnitType;
import com.quadetro.plugin.Voting.Unit.VotingUnit;
import com.quadetro.plugin.Voting.Voting;

import java.util.Objects;

import org.bukkit.World;
import org.bukkit.scheduler.BukkitTask;

public class VotingPause {
    private final VotingUnit votingUnit;
    private final World world;
    private final BukkitTask PauseTask;
    private final VotingSignFilterCriteria signFilterCriteria;
    /**
     * Read once when the pause is built, so reloading the options does not change a running pause.
     */
    private int countDown = VotingOptions.get().getRoundSection().getGlobalPauseDuration();

    public VotingPause(VotingUnit votingUnit, World world) {
        this.votingUnit = votingUnit;
        this.world = world;
        this.signFilterCriteria = this.votingUnit.getType() == VotingUnitType.GLOBAL ?
                sign -> true :
                sign -> Objects.equals(sign.getLocation().getWorld(), this.world);
        // Starts with no delay and repeats every 20 ticks. With a duration of 3, the signs show 3,
        // 2, 1, and the fourth run ends the pause, so 0 is never shown.
        this.PauseTask = Voting.getInstance().getServer().getScheduler().runTaskTimer(Voting.getInstance(), () -> {
            if (countDown == 0) {
                cancel();
                return;
            }
            Voting.getInstance().getVotingSignManager().update(
                    signFilterCriteria,
                    VotingSignState.PAUSING,
                    new ReplacementData(
                            "time", countDown+""
                    )
            );
            countDown--;
        }, 0L, 20L);
    }
    /**
     * Normal end: stop the timer, put the matching signs to sleep and unregister the pause.
     */
    private void cancel() {
        cancelTask();
        Voting.getInstance().getVotingSignManager().update(
                signFilterCriteria,
                VotingSignState.SLEEPING,
                new ReplacementData()
        );
        Voting.getInstance().getVotingRoundManager().delPause(this);
    }

    public void forcedCancel() {
        cancelTask();
    }

    private void cancelTask() {
        if (PauseTask == null) {
            ConsoleLogger.getInstance().error(Voting.getInstance().getName(), "An unexpected error at canceling pause occurred!");
            return;
        }
        PauseTask.cancel();
    }

    public World getWorld() {
        return this.world;
    }

    public VotingUnit getVotingUnit() {
        return votingUnit;
    }

    public int getCountDown() {
        return countDown;
    }
}
