/*
 * Event object with an optional id, ref, title, event name and value. Each constructor fills a
 * different subset and leaves the rest null. Delivery goes through one static listener shared by
 * all instances.
 */
package velnenix.com.flyy.model;

/** A tap or step on the rewards screens that the host app hears through {@link #listener}. */
public class FlyyUIEvent {
    public interface Listener {
        void onFlyyUIEvent(FlyyUIEvent event);
    }

    /**
     * Static, so setting it replaces any earlier listener for every event, and setting it to null
     * turns delivery off.
     */
    public static Listener listener;

    private Integer id;
    private String ref;
    private String title;
    private String event;
    private Integer value;

    public FlyyUIEvent(Integer id, String title, String event) {
        this.id = id;
        this.title = title;
        this.event = event;
    }

    public FlyyUIEvent(Integer id, String event) {
        this.id = id;
        this.event = event;
    }

    public FlyyUIEvent(String event) {
        this.event = event;
    }

    /**
     * The int is boxed into value, so getValue is non-null only for events built with this
     * constructor.
     */
    public FlyyUIEvent(String ref, String event, int value) {
        this.ref = ref;
        this.event = event;
        this.value = value;
    }

    /**
     * Calls the listener directly on the caller's thread, and does nothing when none is set.
     */
    public void sendCallback() {
        if (listener != null)
            listener.onFlyyUIEvent(this);
    }

    public Integer getId() {
        return id;
    }

    public String getRef() {
        return ref;
    }

    public String getTitle() {
        return title;
    }

    public String getEvent() {
        return event;
    }

    public Integer getValue() {
        return value;
    }
}
