package oracle.jbo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Stand-in for the business-components row key: the values of a row's key attributes.
 */
public class Key implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Object[] values;

    public Key(Object... values) {
        this.values = values;
    }

    public Object[] getAttributeValues() {
        return values;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Key && Arrays.equals(values, ((Key) other).values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        return Arrays.toString(values);
    }
}
