// Stand-in for Forge's event bus: register a class (static listeners) or an object (instance listeners); post by event type.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class IEventBus {
    private record Listener(Object target, Method method, SubscribeEvent info) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    /**
     * Registering one target twice adds its listeners again, so each runs twice per post; Forge
     * ignores a repeat registration.
     */
    public void register(Object target) {
        Class<?> type = target instanceof Class<?> c ? c : target.getClass();
        for (Method method : type.getMethods()) {
            SubscribeEvent info = method.getAnnotation(SubscribeEvent.class);
            if (info != null && Modifier.isStatic(method.getModifiers()) == target instanceof Class<?>) {
                listeners.add(new Listener(target, method, info));
            }
        }
        listeners.sort(Comparator.comparing(l -> l.info.priority()));
    }

    public boolean isRegistered(Class<?> type) {
        return listeners.stream().anyMatch(l -> l.method.getDeclaringClass() == type);
    }

    // Returns true when the event was canceled.
    public boolean post(Event event) {
        for (Listener listener : List.copyOf(listeners)) {
            if (listener.method.getParameterTypes()[0].isInstance(event) && (!event.isCanceled() || listener.info.receiveCanceled())) {
                try {
                    listener.method.invoke(listener.target instanceof Class<?> ? null : listener.target, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return event.isCanceled();
    }
}
