/*
 * Backing bean behind an administration navigation menu, whose action listeners open admin pages
 * in one of two ways. Task flow entries call the inherited launchTaskFlow with an id, a task flow
 * document path in "file#id" form and a title read from a resource bundle, plus optional icon,
 * parameter and trailing string arguments. Popup entries hand the browser a script that calls
 * PlatformUtils.launchPopupWindow with an absolute URL and a window name. Each URL is built by a
 * getter that prefixes getHostPort() to a relative path kept in a field. navigateForm opens the
 * form editor only while a sandbox is active.
 */
package oracle.iam.ui.platform.view.backing;

import java.util.HashMap;

import javax.faces.event.ActionEvent;

import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.SandboxUtils;

/**
 * Depends on NavigationBaseMB for launchTaskFlow, addScript, getHostPort and getUIBundleValue;
 * this class only chooses the arguments passed to them.
 */
public class AdvancedLeftNavigation extends NavigationBaseMB {
    
    /**
     * Every title in this class except navigateForm's is looked up in this bundle, so each key
     * used below must exist in it.
     */
    private static final String UI_BUNDLE = "oracle.iam.ui.OIMUIBundle";
    
    /**
     * The URL fields hold only host-relative paths; the getters add the host part, so a value put
     * here or through a setter should not already contain one.
     */
    private String reconUrl = "/oim/faces/pages/Admin.jspx?E_TYPE=RECON_EVENT&OP_TYPE=FILTER";
    private String approvalPoliciesUrl="/oim/faces/pages/Admin.jspx?E_TYPE=APPROVAL_POLICY&OP_TYPE=FILTER";
    private String schedulerUrl="/oim/faces/pages/Admin.jspx?E_TYPE=SCHEDULER&OP_TYPE=FILTER";
    private String notificationUrl="/oim/faces/pages/Admin.jspx?E_TYPE=NOTIFICATION&OP_TYPE=FILTER";
    private String systemConfigurationUrl="/oim/faces/pages/Admin.jspx?E_TYPE=SYSTEM_CONFIGURATION&OP_TYPE=FILTER";
    /**
     * From here on the paths point at `.do` actions under /xlWebApp rather than at Admin.jspx, but
     * they are prefixed and opened the same way.
     */
    private String accessPoliciesUrl="/xlWebApp/ManageAccessPolicies.do?method=manageAccessPolicies";
    private String attestationConfigurationUrl="/xlWebApp/ManageAttestationProcess.do?method=createNewAttestationSearch";
    private String itResourceUrl="/xlWebApp/manageITResource.do?method=manageITResource";
    private String manageConnectorUrl="/xlWebApp/ManageConnector.do?method=createConnectorSearch";
    private String connectorUpdateUrl="/xlWebApp/connectorUpgrade.do?method=displayDefault";
    private String importUrl="/xlWebApp/DeploymentManager/loadDU.do?method=displayImport";
    private String exportUrl="/xlWebApp/DeploymentManager/loadDU.do?method=displayExport";

    /**
     * This method launches password policies for user search task flow
     * */
    public void navigatePasswordPolicies(ActionEvent event) {

        // Six-argument form shared by most task flow entries: id, task flow path, localized title,
        // two null arguments, then a trailing string that differs by menu group.
        launchTaskFlow("searchPasswordPolicies",
                       "/WEB-INF/oracle/iam/ui/passwordpolicies/tfs/search-passwordpolicy-tf.xml#search-passwordpolicy-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE, "PASSWORD_POLICIES"), null, null,
                       "oim_adm_pol_pass");
        
    }
    
    /**
     * This method launches Form Designer resource catalog
     * */
    public void navigateFormDesigner(ActionEvent event) {
        // The form designer and the three upgrade entries below all pass the same trailing string,
        // "oim_adm_config_form"; only the id, task flow and title differ.
        launchTaskFlow("_sysEntPicker",
                       "/WEB-INF/oracle/iam/ui/formservice/tfs/system-res-cat-tf.xml#system-res-cat-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE, "FORM_DESIGNER"), null, null,
                       "oim_adm_config_form");
    }

    /**
     * This method launches upgrade user udf task flow
     * */
    public void navigateUpgradeUserForm(ActionEvent event) {
        launchTaskFlow("upgrade_user_udf",
                       "/WEB-INF/oracle/iam/ui/formservice/tfs/upgrade-user-udf-tf.xml#upgrade-user-udf-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE, "UPGRADE_USER_FORM"), null, null,
                       "oim_adm_config_form");
        
    }

    /**
     * This method launches upgrade role udf task flow
     * */
    public void navigateUpgradeRoleForm(ActionEvent event) {
        launchTaskFlow("upgrade_role_udf",
                       "/WEB-INF/oracle/iam/ui/formservice/tfs/upgrade-role-udf-tf.xml#upgrade-role-udf-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE, "UPGRADE_ROLE_FORM"), null, null,
                       "oim_adm_config_form");
        
    }

    /**
     * This method launches upgrade org udf task flow
     * */
    public void navigateUpgradeOrgForm(ActionEvent event) {
        launchTaskFlow("upgrade_org_udf",
                       "/WEB-INF/oracle/iam/ui/formservice/tfs/upgrade-org-udf-tf.xml#upgrade-org-udf-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE, "UPGRADE_ORG_FORM"), null, null,
                       "oim_adm_config_form");
        
    }
    
    /**
     * This method launches application instances task flow
     * */
    public void navigateApplicationInstances(ActionEvent event) {
        launchTaskFlow("search_app_instance",
                       "/WEB-INF/oracle/iam/ui/appinstance/tfs/search-appinstance-tf.xml#search-appinstance-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE, "APPLICATION_INSTANCES"), null, null,
                       "oim_adm_config_appinst");
        
    }
    
    /**
     * This method launches lookups task flow
     * */
    public void navigateLookups(ActionEvent event) {
        // Lookups opens the generic struts-iframe task flow rather than a dedicated one, so among
        // these calls only the id "lookups" and the title set this entry apart.
        launchTaskFlow("lookups",
                       "/WEB-INF/oracle/iam/ui/platform/tfs/struts-iframe-tf.xml#struts-iframe-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE, "LOOKUPS"), null, null,
                       "oim_adm_config_lookup");
        
    }
    
    /**
     * Unlike the other six-argument calls, this one passes null as the trailing string.
     */
    public void navigateUpgrade(ActionEvent event) {
        launchTaskFlow("upgrade",
                       "/WEB-INF/oracle/iam/ui/formservice/tfs/system-res-entity-upgrade-tf.xml#system-res-entity-upgrade-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE, "UPGRADE"), null, null,
                       null);
        
    }
    
    /**
     * Setters store the path exactly as given, while the matching getters return it prefixed;
     * reading back after a set returns a different string than the one set.
     */
    public void setReconUrl(String reconUrl) {
        this.reconUrl = reconUrl;
    }

    public String getReconUrl() {
        // If getHostPort() returns "H", this returns
        // "H/oim/faces/pages/Admin.jspx?E_TYPE=RECON_EVENT&OP_TYPE=FILTER"; the getter is
        // evaluated on each call, so later changes to the field or host show up at once.
        return getHostPort()+reconUrl;
    }

    public void setApprovalPoliciesUrl(String approvalPoliciesUrl) {
        this.approvalPoliciesUrl = approvalPoliciesUrl;
    }

    public String getApprovalPoliciesUrl() {
        return getHostPort()+approvalPoliciesUrl;
    }

    public void setSchedulerUrl(String schedulerUrl) {
        this.schedulerUrl = schedulerUrl;
    }

    public String getSchedulerUrl() {
        return getHostPort()+schedulerUrl;
    }

    public void setNotificationUrl(String notificationUrl) {
        this.notificationUrl = notificationUrl;
    }

    public String getNotificationUrl() {
        return getHostPort()+notificationUrl;
    }

    public void setSystemConfigurationUrl(String systemConfigurationUrl) {
        this.systemConfigurationUrl = systemConfigurationUrl;
    }

    public String getSystemConfigurationUrl() {
        return getHostPort()+systemConfigurationUrl;
    }

    public void setAccessPoliciesUrl(String accessPoliciesUrl) {
        this.accessPoliciesUrl = accessPoliciesUrl;
    }

    public String getAccessPoliciesUrl() {
        return getHostPort()+accessPoliciesUrl;
    }

    public void setAttestationConfigurationUrl(String attestationConfigurationUrl) {
        this.attestationConfigurationUrl = attestationConfigurationUrl;
    }

    public String getAttestationConfigurationUrl() {
        return getHostPort()+attestationConfigurationUrl;
    }

    public void setItResourceUrl(String itResourceUrl) {
        this.itResourceUrl = itResourceUrl;
    }

    public String getItResourceUrl() {
        return getHostPort()+itResourceUrl;
    }

    public void setManageConnectorUrl(String manageConnectorUrl) {
        this.manageConnectorUrl = manageConnectorUrl;
    }

    public String getManageConnectorUrl() {
        return getHostPort()+manageConnectorUrl;
    }

    public void setConnectorUpdateUrl(String connectorUpdateUrl) {
        this.connectorUpdateUrl = connectorUpdateUrl;
    }

    public String getConnectorUpdateUrl() {
        return getHostPort()+connectorUpdateUrl;
    }

    public void setImportUrl(String importUrl) {
        this.importUrl = importUrl;
    }

    public String getImportUrl() {
        return getHostPort()+importUrl;
    }

    public void setExportUrl(String exportUrl) {
        this.exportUrl = exportUrl;
    }

    public String getExportUrl() {
        return getHostPort()+exportUrl;
    }

    /**
     * This method launches cert configuration task flow
     * */
    public void navigateCertConfiguration(ActionEvent event) {
        // Four-argument form used by the certification entries: id, task flow path, title and an
        // image path for the tab icon, with no trailing string.
        launchTaskFlow("cert-configuration-tf",
                       "/WEB-INF/oracle/iam/ui/certification/tfs/cert-configuration-tf.xml#cert-configuration-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE, "CERT_CONFIGURATION"),
                       "/images/configure_ena.png");
    }
    
    /**
     * This method launches cert definitions task flow
     * */
    public void navigateCertDefinitions(ActionEvent event) {
        launchTaskFlow("cert-definition",
                       "/WEB-INF/oracle/iam/ui/certification/tfs/cert-definition-tf.xml#cert-definition-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE, "CERT_DEFINITIONS"),
                       "/images/catalog.png");
    }
    
    /**
     * This method launches risk mapping task flow
     * */
    public void navigateRiskMapping(ActionEvent event) {
        launchTaskFlow("risk-mapping-tf",
                       "/WEB-INF/oracle/iam/ui/certification/tfs/risk-mapping-tf.xml#risk-mapping-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE, "RISK_MAPPING"),
                       "/images/risk_mapping.png");
    }
    
    /**
     * This method launches event listeners task flow
     * */
    public void navigateEventListeners(ActionEvent event) {
        launchTaskFlow("event-listeners-tf",
                       "/WEB-INF/oracle/iam/ui/certification/tfs/event-listeners-tf.xml#event-listeners-tf",
                       FacesUtils.getBundleValue(UI_BUNDLE, "EVENT_LISTENERS"),
                       "/images/event_listener.png");
    }
    
    /**
     * This method is launching Reconciliation page
     * */
    public void navigateReconciliation(ActionEvent actionEvent) {
        // The URL is placed inside a single-quoted JavaScript string, so a configured path must
        // not contain a single quote or the script text breaks; the second argument is the popup
        // window name.
        super.addScript("PlatformUtils.launchPopupWindow('" + getReconUrl() + "','Reconciliation')");
    }
    
    /**
     * This method is launching Approval Policies page
     * */
    public void navigateApprovalPolicies(ActionEvent actionEvent) {
        // Same pattern as reconciliation: the URL comes from the prefixing getter and
        // 'ApprovalPolicies' names the window.
        super.addScript("PlatformUtils.launchPopupWindow('" + getApprovalPoliciesUrl() + "','ApprovalPolicies')");
    }
    
    /**
     * This method is launching Scheduler page
     * */
    public void navigateScheduler(ActionEvent actionEvent) {
        // The URL comes from getSchedulerUrl, so a path set through setSchedulerUrl is prefixed
        // with getHostPort() before it reaches the script.
        super.addScript("PlatformUtils.launchPopupWindow('" + getSchedulerUrl() + "','Scheduler' )");
    }
    
    /**
     * This method is launching Notification page
     * */
    public void navigateNotification(ActionEvent actionEvent) {
        // Notification shares the Admin.jspx page with reconciliation, approval policies,
        // scheduler and system configuration; only the E_TYPE query value differs.
        super.addScript("PlatformUtils.launchPopupWindow('" + getNotificationUrl() + "','Notification')");
    }
    
    /**
     * This method is launching SystemConfiguration page
     * */
    public void navigateSystemConfiguration(ActionEvent actionEvent) {
        super.addScript("PlatformUtils.launchPopupWindow('" + getSystemConfigurationUrl() + "','SystemConfiguration')");
    }
    
    /**
     * This method is launching AccessPolicies page
     * */
    public void navigateAccessPolicies(ActionEvent actionEvent) {
        // This and the entries below open /xlWebApp pages; the window name passed in each script
        // is the text after "navigate" in the method name.
        super.addScript("PlatformUtils.launchPopupWindow('" + getAccessPoliciesUrl() + "','AccessPolicies')");
    }
    
    /**
     * This method is launching AttestationConfiguration page
     * */
    public void navigateAttestationConfiguration(ActionEvent actionEvent) {
        super.addScript("PlatformUtils.launchPopupWindow('" + getAttestationConfigurationUrl() + "','AttestationConfiguration')");
    }
    
    /**
     * This method is launching ITResource page
     * */
    public void navigateITResource(ActionEvent actionEvent) {
        super.addScript("PlatformUtils.launchPopupWindow('" + getItResourceUrl() + "','ITResource')");
    }
    
    /**
     * This method is launching ManageConnector page
     * */
    public void navigateManageConnector(ActionEvent actionEvent) {
        super.addScript("PlatformUtils.launchPopupWindow('" + getManageConnectorUrl() + "','ManageConnector')");
    }
    
    /**
     * This method is launching ConnectorUpdate page
     * */
    public void navigateConnectorUpdate(ActionEvent actionEvent) {
        super.addScript("PlatformUtils.launchPopupWindow('" + getConnectorUpdateUrl() + "','ConnectorUpdate')");
    }
    
    /**
     * This method is launching Import page
     * */
    public void navigateImport(ActionEvent actionEvent) {
        // Import and export use the same loadDU.do action and differ only in the method query
        // value, displayImport versus displayExport.
        super.addScript("PlatformUtils.launchPopupWindow('" + getImportUrl() + "','Import')");
    }
    
    /**
     * This method is launching Export page in popup window
     * */
    public void navigateExport(ActionEvent actionEvent) {
        super.addScript("PlatformUtils.launchPopupWindow('" + getExportUrl() + "','Export')");
    }
    
    /**
     * This method is launching manage form page
     * */
    public void navigateForm(ActionEvent actionEvent) {
        // With no active sandbox the method shows the warning task flow and returns early, so the
        // form editor is never launched outside a sandbox.
        if(SandboxUtils.getActiveSandboxName() == null){
            SandboxUtils.launchNoActiveSandboxWarningTF();
            return;
        }
        
        // The three values come from attributes on the component that fired the event; an absent
        // attribute yields null, and a non-String value makes the cast throw ClassCastException.
        final String name = ((String)actionEvent.getComponent().getAttributes().get("name"));
        final String voName = ((String)actionEvent.getComponent().getAttributes().get("voName"));
        final String type = ((String)actionEvent.getComponent().getAttributes().get("type"));
        // Eight-argument form: the title joins the "MANAGE" bundle value, a space and the name, so
        // with "Manage" and a name of "User" it reads "Manage User", and a null name gives "Manage
        // null". The false flag and the map follow the trailing string.
        launchTaskFlow("_bzEdr_1",
                                "/WEB-INF/oracle/iam/ui/formservice/tfs/biz-editor-tf.xml#biz-editor-tf",
                                getUIBundleValue("MANAGE")+" "+name, "/images/configure_ena.png", null,
                                "oim_adm_config_form", false, new HashMap<String, Object>() {
                                   {
                                        // The keys voDefFullName, formName and entityType pass the
                                        // component attributes voName, name and type on to the
                                        // biz-editor task flow; renaming a key here requires the
                                        // matching change where the task flow reads it.
                                        put("voDefFullName", voName);
                                       put("formName", name);
                                       put("entityType", type);
                                   }
                               });
    
    }

}
