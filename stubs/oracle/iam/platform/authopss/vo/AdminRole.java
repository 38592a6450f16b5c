package oracle.iam.platform.authopss.vo;

/**
 * Stand-in for the identity server's admin role value object.
 */
public class AdminRole {
    private final Long roleId;
    private final String roleName;
    private final String roleDisplayName;
    private final String roleDescription;

    public AdminRole(Long roleId, String roleName, String roleDisplayName, String roleDescription) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleDisplayName = roleDisplayName;
        this.roleDescription = roleDescription;
    }

    public Long getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleDisplayName() {
        return roleDisplayName;
    }

    public String getRoleDescription() {
        return roleDescription;
    }
}
