// Stand-in for Minecraft's GoalSelector (not the game's code): runs goals in priority order each tick.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoalSelector {
    private record Entry(int priority, Goal goal) {}

    private final List<Entry> goals = new ArrayList<>();
    private final Set<Goal> running = new HashSet<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(Entry::priority));
    }

    /** No flags: every goal that can run does. */
    public void tick() {
        for (Entry entry : goals) {
            Goal goal = entry.goal();
            if (running.contains(goal) && !goal.canContinueToUse()) {
                running.remove(goal);
                goal.stop();
            } else if (!running.contains(goal) && goal.canUse()) {
                running.add(goal);
                goal.start();
            }
            if (running.contains(goal)) goal.tick();
        }
    }
}
