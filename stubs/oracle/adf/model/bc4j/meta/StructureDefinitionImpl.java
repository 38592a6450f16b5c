package oracle.adf.model.bc4j.meta;

import java.util.HashMap;
import java.util.Map;

import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.Definition;

/**
 * Stand-in for the ADF Business Components structure of a view object, reached through the
 * accessor of its view instance, and holding its attributes.
 */
public class StructureDefinitionImpl implements Definition {

    private final String name;
    private final Definition parentAccessor;

    /**
     * The structure of a view object, exposed as the named view instance.
     */
    public StructureDefinitionImpl(String name, final String viewInstanceName) {
        this.name = name;
        this.parentAccessor = new Definition() {
            public String getName() {
                return viewInstanceName;
            }

            public Definition getDefinitionParent() {
                return null;
            }
        };
    }

    public String getName() {
        return name;
    }

    /**
     * The view instance accessor that holds this structure.
     */
    public Definition getDefinitionParent() {
        return parentAccessor;
    }

    public Definition getParentAccessor() {
        return parentAccessor;
    }

    /**
     * An attribute of this structure with its properties.
     */
    public AttributeDefinition createAttributeDefinition(final String attrName, Map<String, ?> properties) {
        final Map<String, Object> props = new HashMap<String, Object>(properties);
        return new AttributeDefinition() {
            public String getName() {
                return attrName;
            }

            public Definition getDefinitionParent() {
                return StructureDefinitionImpl.this;
            }

            public Object getProperty(String propertyName) {
                return props.get(propertyName);
            }
        };
    }
}
