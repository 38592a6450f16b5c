package oracle.iam.ui.platform.view.backing;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.SessionUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.idm.shell.context.Shell;
import oracle.idm.shell.model.TaskFlow;

/**
 * Each navigate method hands launchTaskFlow a tab id, a task flow document and fragment, a title,
 * an icon, null and a final string. Some calls also pass false and a parameter map. The ids are
 * plain literals and must stay exactly as they are, because navigateCatalogHome looks up an open
 * tab by its id.
 */
public class LeftNavigation extends NavigationBaseMB {
	/**
	 * Log
	 */
	private static ADFLogger logger = LoggerUtils.createLogger();

	/**
	 * serial Identifier
	 */

	private static final long serialVersionUID = 1L;

	/**
	 * Every localized left-nav title is read from this bundle.
	 */
	private static final String UI_BUNDLE = "oracle.iam.ui.OIMUIBundle";

	/**
	 * Session attribute names that handleOpenBookmarkEvent reads and then removes.
	 */
	public static final String BOOKMARK_KEY = "bookmarkKey";
	public static final String BOOKMARK_VALUE = "bookmarkValue";

	/**
	 * These keys are looked up in each inner map of bookmarkMap. TASKFLOW_INPUT_PARAMETER_NAME
	 * names the flow parameter that receives the bookmark value.
	 */
	public static final String TASKFLOW_ID = "taskFlowId";
	public static final String TASKFLOW_PATH = "taskFlowPath";
	public static final String TASKFLOW_TITLE = "taskFlowTitle";
	public static final String TASKFLOW_ICON = "taskFlowIcon";
	public static final String TASKFLOW_INPUT_PARAMETER_NAME = "taskFlowInputParameterName";

	/**
	 * This is a path only. getAttestationDashboardUrl prefixes it with getHostPort(), so any
	 * replacement must begin with "/".
	 */
	private String attestationDashboardUrl = "/xlWebApp/AttestationDashboard.do?method=showAttestationDashboard&userAction=new";

	/**
	 * Constructor
	 */
	public LeftNavigation() {
	}

	/**
	 * Outer key: the bookmark key read from the session. Inner map: values keyed by the TASKFLOW_*
	 * constants. LinkedHashMap keeps insertion order, but only until the setter replaces it with
	 * whatever map the caller supplies.
	 */
	private Map<String, Map<String, String>> bookmarkMap = new LinkedHashMap<String, Map<String, String>>();

	/**
	 * Method to set the bookmarkMap.
	 * 
	 * @param bookmarkMap
	 */
	public void setBookmarkMap(Map<String, Map<String, String>> bookmarkMap) {
		// The caller's map is stored as given; later changes the caller makes to it show up here.
		this.bookmarkMap = bookmarkMap;
	}

	/**
	 * Method to get the bookmarkMap.
	 * 
	 * @return
	 */
	public Map<String, Map<String, String>> getBookmarkMap() {
		return bookmarkMap;
	}

	/**
	 * Method to navigate to my info
	 */
	public void navigateMyAttributes(ActionEvent event) {
		launchTaskFlow("my_info",
				"/WEB-INF/oracle/iam/ui/myinformation/tfs/my-information-tf.xml#my-information-tf", // TF doc
				FacesUtils.getBundleValue(UI_BUNDLE, "MYINFORMATION_LHS"), // localized task name
				"/images/person.png", null, "oim_self_prof_myinfo");
		
		
	}

	/**
	 * Method to navigate to my access
	 */

	public void navigateMyRoles(ActionEvent event) {
		launchTaskFlow("my_access",
				"/WEB-INF/oracle/iam/ui/authenticated/myaccess/tfs/my-access.xml#my-access", // TF doc
				FacesUtils.getBundleValue(UI_BUNDLE, "MY_ACCESS_LHS"), // localized task name
				"/images/securitylevel_ena.png", null, "oim_self_prof_myac_roles");
	}

	/**
	 * Method to navigate to catalog
	 */
	public void navigateCatalogHome(ActionEvent event) {
		// A fresh catalog starts with requestId "-1". If a "catalog_home" tab is already open in
		// the current module, its own param map replaces this default, so the reopened tab keeps
		// the parameters it already had.
		Map paramsMap = new HashMap();
		paramsMap.put("requestId", "-1");
		List<TaskFlow> tfs = Shell.getCurrentInstance()
				.getCurrentModuleOpenTaskFlows();
		for (TaskFlow tf : tfs) {
			if (tf.getId().equals("catalog_home")) {
				paramsMap = tf.getParamMap();
				break;
			}
		}
		// This id and flow are also used by navigateDirectReports, so the two actions share the
		// "catalog_home" id.
		launchTaskFlow("catalog_home",
				"/WEB-INF/oracle/iam/ui/catalog/tfs/catalog-tf.xml#catalog-tf", // TF
																				// doc
				FacesUtils.getBundleValue(UI_BUNDLE, "CATALOG_LHS"), // localized task name
				"/images/catalog.png", null, "oim_self_req_cat", false,
				paramsMap);
	}

	/**
	 * Method to navigate to track requests
	 */
	public void navigateTrackRequests(ActionEvent event) {

		launchTaskFlow(
				"my_track_requests",
				"/WEB-INF/oracle/iam/ui/authenticated/trackrequest/tfs/track-request-tf.xml#track-request-tf", // TF
																												// doc
				FacesUtils.getBundleValue(UI_BUNDLE, "TRACK_REQUEST_LHS"), // localized task name
				"/images/find.png", null, "oim_self_req_trkreq");
	}

	/**
	 * Method to navigate to change password
	 */
	public void navigateChangePassword(ActionEvent event) {
		launchTaskFlow(
				"change_password",
				"/WEB-INF/oracle/iam/ui/homepage/changepassword/tfs/change-password-tf.xml#change-password-tf", // TF
																													// doc
				FacesUtils.getBundleValue(UI_BUNDLE, "CHANGE_PASSWORD_LHS"), // localized task name
				"/images/passwordField.png", null, "oim_self_prof");
	}

	/**
	 * Approval Details page action
	 */
	public void navigatePendingApprovals(ActionEvent event) {
		// This id contains a space, unlike most ids in this class; code that matches it must use
		// the exact text.
		launchTaskFlow(
				"Pending Approvals",
				"/WEB-INF/oracle/iam/ui/pendingapprovals/approval-details-tf.xml#approval-details-tf", // TF
																										// doc
				FacesUtils.getBundleValue(UI_BUNDLE, "APPROVAL_DETAILS_LHS"), // localized task name
				"/images/tasks.png", null, "oim_self_req_apprdet");
	}

	/**
	 * Attestation Page Action
	 * 
	 * @param event
	 */
	public void navigatePendingAttestations(ActionEvent event) {
		launchTaskFlow(
				"Pending Attestations",
				"/WEB-INF/oracle/iam/ui/pendingattestation/tfs/pending-attestation-tf.xml#pending-attestation-tf", // TF
																													// doc
				FacesUtils.getBundleValue(UI_BUNDLE, "PENDING_ATTESTATIONS_LHS"), // localized task name
				"/images/tasks.png", null, "oim_self_req_pendatt");
	}

	/**
	 * navigateUserAdministration()
	 */
	public void navigateUserAdministration(ActionEvent event) {
		launchTaskFlow(
				"manage_user",
				"/WEB-INF/oracle/iam/ui/manageusers/tfs/search-users-tf.xml#search-users-tf", // TF
																								// doc
				FacesUtils.getBundleValue(UI_BUNDLE, "MANAGE_USERS_LHS"), // localized task name
				"/images/humantask.png", null, "oim_self_ia_mangusers");
	}

	/**
	 * Method to navigate to Role Administration
	 */
	public void navigateRoleAdministration(ActionEvent event) {
		// Logged at info on every click.
		logger.info("navigateRoleAdministration");
		launchTaskFlow(
				"manage_role",
				"/WEB-INF/oracle/iam/ui/role/tfs/search-roles-tf.xml#search-roles-tf", // TF
																						// doc
				FacesUtils.getBundleValue(UI_BUNDLE, "ROLE_LEFT_NAV_NAME"), // localized task name
				"/images/group_ena.png", null, "oim_self_ia_roles");
	}

	/**
	 * Method to navigate to Role Categories Administration
	 */
	public void navigateRoleCategoriesAdministration(ActionEvent event) {
		logger.info("navigateRoleCategoriesAdministration");
		launchTaskFlow(
				"manage_role_category",
				"/WEB-INF/oracle/iam/ui/rolecategory/tfs/search-role-category-tf.xml#search-role-category-tf", // TF
																												// doc
				FacesUtils.getBundleValue(UI_BUNDLE, "ROLE_CATEGORY_LEFT_NAV_NAME"), // localized task name
				"/images/rolecategory.png", null, "oim_self_ia_rolecat");
	}

	/**
	 * Method to navigate to organization Administration
	 */
	public void navigateOrganizationAdministration(ActionEvent event) {
		launchTaskFlow(
				"manage_org",
				"/WEB-INF/oracle/iam/ui/organization/tfs/search-org-tf.xml#search-org-tf", // TF
																							// doc
				FacesUtils.getBundleValue(UI_BUNDLE, "MANAGE_ORGANIZATION_LHS"), // localized task name
				"/images/organization_.png", null, "oim_self_ia_orgs");
	}

	/**
	 * Organization Details
	 * 
	 * @param event
	 */
	public void navigateOrganizationDetails(ActionEvent event) {
		launchTaskFlow(
				"Org details",
				"/WEB-INF/oracle/iam/ui/organization/tfs/organization-details-tf.xml#organization-details-tf", // TF
																												// doc
				FacesUtils.getBundleValue(UI_BUNDLE, "ORGANIZATION_DETAILS"), // localized task name
				"/images/organizations.png", null, "oim_self_ia_orgs_modorgs");
	}

	/**
	 * Form Service Entity Widget
	 */
	public void navigateWidgetTester(ActionEvent event) {
		launchTaskFlow(
				"widget_tester",
				"/WEB-INF/oracle/iam/ui/platform/tfs/widget-tester-tf.xml#widget-tester-tf", // TF
																								// doc
				FacesUtils.getBundleValue(UI_BUNDLE, "DATA_TESTER_LHS"), // localized task name
				"/images/request_ena.png", null, "oim_adm_config_form");
	}

	/**
	 * System Entry picker
	 */
	public void navigateSysEntityPicker(ActionEvent event) {
		launchTaskFlow(
				"_sysEntPicker",
				"/WEB-INF/oracle/iam/ui/formservice/tfs/system-res-cat-tf.xml#system-res-cat-tf", // TF
																									// doc
				FacesUtils.getBundleValue(UI_BUNDLE, "FORM_DES_LHS"), // localized task name
				"/images/request_ena.png", null, "oim_adm_config_appinst");
	}

	/**
	 * Temp state for create form
	 */
	@SuppressWarnings("serial")
	public void navigateFormCreate(ActionEvent actionEvent) {
		// The title here is a literal, not a bundle lookup. The anonymous HashMap subclass used
		// for the parameters is why the method carries @SuppressWarnings("serial").
		launchTaskFlow(
				"_newForm_",
				"/WEB-INF/oracle/iam/ui/formservice/tfs/system-res-entity-tf.xml#system-res-entity-tf", // TF
																										// doc
				"Create Form for LAPTOP", // task name
				"/images/request_ena.png", null, "oim_adm_config_form", false,
				new HashMap() {
					{
						put("roId", "Laptop");
						put("roName", "Laptop");
					}
				});

	}

	/**
	 * Method to navigate to Home
	 */
	public void navigateHome(ActionEvent event) {
		launchTaskFlow(
				"home",
				"/WEB-INF/oracle/iam/ui/homepage/home/tfs/home-tf.xml#home-tf", // TF
																				// doc
				FacesUtils.getBundleValue(UI_BUNDLE, "HOME_LHS"), // localized task name
				"/images/home.png", null, "oim_self_home");
	}

	/**
	 * Method to navigate to Direct Reports
	 */
	public void navigateDirectReports(ActionEvent event) {
		// This uses the same "catalog_home" id and flow as navigateCatalogHome, but with fixed
		// request parameters instead of reusing an open tab's map.
		launchTaskFlow(
				"catalog_home",
				"/WEB-INF/oracle/iam/ui/catalog/tfs/catalog-tf.xml#catalog-tf", // TF
																				// doc
				FacesUtils.getBundleValue(UI_BUNDLE, "CATALOG_LHS"), // localized task name
				"/images/catalog.png", null, "oim_self_req_cat", false,
				new HashMap() {
					{
						put("requestId", "82");
						put("requestType", "request_data");
						put("requestAction", "UPDATE");
					}
				});
	}

	/**
	 * Attribute Tester
	 * 
	 * @param event
	 */
	public void navigateAttributeTester(ActionEvent event) {
		final String taskFlowId = "attribute_search";
		launchTaskFlow(
				taskFlowId,
				"/WEB-INF/oracle/iam/ui/platform/tfs/attribute-search-tf.xml#attribute-search-tf", // TF
																									// doc
				FacesUtils.getBundleValue(UI_BUNDLE, "ATTRIBUTE_TESTER_LHS"), // localized task name
				"/images/configure_ena.png", null, "oim_adm_config_form");
	}

	/**
	 * Method to navigate to application instances
	 */
	public void navigateAppInstances(ActionEvent event) {
		launchTaskFlow(
				"search_app_instance",
				"/WEB-INF/oracle/iam/ui/appinstance/tfs/search-appinstance-tf.xml#search-appinstance-tf", // TF
																											// doc
				FacesUtils.getBundleValue(UI_BUNDLE, "APPLICATION_INSTANCE_LHS"), // localized task name
				"/images/request_ena.png", null, "oim_adm_config_appinst");
	}

	/**
	 * Method to navigate to create application instance
	 */
	public void navigateCreateAppInstance(ActionEvent event) {
		launchTaskFlow(
				"create_app_instance",
				"/WEB-INF/oracle/iam/ui/appinstance/tfs/crud-appinstance-tf.xml#crud-appinstance-tf", // TF
																										// doc
				FacesUtils.getBundleValue(UI_BUNDLE, "CREATE_APP_INS_LHS"), // localized task name
				"/images/request_ena.png", null, "oim_adm_config_appinst");

	}

	/**
	 * Method to navigate to creating an IT Resource Instance
	 * 
	 * @param event
	 */
	public void navigateCreateITResourceInstance(ActionEvent event) {
		launchTaskFlow(
				"create_itresource_instance",
				"/WEB-INF/oracle/iam/ui/appinstance/tfs/crud-itresource-tf.xml#crud-itresource-tf",
				FacesUtils.getBundleValue(UI_BUNDLE, "CREATE_IT_RES_INS_LHS"), "/images/request_ena.png", null,
				"oim_adm_config");
	}

	/**
	 * Method to navigate to password policies
	 */
	public void navigatePasswordPolicies(ActionEvent event) {
		launchTaskFlow(
				"searchPasswordPolicies",
				"/WEB-INF/oracle/iam/ui/passwordpolicies/tfs/search-passwordpolicy-tf.xml#search-passwordpolicy-tf", // TF
																														// doc
				FacesUtils.getBundleValue(UI_BUNDLE, "SEARCH_PASS_POL_LHS"), // localized task name
				"/images/policySmall.png", null, "oim_adm_pol_pass");
	}

	/**
	 * Method to navigate to scriptEngineTester
	 */
	public void navigateScriptEngineTester(ActionEvent event) {
		launchTaskFlow(
				"scriptEngineTester",
				"/WEB-INF/oracle/iam/ui/script/tfs/script-engine-tf.xml#script-engine-tf", // TF
																							// doc
				FacesUtils.getBundleValue(UI_BUNDLE, "SCRIPT_TESTER_LHS"), // localized task name
				"/images/policySmall.png", null, "oim_adm_config");
	}

	/**
	 * Method to navigate to bookmark tab
	 * 
	 * @param event
	 */
	public void navigateBookmark(ActionEvent event) {
		// open the bookmark stored in the session
		handleOpenBookmarkEvent(null);
	}

	/**
	 * Method to navigate to test multi valued attribute
	 */
	public void navigateMultiAttributeTester(ActionEvent event) {
		final String taskFlowId = "multiAttributeTester";
		launchTaskFlow(
				taskFlowId,
				"/WEB-INF/oracle/iam/ui/platform/tfs/multi-valued-attribute-tester-tf.xml#multi-valued-attribute-tester-tf", // TF
																																// doc
				FacesUtils.getBundleValue(UI_BUNDLE, "MULTI_ATTR_TESTER_LHS"), // localized task name
				"/images/policySmall.png", null, "oim_adm_config_form");
	}

	/**
	 * Method to navigate to self service provisioning tasks
	 */
	public void navigateSelfServProv(ActionEvent event) {
		final String taskFlowId = "SelfServiceProv";
		launchTaskFlow(
				taskFlowId,
				"/WEB-INF/oracle/iam/ui/authenticated/selfprov/tfs/self-prov-tf.xml#self-prov-tf", // TF
																									// doc
				FacesUtils.getBundleValue(UI_BUNDLE, "PROVISIONING_TASKS_TAB_HEADER"), // localized task name
				"/images/paste_ena.png", null, "oim_self_ia_opentasks");
	}

	/**
	 * Handle the bookmark open event. It retrieves the bookmark parameters from
	 * the session first. Then it retrieves the bookmark params from the
	 * bookmarkMap using the bookmark key. Then a taskflow is launched using the
	 * information in bookmark params. At the end, the parameters are removed
	 * from session.
	 */
	public void handleOpenBookmarkEvent(ClientEvent event) {
		// get the parameters indicating the selected bookmark
		String bookmarkKey = (String) SessionUtils.get(BOOKMARK_KEY);
		// A bookmark opens only when both session attributes are set. Both are removed at the end
		// even when nothing opens, so a half-set pair never carries over to a later call. The key
		// must name an entry of bookmarkMap; otherwise taskFlowMap is null, the lookup throws, and
		// the removals are never reached.
		String bookmarkValue = (String) SessionUtils.get(BOOKMARK_VALUE);

		// if any of the parameters is null, no bookmark is open
		if (bookmarkKey != null && bookmarkValue != null) {
			// get the bookmark params from the bookmarkMap using the key
			Map<String, String> taskFlowMap = getBookmarkMap().get(bookmarkKey);
			// retrieve taskflow params
			String taskFlowId = taskFlowMap.get(TASKFLOW_ID);
			String taskFlowTitle = taskFlowMap.get(TASKFLOW_TITLE);
			String taskFlowPath = taskFlowMap.get(TASKFLOW_PATH);
			String taskFlowIcon = taskFlowMap.get(TASKFLOW_ICON);
			String taskFlowInputParameterName = taskFlowMap
					.get(TASKFLOW_INPUT_PARAMETER_NAME);
			// This map holds one entry: the bookmark's input parameter name mapped to the session
			// value. For example, an input name "userId" and a session value "42" produce
			// {userId=42}.
			Map<String, Object> params = new HashMap<String, Object>();

			// add parameters
			params.put(taskFlowInputParameterName, bookmarkValue);
			// open a new tab for the taskflow
			launchTaskFlow(taskFlowId, taskFlowPath, taskFlowTitle,
					taskFlowIcon, null, null, false, params);
		}
		// remove the parameters from session
		SessionUtils.rid(BOOKMARK_KEY);
		SessionUtils.rid(BOOKMARK_VALUE);
	}

	/**
	 * This is the only navigate method that calls the four-argument launchTaskFlow, without the
	 * trailing null and string the other calls pass.
	 */
	public void navigateMyCertifications(ActionEvent event) {
		launchTaskFlow("certification-summary",
				"/WEB-INF/oracle/iam/ui/certification/tfs/certification-summary-tf.xml#certification-summary-tf", // TF
																													// doc
				FacesUtils.getBundleValue(UI_BUNDLE, "CERT_DASHBOARD_LHS"), "/images/request_ena.png");
	}

	public void navigateInbox(ActionEvent event) {
		// This call passes the same final string as navigatePendingApprovals and
		// navigateRemediationTracking.
		launchTaskFlow(
				"inbox",
				"/WEB-INF/oracle/iam/ui/inbox/tfs/inbox-tf.xml#inbox-tf", // TF
																			// doc
				FacesUtils.getBundleValue(UI_BUNDLE, "UNIFIED_INBOX_LHS"), // localized task name
				"/images/humantask.png", null, "oim_self_req_apprdet");
	}

	public void navigateRemediationTracking(ActionEvent event) {
		launchTaskFlow(
				"remtracking-dashboard",
				"/WEB-INF/oracle/iam/ui/certification/tfs/remtracking-dashboard-tf.xml#remtracking-dashboard-tf", // TF
																							// doc
				FacesUtils.getBundleValue(UI_BUNDLE, "REMEDIATION_TRACKING_LHS"), // localized task name
				"/images/humantask.png", null, "oim_self_req_apprdet");
	}

	/**
	 * The value is appended directly after getHostPort(), so it must be a path starting with "/"
	 * and not a full URL.
	 */
	public void setAttestationDashboardUrl(String attestationDashboardUrl) {
		this.attestationDashboardUrl = attestationDashboardUrl;
	}

	private String getAttestationDashboardUrl() {
		return getHostPort() + this.attestationDashboardUrl;
	}

	/**
	 * Opens the attestation dashboard in a popup window
	 */
	public void navigateAttestationDashboard(ActionEvent actionEvent) {
		// The URL is placed between single quotes inside the generated script text, and the window
		// is always given the same name.
		super.addScript("PlatformUtils.launchPopupWindow('"
				+ getAttestationDashboardUrl() + "' ,  'AttestationDashboard' )");
	}
}
