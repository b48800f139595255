// Stand-in for the game test runner (not the game's code): runs each @GameTest of the mods' @GameTestNamespace classes on a fresh level.
package net.minecraftforge.gametest;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.ModLoader;

public final class GameTestRunner {
    public static int[] runAll(MinecraftServer server) {
        int passed = 0, failed = 0;
        for (Class<?> c : ModLoader.modClasses()) {
            if (!c.isAnnotationPresent(GameTestNamespace.class)) continue;
            Method[] methods = c.getDeclaredMethods();
            Arrays.sort(methods, Comparator.comparing(Method::getName));
            for (Method method : methods) {
                if (!method.isAnnotationPresent(GameTest.class) || !Modifier.isStatic(method.getModifiers())) continue;
                // Each test runs once, right away, with structure and maxTicks ignored, so it must
                // call succeed() before returning; the game's own framework places the structure
                // and lets a test finish over up to maxTicks ticks.
                String failure = run(method, new GameTestHelper(server.createTestLevel()));
                // The package's last part tells apart two classes of the same name.
                String name = c.getName().substring(c.getPackageName().lastIndexOf('.') + 1) + "." + method.getName();
                if (failure == null) {
                    passed++;
                    System.out.println(name + ": passed");
                } else {
                    failed++;
                    System.out.println(name + ": failed - " + failure);
                }
            }
        }
        System.out.println(passed + " passed, " + failed + " failed");
        return new int[] {passed, failed};
    }

    // Null when the test passed, otherwise why it failed.
    private static String run(Method method, GameTestHelper helper) {
        try {
            method.setAccessible(true);
            method.invoke(null, helper);
            return helper.hasSucceeded() ? null : "the test never called succeed()";
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            return cause.getMessage() != null ? cause.getMessage() : cause.toString();
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            return e.toString();
        }
    }

    private GameTestRunner() {}
}
