/*
 * Checks that OIMContext loads the signed-in user's profile, role memberships and admin roles into
 * a UserMap, read both through getters and through EL. Setup clears the identity server and
 * registers jdoe with user key 21, a display name keyed by base, account status 0, two roles and
 * one admin role, then starts a request. Other tests cover Java serialization of the user map and
 * the exceptions thrown when a lookup finds nothing.
 */
package oracle.iam.ui.platform.view.backing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import host.ConsoleHost;

import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.IdentityServer;
import oracle.iam.platform.authopss.vo.AdminRole;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.FacesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OIMContextTest {
    private ConsoleHost host;

    @Before
    public void signIn() {
        IdentityServer.clear();
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("usr_key", "21");
        attributes.put("User Login", "jdoe");
        // The display name is stored as a map keyed base, yet it is read back as the plain string
        // John Doe.
        attributes.put("Display Name", Collections.singletonMap("base", "John Doe"));
        // Status 0 reads as Unlocked, and the last test sets 1 and expects Locked.
        attributes.put("Account Status", "0");
        IdentityServer.USERS.put("jdoe", new User(attributes));
        // getRoles lists the second constructor argument and roleMap is keyed by it. The first
        // argument is the key and the last is the description.
        IdentityServer.ROLE_MEMBERSHIPS.put("21", Arrays.asList(new Role("3", "ALL USERS", "All Users", "Everyone"),
                                                                new Role("8", "Auditors", "Auditors", "Audit staff")));
        // The arguments are key, name, display name and description, as the assertion on viewer
        // reads them back.
        IdentityServer.ADMIN_ROLES.put("21", Arrays.asList(new AdminRole(5L, "UserViewer", "User Viewer", "Views users")));
        host = new ConsoleHost("jdoe").startRequest();
    }

    @After
    public void endRequest() {
        host.endRequest();
    }

    @Test
    public void currentUserHoldsProfileRolesAndAdminRoles() {
        OIMContext context = new OIMContext();
        // Stored as request attribute oimcontext, so the EL expressions below resolve to it.
        host.getRequest().setAttribute("oimcontext", context);
        UserMap user = context.getCurrentUser();
        assertEquals("John Doe", FacesUtils.getValueFromELExpression("#{oimcontext.currentUser['Display Name']}"));
        assertEquals("Unlocked", user.get("Account Status"));
        assertEquals("21", context.getUserKey());
        assertEquals(Arrays.asList("ALL USERS", "Auditors"), user.getRoles());
        // EL reaches a role by name through the roles property and reads its description.
        assertEquals("Audit staff", FacesUtils.getValueFromELExpression("#{oimcontext.currentUser.roles.Auditors.description}"));
        assertEquals("8", user.getRoleMap().get("Auditors").getKey());
        assertEquals(Arrays.asList("UserViewer"), user.getAdminRoles());
        OIMContext.RoleEntity viewer = user.getAdminRoleMap().get("UserViewer");
        assertEquals("5 User Viewer Views users", viewer.getKey() + " " + viewer.getDisplayName() + " " + viewer.getDescription());
        // The admin roles are also held inside the map itself, under adminRoles, as a Map.
        assertTrue(user.get("adminRoles") instanceof Map);
    }

    @Test
    public void currentUserKeepsProfileAndRolesWhenItsSessionIsRestored() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // The user map is written and read back through Java serialization, as a restored
            // session would be, and profile, roles and admin roles must survive.
            out.writeObject(new OIMContext().getCurrentUser());
        }
        UserMap user = (UserMap) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("John Doe", user.get("Display Name"));
        assertEquals("Audit staff", user.getRoleMap().get("Auditors").getDescription());
        assertEquals("User Viewer", user.getAdminRoleMap().get("UserViewer").getDisplayName());
    }

    @Test
    public void lockedAccountAndFailedLookupsOfTheServer() {
        IdentityServer.USERS.get("jdoe").setAccountStatus("1");
        assertEquals("Locked", new OIMContext().getCurrentUser().get("Account Status"));

        IdentityServer.ROLE_MEMBERSHIPS.clear();
        // With no membership entry for key 21, the constructor throws OIMRuntimeException.
        assertThrows(OIMRuntimeException.class, OIMContext::new);
        // An empty list, unlike a missing entry, gives an empty role list.
        IdentityServer.ROLE_MEMBERSHIPS.put("21", new ArrayList<Role>());
        assertTrue(new OIMContext().getCurrentUser().getRoles().isEmpty());
        IdentityServer.USERS.clear();
        // An unknown user also makes the constructor throw.
        assertThrows(OIMRuntimeException.class, OIMContext::new);
    }
}
