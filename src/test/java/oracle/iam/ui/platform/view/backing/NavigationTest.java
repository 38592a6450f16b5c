/*
 * Drives the navigation backing beans and checks what each navigate method leaves behind. That is
 * either the tab opened in the console shell, with its id, path, title, icon, help topic and
 * parameters, or a popup script queued on the host. Setup clears the identity server, starts a
 * request and parses each raiseTaskFlowLaunchEvent payload into launches. Through launches a test
 * can read the parameters sent to an already open tab. Bookmarks, catalog home, popups and the
 * form editor each have their own test.
 */
package oracle.iam.ui.platform.view.backing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.UICommand;
import javax.faces.event.ActionEvent;

import host.ConsoleHost;

import oracle.adf.share.ADFContext;
import oracle.iam.platform.IdentityServer;
import oracle.iam.ui.platform.utils.SandboxUtils;
import oracle.idm.shell.context.Shell;
import oracle.idm.shell.model.TaskFlow;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NavigationTest {
    private ConsoleHost host;
    private Shell shell;
    /**
     * Launch payloads in the order they were raised. JUnit builds a new instance for each test, so
     * the list starts empty every time.
     */
    private final List<JSONObject> launches = new ArrayList<JSONObject>();

    @Before
    public void startRequest() {
        // IdentityServer data is reached through static fields, and clearing it keeps one test's
        // data out of the next.
        IdentityServer.clear();
        host = new ConsoleHost("jdoe").startRequest();
        shell = host.getShell();
        host.getBindings().getEventDispatcher().subscribe("raiseTaskFlowLaunchEvent",
                payload -> launches.add(new JSONObject((String) payload)));
    }

    @After
    public void endRequest() {
        host.endRequest();
    }

    @Test
    public void everyEntryOpensItsTabWithTitleFromTheBundleOrAddsItsPopup() throws Exception {
        // getMethods also returns inherited public methods, so every navigate entry of both beans
        // is called. navigateBookmark is skipped because it only opens a tab once session values
        // are set.
        for (BaseMB bean : new BaseMB[] { new ToolBarNavBean(), new AdvancedLeftNavigation() }) {
            for (Method method : bean.getClass().getMethods()) {
                if (!method.getName().startsWith("navigate") || method.getName().equals("navigateBookmark")) {
                    continue;
                }
                // The script count taken before the call tells whether this entry queued a popup
                // instead of opening a tab.
                int scripts = host.getScripts().size();
                method.invoke(bean, new ActionEvent(new UICommand()));
                if (host.getScripts().size() > scripts) {
                    // A popup entry opens a URL on the request's host, here localhost:8080, and
                    // leaves no new tab to check.
                    assertTrue(host.getScripts().get(scripts).startsWith("PlatformUtils.launchPopupWindow('http://localhost:8080/"));
                    continue;
                }
                TaskFlow tab = shell.getCurrentTaskFlow();
                // The method name is the assertion message, so a failure names the entry.
                assertFalse(method.getName(), tab.getTitle().isEmpty());
                assertTrue(method.getName(), tab.getTaskFlowId().startsWith("/WEB-INF/oracle/iam/ui/"));
                assertFalse(method.getName(), tab.getHelpTopicId().trim().isEmpty());
                // The checked tab is closed, so tabs do not pile up in the shell across entries.
                shell.removeTaskFlow(tab);
            }
        }
    }

    @Test
    public void launchCarriesTheValuesTheEntryPasses() {
        new LeftNavigation().navigateMyCertifications(null);
        TaskFlow tab = shell.getCurrentTaskFlow();
        // The id, path, title, icon and help topic are the fixed values this entry passes, and the
        // tab opens in the main area, not in a dialog.
        assertEquals("certification-summary", tab.getId());
        assertEquals("/WEB-INF/oracle/iam/ui/certification/tfs/certification-summary-tf.xml#certification-summary-tf",
                     tab.getTaskFlowId());
        assertEquals("My Certifications", tab.getTitle());
        assertEquals("/images/request_ena.png", tab.getIcon());
        assertEquals("oim_self_home", tab.getHelpTopicId());
        assertFalse(tab.isInDialog());

        // An entry of a second bean, with its own help topic.
        new AdvancedLeftNavigation().navigatePasswordPolicies(null);
        assertEquals("oim_adm_pol_pass", shell.getCurrentTaskFlow().getHelpTopicId());
    }

    @Test
    public void catalogHomeStartsANewRequestOrKeepsTheOpenTabsParams() {
        LeftNavigation navigation = new LeftNavigation();
        navigation.navigateCatalogHome(null);
        // With no tab open, catalog home starts a new request whose only parameter is requestId
        // -1.
        assertEquals("{requestId=-1}", shell.getCurrentTaskFlow().getParamMap().toString());

        shell.removeTaskFlow(shell.getCurrentTaskFlow());
        navigation.navigateDirectReports(null);
        navigation.navigateCatalogHome(null);
        // After closing that tab and opening direct reports, the second catalog home call is
        // checked through its last launch payload, not the shell tab. The payload carries
        // requestId 82 and requestType request_data.
        JSONObject params = launches.get(launches.size() - 1).getJSONObject("params");
        assertEquals("82", params.get("requestId"));
        assertEquals("request_data", params.get("requestType"));
    }

    @Test
    public void bookmarkOpensItsEntryWithTheSessionValueOnlyWhenBothAreSet() {
        // A bookmark entry gives a task flow id, path and title, and the name of the input
        // parameter that is to receive the session value.
        Map<String, String> entry = new HashMap<String, String>();
        entry.put(LeftNavigation.TASKFLOW_ID, "user_details");
        entry.put(LeftNavigation.TASKFLOW_PATH, "/WEB-INF/oracle/iam/ui/manageusers/tfs/user-details-tf.xml#user-details-tf");
        entry.put(LeftNavigation.TASKFLOW_TITLE, "User Details");
        entry.put(LeftNavigation.TASKFLOW_INPUT_PARAMETER_NAME, "userId");
        LeftNavigation navigation = new LeftNavigation();
        navigation.getBookmarkMap().put("user", entry);
        Map<String, Object> session = sessionScope();

        // With only the key set, no tab opens, yet the key is still removed from the session.
        session.put(LeftNavigation.BOOKMARK_KEY, "user");
        navigation.navigateBookmark(null);
        assertTrue(shell.getCurrentModuleOpenTaskFlows().isEmpty());
        assertFalse(session.containsKey(LeftNavigation.BOOKMARK_KEY));

        session.put(LeftNavigation.BOOKMARK_KEY, "user");
        // With the key and the value both set, handleOpenBookmarkEvent opens the entry with 42
        // under userId and removes both session attributes.
        session.put(LeftNavigation.BOOKMARK_VALUE, "42");
        navigation.handleOpenBookmarkEvent(null);
        TaskFlow tab = shell.getCurrentTaskFlow();
        assertEquals("user_details", tab.getId());
        assertEquals("User Details", tab.getTitle());
        assertEquals("{userId=42}", tab.getParamMap().toString());
        assertFalse(session.containsKey(LeftNavigation.BOOKMARK_KEY));
        assertFalse(session.containsKey(LeftNavigation.BOOKMARK_VALUE));
    }

    @Test
    public void popupsOpenTheirPageOnTheRequestsHost() {
        // The Host header decides the host and port of the popup URL.
        host.getRequest().addHeader("host", "console.example.com:7001");
        LeftNavigation navigation = new LeftNavigation();
        navigation.setAttestationDashboardUrl("/xlWebApp/dashboard");
        navigation.navigateAttestationDashboard(null);
        assertEquals("PlatformUtils.launchPopupWindow('http://console.example.com:7001/xlWebApp/dashboard' ,  'AttestationDashboard' )",
                     host.getScripts().get(0));
    }

    @Test
    public void formEditorNeedsAnActiveSandbox() {
        UICommand link = new UICommand();
        // The link's name, voName and type attributes are expected to reappear as formName,
        // voDefFullName and entityType in the editor's parameters.
        link.getAttributes().put("name", "UserForm");
        link.getAttributes().put("voName", "oracle.iam.ui.UserVO");
        link.getAttributes().put("type", "User");
        AdvancedLeftNavigation navigation = new AdvancedLeftNavigation();

        // With no active sandbox in the session, a no_active_sandbox dialog opens instead of the
        // editor.
        navigation.navigateForm(new ActionEvent(link));
        assertEquals("no_active_sandbox", shell.getCurrentTaskFlow().getId());
        assertEquals("No Active Sandbox", shell.getCurrentTaskFlow().getTitle());
        assertTrue(shell.getCurrentTaskFlow().isInDialog());

        // Once a sandbox is active, the same link opens the editor, titled Manage followed by the
        // form name.
        sessionScope().put(SandboxUtils.ACTIVE_SANDBOX, "forms");
        navigation.navigateForm(new ActionEvent(link));
        TaskFlow editor = shell.getCurrentTaskFlow();
        assertEquals("_bzEdr_1", editor.getId());
        assertEquals("Manage UserForm", editor.getTitle());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("voDefFullName", "oracle.iam.ui.UserVO");
        params.put("formName", "UserForm");
        params.put("entityType", "User");
        assertEquals(params, editor.getParamMap());
    }

    /**
     * Session scope of the ADF context of the started request.
     */
    private Map<String, Object> sessionScope() {
        return ADFContext.getCurrent().getSessionScope();
    }
}
