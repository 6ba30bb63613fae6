// Stand-in for Forge's event bus: it calls registered classes' static @SubscribeEvent methods.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {
    private final List<Method> listeners = new ArrayList<>();

    public void register(Class<?> type) {
        for (Method method : type.getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) && method.isAnnotationPresent(SubscribeEvent.class)) {
                listeners.add(method);
            }
        }
    }

    /** Answers whether the event was cancelled. */
    public boolean post(Event event) {
        // Keeps calling matching listeners after one cancels the event, while Forge skips
        // listeners not set to receive cancelled events.
        for (Method listener : listeners) {
            if (!listener.getParameterTypes()[0].isInstance(event)) continue;
            try {
                listener.invoke(null, event);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e.getCause());
            }
        }
        return event.isCanceled();
    }
}
