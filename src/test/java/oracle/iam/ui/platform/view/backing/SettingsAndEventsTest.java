/*
 * Checks backing beans that follow identity server system properties, and the events BaseMB raises
 * toward the shell. Setup clears the identity server, starts a request and subscribes to five
 * shell events. Each event is recorded as its name plus its payload, with JSON payloads turned
 * into key-sorted maps so the recorded text is stable. Tests cover the certification and
 * attestation switches, the main page layout, skin overrides, raised events, help launch and page
 * helpers, the last reached through a bare BaseMB subclass.
 */
package oracle.iam.ui.platform.view.backing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import javax.faces.component.UICommand;
import javax.faces.component.UIInput;
import javax.faces.component.UIPanel;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

import host.ConsoleHost;

import oracle.iam.platform.IdentityServer;
import oracle.idm.shell.context.Shell;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SettingsAndEventsTest {
    private ConsoleHost host;
    /**
     * Each entry is the event name, a space and the payload. raiseTaskFlowLaunchEvent is not
     * subscribed, so launches are checked through the shell instead.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void startRequest() {
        IdentityServer.clear();
        host = new ConsoleHost("jdoe").startRequest();
        for (String name : new String[] { "raiseTaskFlowMarkCleanEvent", "raiseTaskFlowMarkDirtyEvent",
                                          "raiseTaskFlowInstanceIdChangeEvent", "raiseTaskFlowFeedbackEvent",
                                          "raiseHelpTopicLaunchEvent" }) {
            host.getBindings().getEventDispatcher().subscribe(name, payload -> events.add(name + " " + sorted((String) payload)));
        }
    }

    @After
    public void endRequest() {
        host.endRequest();
    }

    @Test
    public void certificationAndAttestationFollowTheSystemProperty() {
        NavigationBaseMB navigation = new LeftNavigation();
        // With the property unset, only attestation is enabled.
        assertTrue(navigation.isAttestationEnabled());
        assertFalse(navigation.isCertificationEnabled());
        IdentityServer.SYSTEM_PROPERTIES.put("OIM.ShowCertificationOrAttestation", "certification");
        assertFalse(navigation.isAttestationEnabled());
        assertTrue(navigation.isCertificationEnabled());
        // Both turns on both features.
        IdentityServer.SYSTEM_PROPERTIES.put("OIM.ShowCertificationOrAttestation", "Both");
        assertTrue(navigation.isAttestationEnabled());
        assertTrue(navigation.isCertificationEnabled());
    }

    @Test
    public void mainStateFollowsTheSystemPropertiesAndClosesTheCurrentTab() {
        MainStateBean state = new MainStateBean();
        // With no properties set, there is no side panel, the toolbar height is zero and there is
        // no default page.
        assertNull(state.getLeftHandSideTaskFlow());
        assertEquals("0", state.getToolBarTaskFlowHeight());
        assertNull(state.getDefaultTaskFlow());
        // TRUE in capitals still enables the side panel.
        IdentityServer.SYSTEM_PROPERTIES.put(MainStateBean.IDENTITY_SHOW_LHS, "TRUE");
        IdentityServer.SYSTEM_PROPERTIES.put(MainStateBean.IDENTITY_SHOW_TOOLBAR, "true");
        IdentityServer.SYSTEM_PROPERTIES.put(MainStateBean.IDENTITY_HOMEPAGE, "catalog_home");
        assertEquals("_lhs", state.getLeftHandSideTaskFlow());
        assertEquals("_tbtf", state.getToolBarTaskFlow());
        // An enabled toolbar raises its height from 0 to 30.
        assertEquals("30", state.getToolBarTaskFlowHeight());
        assertEquals("catalog_home", state.getDefaultTaskFlow());
        // None is read as no default page.
        IdentityServer.SYSTEM_PROPERTIES.put(MainStateBean.IDENTITY_HOMEPAGE, "None");
        assertNull(state.getDefaultTaskFlow());

        LeftNavigation navigation = new LeftNavigation();
        navigation.navigateHome(null);
        navigation.navigateMyRoles(null);
        // Home and then my roles are opened, and closing the current tab leaves only home open.
        state.closeTab(null);
        Shell shell = host.getShell();
        assertEquals(1, shell.getCurrentModuleOpenTaskFlows().size());
        assertEquals("home", shell.getCurrentTaskFlow().getId());
    }

    @Test
    public void skinOverridesApplyUnlessEmptyOrDefault() {
        assertEquals("skyros", new SkinBean().getSkinFamily());
        // A DEFAULT family and an empty version are both ignored, which leaves skyros and v1.
        IdentityServer.SYSTEM_PROPERTIES.put("OIM.SkinFamily", "DEFAULT");
        IdentityServer.SYSTEM_PROPERTIES.put("OIM.SkinVersion", "");
        SkinBean skin = new SkinBean();
        assertEquals("skyros", skin.getSkinFamily());
        assertEquals("v1", skin.getSkinVersion());
        IdentityServer.SYSTEM_PROPERTIES.put("OIM.SkinFamily", "alta");
        IdentityServer.SYSTEM_PROPERTIES.put("OIM.SkinVersion", "v2");
        skin = new SkinBean();
        assertEquals("alta", skin.getSkinFamily());
        assertEquals("v2", skin.getSkinVersion());
    }

    @Test
    public void raisedEventsCarryTheirPayloads() {
        Bean bean = new Bean();
        // The tab gets the given id and the parameters {a=b}, and it has no help topic.
        bean.raiseTaskFlowLaunchEvent("t1", "/WEB-INF/t1.xml#t1", "T1", null, null, null, true,
                                      Collections.<String, Object>singletonMap("a", "b"));
        assertEquals("t1", host.getShell().getCurrentTaskFlow().getId());
        assertEquals("{a=b}", host.getShell().getCurrentTaskFlow().getParamMap().toString());
        assertNull(host.getShell().getCurrentTaskFlow().getHelpTopicId());
        // Each call from here on is recorded as one event in call order. Removal is not
        // subscribed, but afterwards the shell has no open tab.
        bean.raiseTaskFlowMarkDirtyEvent("t1");
        bean.raiseTaskFlowMarkCleanEvent("t1", "T1", "clean", null);
        bean.raiseTaskFlowInstanceIdChangeEvent("t2", "t1");
        bean.raiseTaskFlowFeedbackEvent("Saved");
        // A plain message is sent as it is, while a task flow path is sent as JSON that carries
        // the generated id _xfd_0.
        bean.raiseTaskFlowFeedbackEvent("/WEB-INF/feedback.xml#feedback", null);
        bean.raiseTaskFlowRemoveEvent("t1");
        assertTrue(host.getShell().getCurrentModuleOpenTaskFlows().isEmpty());
        assertEquals("[raiseTaskFlowMarkDirtyEvent {id=t1, inDialog=false}, "
                     + "raiseTaskFlowMarkCleanEvent {description=clean, id=t1, inDialog=false, name=T1}, "
                     + "raiseTaskFlowInstanceIdChangeEvent {id=t1, inDialog=false, newId=t2}, "
                     + "raiseTaskFlowFeedbackEvent Saved, "
                     + "raiseTaskFlowFeedbackEvent {id=_xfd_0, inDialog=false, taskFlowId=/WEB-INF/feedback.xml#feedback}]",
                     events.toString());
    }

    @Test
    public void helpLaunchesTheNearestHelpTopic() {
        UIPanel section = new UIPanel();
        UICommand help = new UICommand();
        section.getChildren().add(help);
        // No component above the button has a helpId, so nothing is raised.
        new Bean().launchHelp(new ActionEvent(help));
        assertTrue(events.isEmpty());
        // Once the enclosing panel has a helpId, launching help raises that topic.
        section.getAttributes().put("helpId", "oim_self_prof");
        new Bean().launchHelp(new ActionEvent(help));
        assertEquals("[raiseHelpTopicLaunchEvent oim_self_prof]", events.toString());
    }

    @Test
    public void pageHelpersReachTheRequest() {
        Bean bean = new Bean();
        // With an argument, {0} is filled with 3. Without one, the pattern comes back unformatted.
        assertEquals("3 items were not processed.", bean.getUIBundleValue("BULK_ERROR_MESSAGE", 3));
        assertEquals("{0} items were not processed.", bean.getUIBundleValue("BULK_ERROR_MESSAGE"));
        // A null binding name gives null.
        assertNull(bean.execOpBinding(null));

        UIInput input = new UIInput();
        input.getAttributes().put("userKey", "7");
        ValueChangeEvent change = new ValueChangeEvent(input, null, "x");
        // The attribute is read from the event's component, and a missing attribute throws.
        assertEquals("7", bean.getAttributeFromValueChangeEvent("userKey", change));
        assertThrows(RuntimeException.class, () -> bean.getAttributeFromValueChangeEvent("roleKey", change));
    }

    /**
     * JSON object payloads become TreeMaps so their keys print in order, and other payloads pass
     * through unchanged.
     */
    private static Object sorted(String payload) {
        return payload.startsWith("{") ? new TreeMap<String, Object>(new JSONObject(payload).toMap()) : payload;
    }

    /**
     * Empty subclass that gives the tests a BaseMB instance with nothing overridden.
     */
    private static class Bean extends BaseMB {
    }
}
