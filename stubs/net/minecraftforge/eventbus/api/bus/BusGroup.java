// Stand-in for Forge's BusGroup (not the game's code): the one event bus; dispatches to static @SubscribeEvent methods and code listeners.
package net.minecraftforge.eventbus.api.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.listener.SubscribeEvent;

public final class BusGroup {
    private record Listener(Class<?> type, Consumer<Object> handler) {}

    private final List<Listener> listeners = new ArrayList<>();
    private final Set<Class<?>> registered = new HashSet<>();

    public void post(Object event) {
        // A snapshot, so listeners may add listeners while an event is being dispatched.
        for (Listener listener : List.copyOf(listeners)) {
            if (listener.type().isInstance(event)) listener.handler().accept(event);
        }
    }

    public void register(Class<?> c) {
        if (!registered.add(c)) return;
        Method[] methods = c.getDeclaredMethods();
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method method : methods) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)) continue;
            if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1) {
                throw new IllegalArgumentException("@SubscribeEvent method must be static with one parameter: " + method);
            }
            method.setAccessible(true);
            listeners.add(new Listener(method.getParameterTypes()[0], event -> invoke(method, event)));
        }
    }

    public <E> void addListener(Class<E> type, Consumer<E> listener) {
        listeners.add(new Listener(type, event -> listener.accept(type.cast(event))));
    }

    private static void invoke(Method method, Object event) {
        try {
            method.invoke(null, event);
        } catch (InvocationTargetException e) {
            // The handler's own failure surfaces unchanged, as if it had been called directly.
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error err) throw err;
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
