/*
 * Captures what a request form is shown for: the operation, the action type, the target entity
 * type, sub type and instance key, the beneficiaries and the cart items. getCurrentInstance
 * returns the copy stored in the page flow scope. getCurrentContext builds a fresh one from three
 * sources: page flow scope parameters, the current row of a cart iterator, and two operation
 * bindings. It then fills a new instance through its setters and list getters. The built context
 * shares no state with the instance it was called on.
 */
package oracle.iam.ui.platform.view;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.Row;

/**
 * Serializable; the logger is static and so is not part of the serialized state.
 */
public final class RequestFormContext implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    public enum Operation {
    	CREATE, MODIFY, ENABLE, DISABLE, REMOVE;

        private static final long serialVersionUID = 1L;
    }
    
    public enum ActionType {
        APPROVAL, FULFILL, REQUEST, VIEW, SUMMARY;

        private static final long serialVersionUID = 1L;
    }

    public enum RequestEntityType {
        ROLE, ENTITLEMENT, APP_INSTANCE, USER;

        private static final long serialVersionUID = 1L;
    }

    /**
     * May stay null after getCurrentRequestFormContext when no pass of its operation logic
     * matches.
     */
    private Operation operation;
	private ActionType actionType;
	
    private boolean bulk = false;
    /**
     * No setter exists for either list, so callers fill them through the getters;
     * getCurrentRequestFormContext appends beneficiary and cart item keys this way.
     */
    private List<String> beneficiaryIds = new ArrayList<String>();
    private List<String> cartItemIds = new ArrayList<String>();
    
    private RequestEntityType requestEntityType;
    private String requestEntitySubType;
    
    /**
     * Key of a single entity instance; when null or empty, getUniqueCartItemIdentifier uses the
     * sub type instead.
     */
    private String instanceKey;

	private static final String CART_ENTITIES_VO_ITERATOR = "CartEntitiesVOIterator";
	private static final String CART_ITEMS_VO_ITERATOR = "CartItemsVOIterator";
    private static final String ENTITY_TYPE_PARAM = "entityType";
    private static final String OPERATION_NAME_PARAM = "operationName";
	
    private static ADFLogger logger = LoggerUtils.createLogger();

    
    /**
     * Private, so instances come only from newInstance or the static helpers.
     */
    private RequestFormContext(String instanceKey){
        this.instanceKey = instanceKey;
    }

    private RequestFormContext() {
        this(null);
    }
    
    public static RequestFormContext newInstance(String instanceKey) {
		return new RequestFormContext(instanceKey);
	}
    
    /**
     * Looks up the instance stored as requestFormContext in the page flow scope through an EL
     * expression; nothing is built here.
     */
    public static RequestFormContext getCurrentInstance(){
    	return FacesUtils.getContextObject("#{pageFlowScope.requestFormContext}", RequestFormContext.class);
    }
        

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public Operation getOperation() {
        return operation;
    }

    public void setBulk(boolean bulk) {
        this.bulk = bulk;
    }

    public boolean isBulk() {
        return bulk;
    }

    public List<String> getBeneficiaryIds() {
        return beneficiaryIds;
    }
    
    public List<String> getCartItemIds(){
    	return cartItemIds;
    }

    public void setRequestEntityType(RequestEntityType entityType) {
        this.requestEntityType = entityType;
    }

    public RequestEntityType getRequestEntityType() {
        return requestEntityType;
    }

    public void setRequestEntitySubType(String entitySubType) {
        this.requestEntitySubType = entitySubType;
    }

    public String getRequestEntitySubType() {
        return requestEntitySubType;
    }

    public void setInstanceKey(String instanceKey) {
        this.instanceKey = instanceKey;
    }

    public String getInstanceKey() {
        return instanceKey;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public ActionType getActionType() {
        return actionType;
    }
    
    /**
     * Concatenates the entity type name with the instance key, or with the sub type when there is
     * no instance key: ROLE with instance key 7 gives ROLE7, ROLE with no key and sub type 42
     * gives ROLE42. A null part appears as the text null.
     */
    public String getUniqueCartItemIdentifier(){
    	if(instanceKey == null || "".equals(instanceKey))
    		return requestEntityType + requestEntitySubType;
    	else
    		return requestEntityType + instanceKey;
    }
    
    /**
     * Ignores this instance's fields; each call re-reads the page flow scope and the cart bindings
     * and returns a new context.
     */
    public RequestFormContext getCurrentContext() {
        return getCurrentRequestFormContext();
    }    

    /*
        * Builds a new RequestFormContext from the page flow scope parameters
        * and the current cart items.
        * 
        * @return requestFormContext
        */
    private RequestFormContext getCurrentRequestFormContext() {

        RequestFormContext requestFormContext = null;
        Operation reqOperation = null;
        ActionType reqActionType = null;
        RequestEntityType reqEntityType = null;
        boolean isBulkOperation = false;
        // isUser is never set to true here, so every iterator choice below resolves to
        // CartItemsVOIterator.
        boolean isUser = false;
    	Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
    	
    	/* retrieving request type and other paramaters */
    	String requestType = (String)pageFlowScope.get("requestType");
    	String entityType = (String) pageFlowScope.get(ENTITY_TYPE_PARAM);
    	String operationName = (String) pageFlowScope.get(OPERATION_NAME_PARAM);
    	String requestAction = (String) pageFlowScope.get("requestAction");
    	String requestId = (String) pageFlowScope.get("requestId");
    	
    	// Without a requestId parameter the request_id of the current cart row is used, and -1
    	// marks that neither exists.
    	if (requestId == null || requestId.length() == 0){
    		requestId =
    				getStringCartItemAttrValue((isUser ? CART_ENTITIES_VO_ITERATOR
    						: CART_ITEMS_VO_ITERATOR), "request_id");
    		if (requestId == null || requestId.length() == 0) {
    			requestId = "-1";
    		}
    	}
    	
    	List<String> cartItemIds = getCartItemIdsFromCartItems();
    	
    	List<String> reqBeneficiaries = getUserIdsFromCartTargets();
    	// More than one beneficiary marks a bulk request; a null, empty or single-entry list
    	// leaves it false.
    	if (reqBeneficiaries != null && reqBeneficiaries.size() > 1) {
    		isBulkOperation = true;
    	} 
    	
    	// entityKey becomes the built context's sub type and entityInsKey its instance key.
    	String entityKey =
    			getStringCartItemAttrValue((isUser ? CART_ENTITIES_VO_ITERATOR
    					: CART_ITEMS_VO_ITERATOR), "entityKey");
    	String entityInsKey =
    			(isUser ? entityKey : getStringCartItemAttrValue(CART_ITEMS_VO_ITERATOR,
    					"entityInsKey"));    	

    	// A blank requestAction becomes null so getRequestActionType falls back to REQUEST.
    	if (requestAction != null) {
    		requestAction = requestAction.trim();
    		requestAction = requestAction.equals("") ? null : requestAction;
    	}
    	// The operation is set in three passes, each overwriting the last. First, operationName
    	// MODIFY, SELFMODIFY or MODIFYRESOURCE gives MODIFY. Second, a requestId of -1 gives
    	// CREATE. Third, a recognised requestType decides. So MODIFY with requestType remove_role
    	// ends as REMOVE, while request_data without SELFREGISTER keeps the earlier result,
    	// possibly null.
    	if (operationName != null && (operationName.equals("MODIFY")
    			|| operationName.equals("SELFMODIFY") || operationName.equals("MODIFYRESOURCE"))) {
    		reqOperation = Operation.MODIFY;
    	}

    	if (requestId != null && requestId.equals("-1")) {
    		reqOperation = Operation.CREATE;
    	}

    	// A missing or empty requestType counts as CREATE, and so does any value starting with
    	// assign.
    	if (requestType == null || requestType.length() == 0 || requestType.equals("add_entity")) {
    		reqOperation = Operation.CREATE;
    	} else if (requestType.equals("create_user") || requestType.equals("assign_account") ||
    			requestType.startsWith("assign")) {
    		reqOperation = Operation.CREATE;
    	}
    	else if (requestType.equals("remove_account") || requestType.equals("remove_entitlement") ||
    			requestType.equals("remove_role")) {
    		reqOperation = Operation.REMOVE;
    	} 
    	else if (requestType.equals("enable_account")) {
    		reqOperation = Operation.ENABLE;
    	} else if (requestType.equals("disable_account")) {
    		reqOperation = Operation.DISABLE;
    	} else if ((requestType.equals("modify_user") || requestType.equals("modify_account")) && !isBulkOperation ) {
    		reqOperation = Operation.MODIFY;
    	} else if ((requestType.equals("modify_user") || requestType.equals("modify_account")) && isBulkOperation ) {
    		reqOperation = Operation.MODIFY;
    		entityKey = null;
    		entityInsKey = null;
    	}  
    	else if (requestType.equals("request_data")) {
    		if(operationName !=null && operationName.equals("SELFREGISTER")){
    			reqOperation = Operation.CREATE;
            }
    	}  

    	// An unrecognised entityType yields null, the same as a missing one.
    	if (entityType != null) {
    		reqEntityType = getRequestEntityType(entityType);
    	}
    	reqActionType = getRequestActionType(requestAction);    	    	
    	
        requestFormContext = RequestFormContext.newInstance(entityInsKey);
        requestFormContext.setBulk(isBulkOperation);
        requestFormContext.setRequestEntitySubType(entityKey);
        requestFormContext.setRequestEntityType(reqEntityType);
        requestFormContext.setOperation(reqOperation);
        requestFormContext.setActionType(reqActionType);
        // The helper lists are copied into the new context's own lists, not kept.
        requestFormContext.getBeneficiaryIds().addAll(reqBeneficiaries);
        requestFormContext.getCartItemIds().addAll(cartItemIds);
        return requestFormContext;
    }

	/**
	 * Runs the getCartItemsKeysAsList binding and returns its result when it is a List, otherwise
	 * an empty list. Any exception is logged and gives the immutable empty list, which callers
	 * here only copy.
	 */
	private List<String> getCartItemIdsFromCartItems() {
		try {
    		Object itemIdsObj = FacesUtils.executeOperationBindingFromActionListener("getCartItemsKeysAsList");
    		List retItemIds = new ArrayList();
    		if(itemIdsObj instanceof List) {
    			retItemIds = (List) itemIdsObj;
    		} 
    		return retItemIds;
		} catch (Exception e) {//Fail silent
    		logger.warning("Could not fetch the Cart Item Ids");
    		return Collections.EMPTY_LIST;
		}
	}
	
    /**
     * Case-insensitive, so applicationinstance gives APP_INSTANCE; other names give null.
     */
    private RequestEntityType getRequestEntityType(String entityType) {
    	RequestEntityType reqEntityType = null;
    	if (entityType.equalsIgnoreCase("ApplicationInstance")) {
    		reqEntityType = RequestEntityType.APP_INSTANCE;  
    	} else if (entityType.equalsIgnoreCase("Role")) {
    		reqEntityType = RequestEntityType.ROLE;
    	} else if (entityType.equalsIgnoreCase("Entitlement")) {
    		reqEntityType = RequestEntityType.ENTITLEMENT;
    	} else if (entityType.equalsIgnoreCase("User")) {
    		reqEntityType = RequestEntityType.USER;
    	}
    	return reqEntityType;
	}

	/**
	 * Receives the trimmed requestAction; null or an unlisted value gives REQUEST, and both
	 * request_data and APPROVAL_VIEW give SUMMARY.
	 */
	private ActionType getRequestActionType(String requestType) {
		ActionType reqActionType = ActionType.REQUEST;
		if (requestType == null)
			return reqActionType;
		if (requestType.equals("request_data")) {
			reqActionType = ActionType.SUMMARY;
		} else if (requestType.equals("ACCOUNT_VIEW")) {
			reqActionType = ActionType.VIEW;
		} else if (requestType.equals("ACCOUNT_UPDATE")) {
			reqActionType = ActionType.FULFILL;
		} else if (requestType.equals("APPROVAL_UPDATE")) {
			reqActionType = ActionType.APPROVAL;
		} else if (requestType.equals("APPROVAL_VIEW")) {
			reqActionType = ActionType.SUMMARY;
		}
    	return reqActionType;
	}
   
    
    /**
     * Null passes through for a missing iterator, row or attribute value.
     */
    private String getStringCartItemAttrValue(String iteratorName, String attrName) {
    	Object o = getAttValueFromIterator(iteratorName, attrName);
    	if (o == null) {
    		return null;
    	}
    	return o.toString();
    }
        
    private Object getAttValueFromIterator(String iteratorName, String attributeName) {
    	try {
    		DCIteratorBinding iterator = FacesUtils.findIterator(iteratorName);
    		// The thrown exception lands in the catch below, so a missing iterator is logged and
    		// returns null like any failure; a missing current row returns null without logging.
    		if (iterator == null) {
    			throw new RuntimeException("Unknown Iterator");
    		}
    		Row row = iterator.getCurrentRow();
    		if (row == null) {
    			return null;
    		}
    		return row.getAttribute(attributeName);
    	} catch (Exception e) {
    		logger.warning("Iterator " + iteratorName + " cannot be found");
    		return null;

    	}
    }
    
    /**
     * Same pattern for the getBeneficiaryKeysAsList binding; the size of this list decides the
     * bulk flag.
     */
    private List<String> getUserIdsFromCartTargets() {
    	try {
    		Object userIdsObj = FacesUtils.executeOperationBindingFromActionListener("getBeneficiaryKeysAsList");
    		List retUserIds = new ArrayList();
    		if(userIdsObj instanceof List) {
    			retUserIds = (List) userIdsObj;
    		} 
    		return retUserIds;
    	} catch (Exception e) {//Fail silent
    		logger.warning("Could not fetch the target User Ids");
    		return Collections.EMPTY_LIST;
    	}
    }
}
