package oracle.adf.view.page.editor.drophandler;

/**
 * Stand-in for the page composer's drop handler: the composer hands each drop on a container to
 * the handler registered for the dropped data.
 */
public abstract class DropHandler {

    /**
     * Handles the drop; true when the drop was dealt with.
     */
    public abstract boolean handleDrop(DropEvent dropEvent);
}
