// Stand-in for the Architectury API, not the real class: only what the library calls.
package dev.architectury.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Listeners of one event; the invoker calls them in order until one interrupts. */
public final class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    @SuppressWarnings("unchecked")
    public Event(Class<T> type) {
        invoker = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            for (T listener : listeners) {
                try {
                    EventResult result = (EventResult) method.invoke(listener, args);
                    if (result.interruptsFurtherEvaluation()) {
                        return result;
                    }
                } catch (InvocationTargetException exception) {
                    throw exception.getCause();
                }
            }
            return EventResult.pass();
        });
    }

    public T invoker() {
        return invoker;
    }

    public void register(T listener) {
        listeners.add(listener);
    }
}
