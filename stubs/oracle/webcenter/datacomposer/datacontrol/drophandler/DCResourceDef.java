package oracle.webcenter.datacomposer.datacontrol.drophandler;

import oracle.binding.meta.Definition;

/**
 * Stand-in for the data composer's resource definition: the model definition of a dropped item.
 */
public class DCResourceDef {

    private final Definition definition;

    public DCResourceDef(Definition definition) {
        this.definition = definition;
    }

    public Definition getDefinition() {
        return definition;
    }
}
