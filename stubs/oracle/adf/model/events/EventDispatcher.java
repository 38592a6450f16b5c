package oracle.adf.model.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the binding container's contextual event dispatch: queued events are delivered,
 * by name with their payload, to the subscribers of that name.
 */
public class EventDispatcher {
    private final Map<String, List<Consumer<Object>>> subscribers = new HashMap<String, List<Consumer<Object>>>();
    private final List<Object[]> queue = new ArrayList<Object[]>();

    public void subscribe(String eventName, Consumer<Object> subscriber) {
        subscribers.computeIfAbsent(eventName, name -> new ArrayList<Consumer<Object>>()).add(subscriber);
    }

    public void queueEvent(String eventName, Object payload) {
        queue.add(new Object[] { eventName, payload });
    }

    public void processContextualEvents() {
        while (!queue.isEmpty()) {
            Object[] event = queue.remove(0);
            for (Consumer<Object> subscriber : subscribers.getOrDefault(event[0], new ArrayList<Consumer<Object>>())) {
                subscriber.accept(event[1]);
            }
        }
    }
}
