/*
 * Runs a scripted session of the identity console on in-memory data and prints what each feature
 * returns. fillIdentityServer first seeds the static user, role, property and access-server
 * stores. main then opens one request for "jdoe" and drives, in turn, navigation, state beans,
 * authorization checks, a users table, a request form, a failing operation and the
 * post-password-change auto-login, then closes that request. dropCheckbox then drops a checkbox
 * onto parsed page XML in a request of its own. Last, a servlet host plays a short login and
 * logout sequence through the session listener.
 */
package example;

import java.awt.datatransfer.DataFlavor;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UICommand;
import javax.faces.component.UIPanel;
import javax.faces.component.UIViewRoot;
import javax.faces.event.ActionEvent;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import accessserver.AccessServer;

import host.ConsoleHost;
import host.ServletHost;

import oracle.adf.model.bc4j.meta.StructureDefinitionImpl;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.page.editor.drophandler.DropEvent;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.dt.Page;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.IdentityServer;
import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authopss.vo.AdminRole;
import oracle.iam.ui.platform.listener.SessionDebugListener;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TableRowSelectionHandler;
import oracle.iam.ui.platform.view.RequestFormContext;
import oracle.iam.ui.platform.view.authz.ApplicationInstanceAuthz;
import oracle.iam.ui.platform.view.backing.AdvancedLeftNavigation;
import oracle.iam.ui.platform.view.backing.BaseMB;
import oracle.iam.ui.platform.view.backing.LeftNavigation;
import oracle.iam.ui.platform.view.backing.MainStateBean;
import oracle.iam.ui.platform.view.backing.OIMContext;
import oracle.iam.ui.platform.view.backing.SSOAutoLoginHelper;
import oracle.iam.ui.platform.view.backing.SkinBean;
import oracle.iam.ui.platform.view.drophandler.SelectBooleanCheckboxWithLabelDropHandler;
import oracle.idm.shell.model.TaskFlow;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.webcenter.datacomposer.datacontrol.drophandler.DCResourceDef;
import oracle.webcenter.datacomposer.internal.adapter.datacontrol.DataControlResource;
import oracle.webcenter.datacomposer.internal.utils.Utility;

import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.model.RowKeySetImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Plays the web console for one signed-in user on sample data and prints what each feature gives.
 */
public class ConsoleExample {

    public static void main(String[] args) throws Exception {
        // Runs before the host and beans exist, so user "jdoe" and the system properties are
        // already stored when anything looks them up.
        fillIdentityServer();
        ConsoleHost host = new ConsoleHost("jdoe");
        // This is the only grant in the run: view/search on application instances. The two
        // application-instance permission checks printed below ask the signed-in user's security
        // context.
        host.getSecurityContext().grant(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(),
                                        PolicyConstants.ApplicationInstanceActions.VIEW_SEARCH.getId());
        host.startRequest();

        LeftNavigation navigation = new LeftNavigation();
        navigation.navigateCatalogHome(null);
        navigation.navigateMyAttributes(null);
        // navigateForm gets an action event from a fresh command component, while the other
        // navigations are passed null.
        new AdvancedLeftNavigation().navigateForm(new ActionEvent(new UICommand()));
        navigation.navigateAttestationDashboard(null);
        new AdvancedLeftNavigation().navigateScheduler(null);
        for (TaskFlow tab : host.getShell().getCurrentModuleOpenTaskFlows()) {
            System.out.println("tab " + tab.getId() + " '" + tab.getTitle() + "' " + tab.getTaskFlowId() + " "
                               + tab.getParamMap());
        }
        System.out.println("popups " + host.getScripts());
        // fillIdentityServer stored the matching system properties first: left-hand side "true",
        // home "home", skin family "alta" and certification "Both".
        MainStateBean state = new MainStateBean();
        System.out.println("left nav " + state.getLeftHandSideTaskFlow() + ", toolbar " + state.getToolBarTaskFlow()
                           + ", home " + state.getDefaultTaskFlow() + ", skin " + new SkinBean().getSkinFamily()
                           + ", certification " + navigation.isCertificationEnabled());

        // fillIdentityServer keyed this user's role memberships and admin roles by usr_key "21",
        // not by the login name.
        OIMContext context = new OIMContext();
        System.out.println("user " + context.getCurrentUser().get("Display Name") + " ("
                           + context.getCurrentUser().get("Account Status") + "), roles "
                           + context.getCurrentUser().getRoles() + ", admin roles "
                           + context.getCurrentUser().getAdminRoles());
        ApplicationInstanceAuthz authz = new ApplicationInstanceAuthz();
        System.out.println("may view app instances " + authz.getView().isAllowed() + ", may create "
                           + authz.getCreate().isAllowed());

        showUsersTable(host);
        // Both values are in page-flow scope before the request form context below is built.
        host.getPageFlowScope().put("requestType", "remove_role");
        host.getPageFlowScope().put("entityType", "Role");
        RequestFormContext request = RequestFormContext.newInstance(null).getCurrentContext();
        System.out.println("request form " + request.getOperation() + " " + request.getRequestEntityType() + " "
                           + request.getActionType());
        // This operation always throws. The call below therefore shows what the action-listener
        // path returns on failure and what it leaves in the binding container's exceptions list.
        host.getBindings().addOperation("submit", params -> {
            throw new IllegalStateException("Cart is empty");
        });
        System.out.println("submit gives " + FacesUtils.executeOperationBindingFromActionListener("submit") + ": "
                           + host.getBindings().getExceptionsList());

        // Uses the same login and password that fillIdentityServer gave the access server, with
        // SSO enabled there. The redirect target and cookie names left on the response are printed
        // next.
        new SSOAutoLoginHelper().performAutoLoginForChangePasswordFlow("jdoe", "Welcome1");
        System.out.println("after password change: redirect to " + host.getResponse().getHeader("Location")
                           + " with cookies " + host.getResponse().getCookies().keySet());
        // Ends this request before dropCheckbox starts its own on the same host.
        host.endRequest();

        dropCheckbox(host);

        // Two logins, a logout of the first, a third login, then stop. This is the sequence the
        // listener test checks, which expects indexes 0 and 1, destruction of 0, then index 1
        // again.
        ServletHost container = new ServletHost(new SessionDebugListener());
        String first = container.login();
        container.login();
        container.logout(first);
        container.login();
        container.stop();
    }

    private static void fillIdentityServer() {
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("usr_key", "21");
        attributes.put("Display Name", Collections.singletonMap("base", "John Doe"));
        attributes.put("Account Status", "0");
        IdentityServer.USERS.put("jdoe", new User(attributes));
        IdentityServer.ROLE_MEMBERSHIPS.put("21", Arrays.asList(new Role("3", "ALL USERS", "All Users", "Everyone")));
        IdentityServer.ADMIN_ROLES.put("21", Arrays.asList(new AdminRole(5L, "UserViewer", "User Viewer", "")));
        IdentityServer.SYSTEM_PROPERTIES.put(MainStateBean.IDENTITY_SHOW_LHS, "true");
        IdentityServer.SYSTEM_PROPERTIES.put(MainStateBean.IDENTITY_HOMEPAGE, "home");
        IdentityServer.SYSTEM_PROPERTIES.put("OIM.SkinFamily", "alta");
        IdentityServer.SYSTEM_PROPERTIES.put("OIM.ShowCertificationOrAttestation", "Both");
        IdentityServer.SSO_SETTINGS.put("ssoEnabled", "true");
        AccessServer.setPassword("jdoe", "Welcome1");
    }

    /**
     * A users table: the user selects a row, then selects all rows.
     */
    private static void showUsersTable(ConsoleHost host) {
        Map<String, Object> ann = new HashMap<String, Object>();
        ann.put("usr_key", "1");
        ann.put("name", "ann");
        // Bob starts as a copy of Ann's map, so both rows have the same attribute names, with only
        // the values overwritten.
        Map<String, Object> bob = new HashMap<String, Object>(ann);
        bob.put("usr_key", "2");
        bob.put("name", "bob");
        // Rows are keyed "1" and "2". The hierarchy binding over them is stored as "Users", the
        // name the selection handler below looks up.
        DCIteratorBinding iterator = new DCIteratorBinding(Arrays.asList(new Row(new Key("1"), ann), new Row(new Key("2"), bob)));
        FacesCtrlHierBinding users = new FacesCtrlHierBinding(iterator);
        host.getBindings().put("Users", users);
        final RichTable table = new RichTable();
        table.setValue(users.getCollectionModel());
        TableRowSelectionHandler selection = new TableRowSelectionHandler("Users", Arrays.asList("name"));
        table.addSelectionListener(selection::selectionListener);
        // Selected row keys hold lists of keys; this one selects Bob's row.
        table.getSelectedRowKeys().add(Collections.singletonList(new Key("2")));
        // Delivers the change from an empty key set to Bob's row to the listener added above. The
        // print then shows the handler's current row value and the iterator's current row.
        table.broadcast(new SelectionEvent(new RowKeySetImpl(), table.getSelectedRowKeys(), table));
        System.out.println("selected " + selection.getCurrentRowValue().get("name") + ", current row "
                           + iterator.getCurrentRow().getAttribute("name"));
        // Its search table is this table, so selectAllRows and getSelectedTableRowData work on the
        // two rows above.
        BaseMB bean = new BaseMB() {
            @Override
            protected RichTable getSearchTable() {
                return table;
            }
        };
        bean.selectAllRows(null);
        System.out.println("after select all: " + table.getSelectedRowKeys().size() + " selected, selected row data "
                           + Arrays.asList(bean.getSelectedTableRowData(table, new String[] { "usr_key", "name" })));
    }

    /**
     * The page composer drops an attribute as a checkbox on a form of a page.
     */
    private static void dropCheckbox(ConsoleHost host) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Needed because the page XML uses the jsp and af prefixes. FormDOMUtil also finds the
        // bindings element with getElementsByTagNameNS, which matches nothing in a document parsed
        // without namespaces.
        factory.setNamespaceAware(true);
        DocumentBuilder parser = factory.newDocumentBuilder();
        // No whitespace sits between the elements. So the root's first child is the pfl1 panel,
        // and the panel's first child is the dropped element printed at the end.
        Document jspx = parser.parse(new InputSource(new StringReader(
            "<jsp:root xmlns:jsp='http://java.sun.com/JSP/Page' xmlns:af='http://xmlns.oracle.com/adf/faces/rich'>"
            + "<af:panelFormLayout id='pfl1'/></jsp:root>")));
        PageDefinition pageDef = new PageDefinition(parser.parse(new InputSource(new StringReader(
            "<pageDefinition xmlns='http://xmlns.oracle.com/adfm/uimodel'><bindings/></pageDefinition>"))));
        // Registered under the same path the view root below gets as its view id.
        Utility.registerPage("/pages/userForm.jspx", new Page(jspx, pageDef));
        host.startRequest();
        UIViewRoot root = new UIViewRoot();
        root.setViewId("/pages/userForm.jspx");
        UIPanel form = new UIPanel();
        // Same id as the panel element in the page XML.
        form.setId("pfl1");
        root.getChildren().add(form);
        host.endRequest();

        StructureDefinitionImpl userVO = new StructureDefinitionImpl("UserVO", "UserVO1");
        DataControlResource active = new DataControlResource("UserAMDataControl", null,
            new DCResourceDef(userVO.createAttributeDefinition("Active", Collections.<String, Object>emptyMap())));
        // Drops the Active attribute resource, under a DataControlResource data flavor, onto the
        // form component built above.
        new SelectBooleanCheckboxWithLabelDropHandler().handleDrop(
            new DropEvent(new DataFlavor(DataControlResource.class, "Active"), active, form));
        System.out.println("dropped " + xml(jspx.getDocumentElement().getFirstChild().getFirstChild()));
        System.out.println("binding " + xml(pageDef.findChild("attributeValues")));
    }

    /**
     * Serializes a node without the XML declaration, for printing.
     */
    private static String xml(Node node) throws Exception {
        Transformer out = TransformerFactory.newInstance().newTransformer();
        out.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter text = new StringWriter();
        out.transform(new DOMSource(node), new StreamResult(text));
        return text.toString();
    }
}
