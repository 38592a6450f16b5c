package oracle.jbo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for a business-components row: its key and its named attribute values.
 */
public class Row {
    private final Key key;
    private final Map<String, Object> attributes;

    public Row(Key key, Map<String, Object> attributes) {
        this.key = key;
        this.attributes = new LinkedHashMap<String, Object>(attributes);
    }

    public Key getKey() {
        return key;
    }

    public Object getAttribute(String name) {
        // An unknown name gives null in this stub, unlike ADF, which throws NoDefException.
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }
}
