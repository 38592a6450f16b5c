package oracle.binding;

/**
 * Stand-in for the binding layer's attribute binding: one attribute of an iterator's current row.
 */
public interface AttributeBinding extends ControlBinding {
    Object getInputValue();

    void setInputValue(Object value);
}
