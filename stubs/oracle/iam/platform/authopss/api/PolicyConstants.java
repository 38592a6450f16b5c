package oracle.iam.platform.authopss.api;

/**
 * Stand-in for the identity server's authorization policy constants: resource and action ids.
 */
public class PolicyConstants {

    public enum Resources {
        APPLICATION_INSTANCE, IT_RESOURCE_ENTITLEMENT;

        public String getId() {
            return name();
        }
    }

    public enum ApplicationInstanceActions {
        CREATE, MODIFY, DELETE, VIEW_SEARCH, ENABLE_ACCOUNT, DISABLE_ACCOUNT, MODIFY_ACCOUNT,
        MODIFY_ACCOUNT_PASSWORD, PROVISION, PUBLISH, REVOKE_ACCOUNT;

        public String getId() {
            return name();
        }
    }

    public enum EntitlementActions {
        MODIFY, PUBLISH, REVOKE_ENTITLEMENT, VIEW_SEARCH;

        public String getId() {
            return name();
        }
    }
}
