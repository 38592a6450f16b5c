package oracle.iam.identity.rolemgmt.api;

/**
 * Stand-in for the identity server's role attribute names.
 */
public interface RoleManagerConstants {
    String ROLE_KEY = "Role Key";
    String ROLE_NAME = "Role Name";
    String ROLE_DISPLAY_NAME = "Role Display Name";
    String ROLE_DESCRIPTION = "Role Description";
}
