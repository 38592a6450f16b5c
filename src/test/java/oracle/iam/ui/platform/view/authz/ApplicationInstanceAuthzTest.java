/*
 * Checks that ApplicationInstanceAuthz reports each permission from the grants in the signed-in
 * user's security context. The test grants view-search on application instances and entitlement
 * revoke on IT resource entitlements, then starts a request. It expects view, search and
 * entitlement revoke to be allowed, and create, account revoke and entitlement view to be denied.
 */
package oracle.iam.ui.platform.view.authz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.ConsoleHost;

import oracle.iam.platform.authopss.api.PolicyConstants;

import org.junit.Test;

public class ApplicationInstanceAuthzTest {

    @Test
    public void permissionsFollowTheSignedInUsersGrants() {
        ConsoleHost host = new ConsoleHost("jdoe");
        // The single VIEW_SEARCH grant is expected to allow both getView and getSearch.
        host.getSecurityContext().grant(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(),
                                        PolicyConstants.ApplicationInstanceActions.VIEW_SEARCH.getId());
        host.getSecurityContext().grant(PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId(),
                                        PolicyConstants.EntitlementActions.REVOKE_ENTITLEMENT.getId());
        host.startRequest();
        ApplicationInstanceAuthz authz = new ApplicationInstanceAuthz();
        assertTrue(authz.getView().isAllowed());
        assertTrue(authz.getSearch().isAllowed());
        assertTrue(authz.getRevoke_entitlement().isAllowed());
        assertFalse(authz.getCreate().isAllowed());
        assertFalse(authz.getRevokeAccount().isAllowed());
        assertFalse(authz.getView_entitlement().isAllowed());
        host.endRequest();
    }
}
