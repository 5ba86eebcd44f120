/*
 * Moves a world's clock toward a target time of day with a repeating scheduler task. On each
 * server tick the task advances the time by several single steps, wrapping past the end of the
 * day, and cancels itself once it reaches the target. The constructor reads the speed and the
 * clear-weather switch from the round options and starts the task right away; currentTime is the
 * state the task and increaseTime share.
 */
package com.quadetro.plugin.Voting.Round.Animation;

import com.quadetro.plugin.TheCore.Common.ConsoleLogger.ConsoleLogger;
import com.quadetro.plugin.TheCore.Common.MethodInvoker.MethodInvoker_1Parameter;
import com.quadetro.plugin.Voting.Option.VotingOptions;
import com.quadetro.plugin.Voting.Voting;

import org.bukkit.World;
import org.bukkit.scheduler.BukkitTask;

public class TimeChangeAnimation {
    private final World world;
    private final BukkitTask AnimationTask;
    private final int speed;
    private final int finalTime;
    private long currentTime;
    private final MethodInvoker_1Parameter weatherInvoker;

    public TimeChangeAnimation(World world, int finalTime) {
        this.world = world;
        // Only values of 24000 or more are reduced, so 30000 becomes 6000, which keeps the target
        // inside the range that increaseTime cycles through.
        this.finalTime = finalTime >= 24000 ? finalTime % 24000 : finalTime;
        this.currentTime = world.getTime();
        this.speed = VotingOptions.get().getRoundSection().getTimeChangeAnimationSpeed();
        this.weatherInvoker = VotingOptions.get().getRoundSection().isTimeChangeAnimationClearWeatherActive() ?
                target -> {
                    final World targetWorld = (World) target;
                    targetWorld.setStorm(false);
                    targetWorld.setThundering(false);
                } : target -> {
                };
        // Advances the time by "speed" ticks per server tick until the final time is reached
        AnimationTask = Voting.getInstance().getServer().getScheduler().runTaskTimer(Voting.getInstance(),
                () -> {
                    // Example at speed 5 from 23990 to 10: twenty steps run past 23999, wrap to 0
                    // and reach 10 over four ticks, and the fifth tick finds the match and cancels
                    // before the weather step.
                    for (int i = 0; i < speed; i++) {
                        if (currentTime == this.finalTime) {
                            cancelTask();
                            return;
                        }
                        increaseTime();
                        this.world.setTime(currentTime);
                    }
                    weatherInvoker.invoke(this.world);
                },
                0L, 1L);
    }

    private void cancelTask() {
        if (AnimationTask == null) {
            ConsoleLogger.getInstance().error(Voting.getInstance().getName(), "An unexpected error at canceling animation occurred!");
            return;
        }
        AnimationTask.cancel();
    }

    private void increaseTime() {
        currentTime++;
        if (currentTime >= 24000) {
            currentTime = 0;
        }
    }
}
