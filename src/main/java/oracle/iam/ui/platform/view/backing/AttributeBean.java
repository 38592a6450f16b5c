package oracle.iam.ui.platform.view.backing;

import java.io.Serializable;
import java.util.Objects;

/**
 * The key and name of a selected row. Beans with equal key and name are equal, so a set merges
 * them.
 */
public class AttributeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Serializable key;
    private final Serializable name;

    public AttributeBean(Serializable key, Serializable name) {
        this.key = key;
        this.name = name;
    }

    public Serializable getKey() {
        return key;
    }

    public Serializable getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AttributeBean && Objects.equals(key, ((AttributeBean) other).key)
            && Objects.equals(name, ((AttributeBean) other).name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, name);
    }
}
