// Stand-in for AndroidEventBus (org.simple.eventbus): delivers a posted event on the main thread to every
// registered object's @Subscriber method whose tag equals the post's tag and whose one parameter accepts the event.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<Object> subscribers = new ArrayList<Object>();
    private final Map<Class<?>, List<Method>> methodCache = new HashMap<Class<?>, List<Method>>();
    private Handler mainHandler;

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber != null && indexOf(subscriber) < 0) subscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        int i = indexOf(subscriber);
        if (i >= 0) subscribers.remove(i);
    }

    public void post(Object event, String tag) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
        } else {
            synchronized (this) {
                if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Delivery(this, event, tag));
        }
    }

    private int indexOf(Object subscriber) {
        for (int i = 0; i < subscribers.size(); i++) if (subscribers.get(i) == subscriber) return i;
        return -1;
    }

    private void deliver(Object event, String tag) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<Object>(subscribers);
        }
        for (Object target : targets) {
            synchronized (this) {
                if (indexOf(target) < 0) continue; // unregistered by an earlier delivery
            }
            for (Method m : subscriberMethods(target.getClass())) {
                if (m.getAnnotation(Subscriber.class).tag().equals(tag) && accepts(m.getParameterTypes()[0], event)) {
                    invoke(m, target, event);
                }
            }
        }
    }

    /** The one-parameter @Subscriber methods of a class and its own (non-platform) superclasses. */
    private synchronized List<Method> subscriberMethods(Class<?> type) {
        List<Method> found = methodCache.get(type);
        if (found != null) return found;
        found = new ArrayList<Method>();
        for (Class<?> c = type; c != null && !isPlatform(c.getName()); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscriber.class) && m.getParameterTypes().length == 1 && !overridden(found, m)) {
                    m.setAccessible(true);
                    found.add(m);
                }
            }
        }
        methodCache.put(type, found);
        return found;
    }

    private static boolean overridden(List<Method> found, Method m) {
        for (Method f : found) {
            if (f.getName().equals(m.getName()) && f.getParameterTypes()[0] == m.getParameterTypes()[0]) return true;
        }
        return false;
    }

    private static boolean isPlatform(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("androidx.");
    }

    private static boolean accepts(Class<?> type, Object event) {
        if (event == null) return !type.isPrimitive();
        if (type.isInstance(event)) return true;
        if (!type.isPrimitive()) return false;
        Class<?> e = event.getClass();
        return (type == int.class && e == Integer.class) || (type == long.class && e == Long.class)
                || (type == boolean.class && e == Boolean.class) || (type == double.class && e == Double.class)
                || (type == float.class && e == Float.class) || (type == short.class && e == Short.class)
                || (type == byte.class && e == Byte.class) || (type == char.class && e == Character.class);
    }

    private static void invoke(Method m, Object target, Object event) {
        try {
            m.invoke(target, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static class Delivery implements Runnable {
        private final EventBus bus;
        private final Object event;
        private final String tag;

        Delivery(EventBus bus, Object event, String tag) {
            this.bus = bus;
            this.event = event;
            this.tag = tag;
        }

        @Override
        public void run() {
            bus.deliver(event, tag);
        }
    }
}
