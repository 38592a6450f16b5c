/*
 * Groups the UI permissions for application instance actions. Each is built once per object from
 * the APPLICATION_INSTANCE resource id and one action id from PolicyConstants. Four more use the
 * IT_RESOURCE_ENTITLEMENT resource with entitlement actions. Getters expose each permission as a
 * bean property, and only delete has a setter; every other field keeps the object created with
 * this instance.
 */
package oracle.iam.ui.platform.view.authz;

import java.io.Serializable;

import oracle.iam.platform.authopss.api.PolicyConstants;

/**
 * Authorization permissions for the application instance.
 */
public class ApplicationInstanceAuthz implements Serializable {
    
    private static final long serialVersionUID = 1L;

    /**
     * Every permission down to revokeAccount uses the APPLICATION_INSTANCE resource id and differs
     * only in its action id.
     */
    private UIPermission create = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(),
                                                   PolicyConstants.ApplicationInstanceActions.CREATE.getId());
    
    private UIPermission modify = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(),
                                                   PolicyConstants.ApplicationInstanceActions.MODIFY.getId()); 
    
    private UIPermission delete = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(),
                                                   PolicyConstants.ApplicationInstanceActions.DELETE.getId());
        
    /**
     * view and search are separate objects built from the same VIEW_SEARCH action, so both carry
     * identical resource and action ids.
     */
    private UIPermission view   = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(),
                                                   PolicyConstants.ApplicationInstanceActions.VIEW_SEARCH.getId());
    
    private UIPermission search =  new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(),
                                                   PolicyConstants.ApplicationInstanceActions.VIEW_SEARCH.getId());
    
    /**
     * Each account operation has its own action id: enable, disable, modify, modify password and,
     * further down, revoke.
     */
    private UIPermission enableAccount = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(),
                                                          PolicyConstants.ApplicationInstanceActions.ENABLE_ACCOUNT.getId());
    
    private UIPermission disableAccount = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(),
                                                           PolicyConstants.ApplicationInstanceActions.DISABLE_ACCOUNT.getId());
    
    private UIPermission modifyAccount = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(),
                                                          PolicyConstants.ApplicationInstanceActions.MODIFY_ACCOUNT.getId());
    
    private UIPermission modifyAccountPassword = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(),
                                                          PolicyConstants.ApplicationInstanceActions.MODIFY_ACCOUNT_PASSWORD.getId());
    
    /**
     * provision and publish also target the application instance resource, not the entitlement
     * resource used by the fields below.
     */
    private UIPermission provision = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(),
                                                      PolicyConstants.ApplicationInstanceActions.PROVISION.getId());
    
    private UIPermission publish = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(),
                                                    PolicyConstants.ApplicationInstanceActions.PUBLISH.getId());
    
    private UIPermission revokeAccount = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(), 
                                                   PolicyConstants.ApplicationInstanceActions.REVOKE_ACCOUNT.getId());
    
    //Action from Entitlement that allows the user to Modify Entitlements while in the application instance context.
    private UIPermission modify_entitlement = new UIPermission(PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId(), 
                                                               PolicyConstants.EntitlementActions.MODIFY.getId());
    //Action from Entitlement that allows the user to Publish Entitlements while in the application instance context.
    private UIPermission publish_entitlement = new UIPermission(PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId(), 
                                                                PolicyConstants.EntitlementActions.PUBLISH.getId());
    //Action from Entitlement that allows the user to Revoke Entitlements while in the application instance context.
    private UIPermission revoke_entitlement = new UIPermission(PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId(), 
                                                                PolicyConstants.EntitlementActions.REVOKE_ENTITLEMENT.getId());
    
    //Action from Entitlement that allows the user to View Entitlements while in the application instance context.
    private UIPermission view_entitlement = new UIPermission(PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId(), 
                                                             PolicyConstants.EntitlementActions.VIEW_SEARCH.getId());
    

    public UIPermission getCreate() {
        return create;
    }

    public UIPermission getModify() {
        return modify;
    }

    /**
     * Replacing delete changes only what getDelete returns for this instance; no other permission
     * can be replaced.
     */
    public void setDelete(UIPermission delete) {
        this.delete = delete;
    }

    public UIPermission getDelete() {
        return delete;
    }

    public UIPermission getView() {
        return view;
    }
    
    /**
     * Returns a different object from getView, though both hold the VIEW_SEARCH action.
     */
    public UIPermission getSearch() {
        return search;
    }

    public UIPermission getEnableAccount(){
        return enableAccount;
    }
    
    public UIPermission getDisableAccount(){
        return disableAccount;
    }
    public UIPermission getModifyAccount() {
        return modifyAccount;
    }
    
    public UIPermission getModifyAccountPassword() {
        return modifyAccountPassword;
    }

    public UIPermission getProvision(){
        return provision;
    }
    
    public UIPermission getPublish(){
        return publish;
    }
    
    public UIPermission getRevokeAccount() { 
        return revokeAccount;
    }

    /**
     * The underscore getters keep the field names, so the bean properties are named
     * modify_entitlement, publish_entitlement, revoke_entitlement and view_entitlement.
     */
    public UIPermission getModify_entitlement(){
        return modify_entitlement;
    }
    
    public UIPermission getPublish_entitlement(){
        return publish_entitlement;
    }
    public UIPermission getRevoke_entitlement(){
        return revoke_entitlement;
    }
    
    public UIPermission getView_entitlement(){
        return view_entitlement;
    }
}
