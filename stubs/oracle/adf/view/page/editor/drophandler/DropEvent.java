package oracle.adf.view.page.editor.drophandler;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.faces.component.UIComponent;

/**
 * Stand-in for the page composer's drop event: the dropped data as a Transferable and the
 * component it was dropped on.
 */
public class DropEvent {

    private final Transferable transferable;
    private final UIComponent container;

    /**
     * A drop of data offered in one flavor on the container.
     */
    public DropEvent(final DataFlavor flavor, final Object data, UIComponent container) {
        this.container = container;
        this.transferable = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { flavor };
            }

            public boolean isDataFlavorSupported(DataFlavor other) {
                return flavor.equals(other);
            }

            public Object getTransferData(DataFlavor other) throws UnsupportedFlavorException {
                if (!isDataFlavorSupported(other)) {
                    throw new UnsupportedFlavorException(other);
                }
                return data;
            }
        };
    }

    public Transferable getTransferable() {
        return transferable;
    }

    public UIComponent getContainer() {
        return container;
    }
}
