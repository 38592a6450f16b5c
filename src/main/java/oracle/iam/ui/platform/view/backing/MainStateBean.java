package oracle.iam.ui.platform.view.backing;

import java.io.Serializable;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.idm.shell.context.Shell;
import oracle.idm.shell.model.TaskFlow;

/**
 * {@link MainStateBean} manages mainly the display of
 * Identity Shell related main JSF components by using Advanced Configuration
 * lookup properties, and additionally handles closing of tabs.
 * 
 * 
 */
public class MainStateBean implements Serializable {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Logger
	 */
	protected static ADFLogger logger = LoggerUtils.createLogger();

	/**
	 * Read once, in the constructor, as a context init parameter.
	 */
	private static final String ALTERNATE_NAV_ENABLED = "oracle.iam.ui.console.identity.ALTERNATE_NAV_ENABLED";

	/**
	 * Represents an empty taskflow reference
	 */
	private static final String EMPTY_TF_REF = null;

	/**
	 * Represents the Identity Top ToolBar bounded "_tbtf"
	 * taskflow reference
	 */
	private static final String TOOLBAR_TF_REF = "_tbtf";

	/**
	 * Represents the Identity Left Navigation bounded "_lhs"
	 * taskflow reference
	 */
	private static final String LHS_TF_REF = "_lhs";

	/**
	 * Advanced Configuration Default TaskFlow Home Page Property
	 */
	public static final String IDENTITY_HOMEPAGE = "OIM.IdentityHomepage";

	/**
	 * Advanced Configuration Show/Hide LHS Property
	 */
	public static final String IDENTITY_SHOW_LHS = "OIM.IdentityShowLeftNav";

	/**
	 * Advanced Configuration Show/Hide Top Toolbar Property
	 */
	public static final String IDENTITY_SHOW_TOOLBAR = "OIM.IdentityShowToolbar";

	/**
	 * Advanced Configuration Default TaskFlow Home Page
	 */
	private String defaultTaskFlow;

	/**
	 * Stays false when the init parameter is absent or not a String. Boolean.valueOf yields true
	 * only for "true" in any letter case.
	 */
	private boolean alternateNavEnabled = false;

	/**
	 * Constructor
	 */
	public MainStateBean() {
		// The constructor needs an active faces request; outside one, getCurrentInstance returns
		// null and this dereference throws.
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		Object alternateNav = ectx.getInitParameter(ALTERNATE_NAV_ENABLED);

		if (alternateNav instanceof String) {
			this.alternateNavEnabled = Boolean.valueOf((String) alternateNav);
		}
	}

	/**
	 * Returns the taskflow resource id of the flow to place in the left hand
	 * side
	 * 
	 * @return
	 */
	public String getLeftHandSideTaskFlow() {
		// A null reference means no flow is placed in the left-hand region.
		return getLhsAreaShown() ? LHS_TF_REF : EMPTY_TF_REF;
	}

	/**
	 * Returns true if the left hand side should be shown on Identity
	 * 
	 * @return
	 */
	public boolean getLhsAreaShown() {
		// The property is read from the cached services on every call; this bean stores no copy.
		return OIMClientFactory.getCachedServices().getPropertyUnauthAsBoolean(
				IDENTITY_SHOW_LHS);
	}

	/**
	 * Returns the taskflow resource id of the flow to place in the top toolbar
	 * 
	 * @return
	 */
	public String getToolBarTaskFlow() {
		return getToolBarAreaShown() ? TOOLBAR_TF_REF : EMPTY_TF_REF;
	}

	/**
	 * Returns the height of the Task Flow toolbar
	 * 
	 * @return
	 */
	public String getToolBarTaskFlowHeight() {
		// Height and visibility both depend on the same property, so the toolbar collapses to "0"
		// whenever its flow reference is null.
		return getToolBarAreaShown() ? "30" : "0";
	}

	/**
	 * Returns true if the Toolbar should be shown on Identity
	 * 
	 * @return
	 */
	public boolean getToolBarAreaShown() {
		return OIMClientFactory.getCachedServices().getPropertyUnauthAsBoolean(
				IDENTITY_SHOW_TOOLBAR);
	}

	/**
	 * Returns the taskflow id of default taskflow to place in first tab
	 * 
	 * @return
	 */
	public String getDefaultTaskFlow() {
		String defaultTaskFlow = OIMClientFactory.getCachedServices()
				.getPropertyUnauthAsString(IDENTITY_HOMEPAGE);

		// "none" in any letter case maps to null, meaning no default first tab. Any other value,
		// including null, is returned unchanged.
		if (defaultTaskFlow != null
				&& defaultTaskFlow.equalsIgnoreCase("none")) {
			defaultTaskFlow = null;
		}
		return defaultTaskFlow;
	}

	/**
	 * Closes the current tab.
	 */
	public void closeTab(ClientEvent evt) {
		// This closes whichever flow is current at the time; the event's contents are not
		// consulted.
		Shell currentInstance = Shell.getCurrentInstance();
		TaskFlow tf = currentInstance.getCurrentTaskFlow();
		currentInstance.removeTaskFlow(tf);
	}

}
