/*
 * A map view of the logged-in user filled by OIMContext. It answers get from separate fields
 * rather than from its own HashMap entries. A key of "roles" or "adminRoles", in any letter case,
 * returns the role or admin-role map keyed by role name; any other key is looked up
 * case-sensitively in the profile attributes. The role name lists are held apart and reached only
 * through getRoles and getAdminRoles.
 */
package oracle.iam.ui.platform.view.backing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Purpose: To handle runtime evaluation of attributes in OIMContext This
 * hashmap is a map of the oim context attributes. The attribute "roles" will be
 * evaluated to contain all the roles for the current user.
 * 
 */
public class UserMap extends HashMap<String, Object> implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<String> roles = new ArrayList<String>();
	private List<String> adminRoles = new ArrayList<String>();
	private HashMap<String, Object> attributes = new HashMap<String, Object>();
	private HashMap<String, OIMContext.RoleEntity> roleMap = new HashMap<String, OIMContext.RoleEntity>();
	private HashMap<String, OIMContext.RoleEntity> adminRoleMap = new HashMap<String, OIMContext.RoleEntity>();

	/**
	 * A null key returns null. For example, get("ROLES") returns roleMap, while get("display
	 * name") misses the "Display Name" attribute.
	 */
	@Override
	public Object get(Object key) {
		if (key == null)
			return null;

		String strKey = key.toString();
		if (strKey.equalsIgnoreCase("roles"))
		{
			return roleMap;
		}

		else if (strKey.equalsIgnoreCase("adminRoles"))
		{
			return adminRoleMap;
		}

		else {
			return this.attributes.get(strKey);
		}

	}

	public void setRoles(List<String> roles) {
		this.roles = roles;
	}

	public List<String> getRoles() {
		return this.roles;
	}

	public void setAdminRoles(List<String> adminRoles) {
		this.adminRoles = adminRoles;
	}

	public List<String> getAdminRoles() {
		return this.adminRoles;
	}

	/**
	 * Keeps the given map itself rather than a copy, so later changes to it show through get.
	 */
	public void setAttributeMap(HashMap<String, Object> attributes) {
		this.attributes = attributes;
	}

	public void setRoleMap(HashMap<String, OIMContext.RoleEntity> roleMap) {
		this.roleMap = roleMap;
	}

	public HashMap<String, OIMContext.RoleEntity> getRoleMap() {
		return this.roleMap;
	}

	public void setAdminRoleMap(HashMap<String, OIMContext.RoleEntity> adminRoleMap) {
		this.adminRoleMap = adminRoleMap;
	}

	public HashMap<String, OIMContext.RoleEntity> getAdminRoleMap() {
		return this.adminRoleMap;
	}
}
