/*
 * Builds a per-session snapshot of the logged-in user: profile attributes plus role and admin-role
 * memberships, all exposed through a UserMap. The constructor calls initializeContext. That method
 * fetches the profile from the authenticated self service, normalises the account status and
 * display name, and records usr_key. Only then does it run the four role lookups, since each one
 * queries by usr_key. The UserMap field is transient, so after deserialization it is null and
 * getCurrentUser rebuilds it on demand. Exceptions caught from the lookups are rethrown as the
 * unchecked OIMRuntimeException.
 */
package oracle.iam.ui.platform.view.backing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.identity.exception.UserMembershipException;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.authopss.vo.AdminRole;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platformservice.api.AdminRoleService;
import oracle.iam.selfservice.exception.UserLookupException;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;

/**
 * 
 *
 *         This class extracts convenient information from the logged in user
 *         context. It is particularly useful to check to see if the user has
 *         any roles assigned.
 * 
 */
public class OIMContext implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Profile id of the logged-in user, set in initializeContext before any role query; it stays
	 * null when no profile comes back, and then no role lookup runs.
	 */
	private String usr_key = null;

	/**
	 * Transient, so it is not serialized: after the session is restored it is null and
	 * getCurrentUser rebuilds it.
	 */
	private transient UserMap currentUser = null;

	/**
	 * Edition code taken from the editionOverride system property, or "ee" when that property is
	 * unset.
	 */
	private String edition = null;

	public OIMContext() {
		this.initializeContext();
	}

	/**
	 * Returns at once when the context is already loaded, so repeated calls do not refetch. If the
	 * profile lookup returns null, currentUser stays an empty UserMap: attribute lookups answer
	 * null and the role maps stay empty.
	 */
	private void initializeContext() {
		if (currentUser != null)
			return;

		this.currentUser = new UserMap();
		this.getEditionOverride();

		AuthenticatedSelfService authService = OIMClientFactory
				.getAuthenticatedSelfService();
		User loggedUser = null;
		try {
			loggedUser = authService.getProfileDetails(null);

			if (loggedUser != null) {
				// Must be set before the role calls below, because all four query memberships by
				// this key.
				this.usr_key = loggedUser.getId();
				// do any decode or conversion
				if (loggedUser.getAccountStatus() != null) {
					// Status "0" becomes "Unlocked" and any other non-null value, for example "1",
					// becomes "Locked"; a null status is left as is.
					if (loggedUser.getAccountStatus().equals("0"))
					{
						loggedUser.setAccountStatus("Unlocked");
					} else {
						loggedUser.setAccountStatus("Locked");
					}
				}

				// Get base Display Name on the OIM style Display Name componen.
				Object displayNameValue = loggedUser
						.getAttribute("Display Name");

				// When Display Name holds a map, only its "base" entry is kept and replaces the
				// map; a plain value passes through untouched.
				if (displayNameValue instanceof Map) {
					String displayName = (String) ((Map<?, ?>) displayNameValue)
							.get("base");
					loggedUser.getAttributes().put("Display Name", displayName);
				}

				// The UserMap keeps the profile's own attribute map, so the status and display
				// name rewrites above show through its get.
				currentUser.setAttributeMap(loggedUser.getAttributes());
				currentUser.setRoles(this.getRoles());
				currentUser.setAdminRoles(this.getAdminRoles());
				// getRoles and getRoleMap each run their own membership query, as do the two
				// admin-role calls, so building the context takes four role service calls after
				// the profile fetch.
				currentUser.setRoleMap(this.getRoleMap());
				currentUser.setAdminRoleMap(this.getAdminRoleMap());

			}
		} catch (UserLookupException e) {
			throw new OIMRuntimeException(e);
		} 
	}

	private boolean isXEMode() {
		return edition.equalsIgnoreCase("xe");
	}

	private boolean isEEMode() {
		return edition.equalsIgnoreCase("ee");
	}

	/**
	 * Sets edition rather than returning it.
	 */
	private void getEditionOverride() {
		edition = System.getProperty("editionOverride");

		if (edition == null) {
			edition = "ee";
		}
	}

	/**
	 * Returns role names only, querying memberships whose name matches "*" within the row window 0
	 * to 200 and with no requested return attributes; no memberships gives an empty list, never
	 * null.
	 */
	private List<String> getRoles() {

		SearchCriteria criteria = new SearchCriteria(
				RoleManagerConstants.ROLE_NAME, "*",
				SearchCriteria.Operator.EQUAL);

		HashMap<String, Object> configParams = new HashMap<String, Object>();
		configParams.put("STARTROW", 0);
		configParams.put("ENDROW", 200);

		List<Role> roles = new ArrayList<Role>();
		List<String> roleNames = new ArrayList<String>();
		try {
			roles.addAll(OIMClientFactory.getRoleManager().getUserMemberships(
					usr_key, criteria, null, configParams, true));

			if (roles != null && roles.size() > 0) {
				for (Role role : roles) {
					roleNames.add(role.getName());
				}
			}

			return roleNames;
		} catch (UserMembershipException e) {
			throw new OIMRuntimeException(e);
		} catch (AccessDeniedException e) {
			throw new OIMRuntimeException(e);
		}
	}

	/**
	 * Runs the same query as getRoles but requests key, name, display name and description, and
	 * returns RoleEntity values keyed by role name; if two memberships share a name, the later one
	 * wins.
	 */
	private HashMap<String, RoleEntity> getRoleMap() {
		HashMap<String, RoleEntity> ret = new HashMap<String, RoleEntity>();
		SearchCriteria criteria = new SearchCriteria(
				RoleManagerConstants.ROLE_NAME, "*",
				SearchCriteria.Operator.EQUAL);

		HashMap<String, Object> configParams = new HashMap<String, Object>();
		configParams.put("STARTROW", 0);
		configParams.put("ENDROW", 200);

		List<Role> roles = new ArrayList<Role>();
		try {
			roles.addAll(OIMClientFactory
					.getRoleManager()
					.getUserMemberships(usr_key, criteria,
							this.getExposedRoleAttrSet(), configParams, true));

			if (roles != null && roles.size() > 0) {
				for (Role role : roles) {
					RoleEntity ent = new RoleEntity();

					ent.setDescription(role.getDescription());
					ent.setName(role.getName());
					ent.setDisplayName(role.getDisplayName());
					ent.setKey(role.getEntityId());

					ret.put(role.getName(), ent);
				}
			}

			return ret;
		} catch (UserMembershipException e) {
			throw new OIMRuntimeException(e);
		} catch (AccessDeniedException e) {
			throw new OIMRuntimeException(e);
		}
	}

	/**
	 * Any exception from the admin role service is wrapped in OIMRuntimeException; a null or empty
	 * result gives an empty list.
	 */
	private List<String> getAdminRoles() {

		AdminRoleService adminRoleServices = OIMClientFactory
				.getAdminRoleService();

		List<String> adminRoleNames = new ArrayList<String>();
		try {
			List<AdminRole> adminRoles = adminRoleServices
					.getAdminRolesForUser(this.usr_key, null);
			if (adminRoles != null && adminRoles.size() > 0) {
				for (AdminRole adminRole : adminRoles) {
					adminRoleNames.add(adminRole.getRoleName());
				}
			}

			return adminRoleNames;
		} catch (Exception e) {
			throw new OIMRuntimeException(e);
		}

	}

	/**
	 * Builds RoleEntity values keyed by admin role name, with the key taken from getRoleId() as a
	 * string. Exceptions from the service are not caught here and propagate as thrown.
	 */
	private HashMap<String, RoleEntity> getAdminRoleMap() {

		HashMap<String, RoleEntity> ret = new HashMap<String, RoleEntity>();
		List<AdminRole> adminRoles = new ArrayList<AdminRole>();
		AdminRoleService adminRoleServices = OIMClientFactory
				.getAdminRoleService();
		adminRoles = adminRoleServices.getAdminRolesForUser(this.usr_key, null);
		if (adminRoles != null && adminRoles.size() > 0) {
			for (AdminRole adminRole : adminRoles) {
				RoleEntity ent = new RoleEntity();

				ent.setKey(adminRole.getRoleId().toString());
				ent.setDescription(adminRole.getRoleDescription());
				ent.setDisplayName(adminRole.getRoleDisplayName());
				ent.setName(adminRole.getRoleName());

				ret.put(adminRole.getRoleName(), ent);
			}
		}
		return ret;
	}

	/**
	 * Attributes requested by getRoleMap; they are the four values copied into each RoleEntity.
	 */
	private Set<String> getExposedRoleAttrSet() {
		Set<String> rolesReturnAttrs = new HashSet<String>();
		rolesReturnAttrs.add(RoleManagerConstants.ROLE_KEY);
		rolesReturnAttrs.add(RoleManagerConstants.ROLE_NAME);
		rolesReturnAttrs.add(RoleManagerConstants.ROLE_DISPLAY_NAME);
		rolesReturnAttrs.add(RoleManagerConstants.ROLE_DESCRIPTION);

		return rolesReturnAttrs;
	}

	/**
	 * Holds one role's name, display name, description and key. Being a non-static inner class,
	 * each instance keeps a reference to its enclosing OIMContext.
	 */
	public class RoleEntity implements Serializable {
		private String name;

		private String description;

		private String key;

		private String displayName;
		
		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		public String getDisplayName() {
			return this.displayName;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getKey() {
			return this.key;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getDescription() {
			return this.description;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return this.name;
		}
	}

	/**
	 * 
	 * @return The current logged in user map.
	 */
	public UserMap getCurrentUser() {
		// Null after deserialization because the field is transient; initializeContext rebuilds
		// it.
		if (currentUser == null) {
			initializeContext();
		}
		return currentUser;
	}

	public String getUserKey() {
		// Reads "usr_key" from the profile attributes through UserMap.get, which matches non-role
		// keys case-sensitively, and returns its string form or null; it does not read the usr_key
		// field.
		return this.getCurrentUser().get("usr_key") == null ? null : this.currentUser
				.get("usr_key").toString();

	}

}
