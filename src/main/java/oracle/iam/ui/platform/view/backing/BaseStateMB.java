package oracle.iam.ui.platform.view.backing;

import java.io.Serializable;

/**
 * Base of the managed beans that keep state across requests.
 */
public class BaseStateMB implements Serializable {
    private static final long serialVersionUID = 1L;
}
