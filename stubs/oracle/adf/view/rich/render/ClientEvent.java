package oracle.adf.view.rich.render;

/**
 * Stand-in for the ADF Faces client event: an event queued from the browser. The handlers that
 * take one here do not read it.
 */
public class ClientEvent {
}
