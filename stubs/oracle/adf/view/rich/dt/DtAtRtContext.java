package oracle.adf.view.rich.dt;

import oracle.adfdt.model.objects.PageDefinition;

/**
 * Stand-in for the design-time-at-runtime context of a page: the page definition that widgets
 * bind into.
 */
public class DtAtRtContext {

    private PageDefinition pageDefinition;

    public void setPageDefinition(PageDefinition pageDefinition) {
        this.pageDefinition = pageDefinition;
    }

    public PageDefinition getPageDefinition() {
        return pageDefinition;
    }
}
