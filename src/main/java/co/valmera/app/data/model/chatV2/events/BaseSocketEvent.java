package co.valmera.app.data.model.chatV2.events;

/** An event on the app's socket event bus. */
public class BaseSocketEvent {
}
