/*
 * Adds no members, so it behaves exactly like LeftNavigation.
 */
package oracle.iam.ui.platform.view.backing;

public class ToolBarNavBean extends LeftNavigation {

}
