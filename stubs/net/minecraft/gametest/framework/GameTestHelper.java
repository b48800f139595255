// Stand-in for Minecraft's GameTestHelper (not the game's code): a test's level, assertions and success flag.
package net.minecraft.gametest.framework;

import net.minecraft.server.level.ServerLevel;

public class GameTestHelper {
    private final ServerLevel level;
    private boolean succeeded;

    public GameTestHelper(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public void assertTrue(boolean condition, String message) {
        if (!condition) throw new RuntimeException(message);
    }

    public void succeed() {
        succeeded = true;
    }

    public boolean hasSucceeded() {
        return succeeded;
    }
}
