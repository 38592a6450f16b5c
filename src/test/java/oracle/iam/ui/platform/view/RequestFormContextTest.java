/*
 * Checks how RequestFormContext derives its operation, action type, entity type, bulk flag and
 * cart values from page flow scope keys and from cart bindings registered on the console host.
 * Each test starts a request for jdoe on a new host and ends it afterwards. fillCart registers a
 * one-row CartItemsVOIterator and two key-list operations. Tests then set scope keys and read the
 * result through newInstance(null).getCurrentContext().
 */
package oracle.iam.ui.platform.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import host.ConsoleHost;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.iam.ui.platform.view.RequestFormContext.ActionType;
import oracle.iam.ui.platform.view.RequestFormContext.Operation;
import oracle.iam.ui.platform.view.RequestFormContext.RequestEntityType;
import oracle.jbo.Key;
import oracle.jbo.Row;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RequestFormContextTest {
    private ConsoleHost host;
    /**
     * Page flow scope of the current request, taken once at setup; tests write their request keys
     * into it before building a context.
     */
    private Map<String, Object> pageFlowScope;

    @Before
    public void startRequest() {
        host = new ConsoleHost("jdoe").startRequest();
        pageFlowScope = host.getPageFlowScope();
    }

    @After
    public void endRequest() {
        // Ends the request that setup started.
        host.endRequest();
    }

    @Test
    public void contextComesFromPageFlowScopeAndCart() {
        // Two beneficiaries are expected to make the context bulk, and the cart row supplies
        // instance key 45 and subtype 7.
        fillCart("12", "u1", "u2");
        pageFlowScope.put("requestType", "remove_role");
        pageFlowScope.put("entityType", "role");
        // The value is padded with spaces, yet the assertion below still expects SUMMARY, so the
        // padding must not affect the match.
        pageFlowScope.put("requestAction", " APPROVAL_VIEW ");
        // The expected values map from the keys above: remove_role gives REMOVE and role gives
        // ROLE, while the cart gives 45, 7, the beneficiaries and the cart key c1.
        RequestFormContext context = RequestFormContext.newInstance(null).getCurrentContext();
        assertEquals(Operation.REMOVE, context.getOperation());
        assertEquals(ActionType.SUMMARY, context.getActionType());
        assertEquals(RequestEntityType.ROLE, context.getRequestEntityType());
        assertTrue(context.isBulk());
        assertEquals("45", context.getInstanceKey());
        assertEquals("7", context.getRequestEntitySubType());
        assertEquals(Arrays.asList("u1", "u2"), context.getBeneficiaryIds());
        assertEquals(Arrays.asList("c1"), context.getCartItemIds());
        // The identifier joins the entity type name with the instance key, so ROLE and 45 give
        // ROLE45.
        assertEquals("ROLE45", context.getUniqueCartItemIdentifier());
    }

    @Test
    public void operationFollowsRequestTypeThenRequestIdThenOperationName() {
        fillCart("12", "u1", "u2");
        // modify_user alone decides the operation, MODIFY.
        pageFlowScope.put("requestType", "modify_user");
        RequestFormContext bulkModify = RequestFormContext.newInstance(null).getCurrentContext();
        assertEquals(Operation.MODIFY, bulkModify.getOperation());
        // Unlike the first test, no entityType is set here, and neither the cart's instance key
        // nor its subtype is reported.
        assertNull(bulkModify.getInstanceKey());
        assertNull(bulkModify.getRequestEntitySubType());

        // request_data names no operation, and no requestId is set yet, so operationName MODIFY
        // decides.
        pageFlowScope.put("requestType", "request_data");
        pageFlowScope.put("operationName", "MODIFY");
        assertEquals(Operation.MODIFY, RequestFormContext.newInstance(null).getCurrentContext().getOperation());
        // Once set, requestId -1 outranks operationName and gives CREATE.
        pageFlowScope.put("requestId", "-1");
        assertEquals(Operation.CREATE, RequestFormContext.newInstance(null).getCurrentContext().getOperation());
        // A requestType that names an operation decides alone again, whatever requestId and
        // operationName hold.
        pageFlowScope.put("requestType", "disable_account");
        assertEquals(Operation.DISABLE, RequestFormContext.newInstance(null).getCurrentContext().getOperation());
        pageFlowScope.put("requestType", "assign_roles");
        // assign_roles is expected to give CREATE, and ACCOUNT_UPDATE to give FULFILL.
        pageFlowScope.put("requestAction", "ACCOUNT_UPDATE");
        RequestFormContext assign = RequestFormContext.newInstance(null).getCurrentContext();
        assertEquals(Operation.CREATE, assign.getOperation());
        assertEquals(ActionType.FULFILL, assign.getActionType());
    }

    @Test
    public void emptyCartGivesNewNonBulkRequest() {
        // fillCart is not called, so the bindings hold neither a cart iterator nor the key-list
        // operations.
        pageFlowScope.put("requestType", "modify_account");
        // Laptop names no RequestEntityType, and the entity type is expected to stay null.
        pageFlowScope.put("entityType", "Laptop");
        RequestFormContext context = RequestFormContext.newInstance(null).getCurrentContext();
        assertEquals(Operation.MODIFY, context.getOperation());
        // With no requestAction set, the action type is REQUEST.
        assertEquals(ActionType.REQUEST, context.getActionType());
        assertNull(context.getRequestEntityType());
        assertFalse(context.isBulk());
        // An empty cart gives empty lists rather than null.
        assertTrue(context.getBeneficiaryIds().isEmpty());
        assertTrue(context.getCartItemIds().isEmpty());

        // Once the context is stored under requestFormContext, getCurrentInstance returns that
        // same object.
        pageFlowScope.put("requestFormContext", context);
        assertSame(context, RequestFormContext.getCurrentInstance());
    }

    @Test
    public void cartItemIdentifierFallsBackToTheSubType() {
        // Built directly, with no cart or scope values, so the type and subtype are set by hand.
        RequestFormContext context = RequestFormContext.newInstance("");
        context.setRequestEntityType(RequestEntityType.ENTITLEMENT);
        context.setRequestEntitySubType("7");
        // With no instance key, the subtype is appended instead, so ENTITLEMENT and 7 give
        // ENTITLEMENT7.
        assertEquals("ENTITLEMENT7", context.getUniqueCartItemIdentifier());
    }

    /**
     * Registers a cart iterator with one row keyed c1 that holds the given request_id, entity key
     * 7 and instance key 45. It also registers two operations that ignore their parameters and
     * return the cart keys [c1] and the given beneficiaries.
     */
    private void fillCart(String requestId, String... beneficiaries) {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("request_id", requestId);
        item.put("entityKey", "7");
        item.put("entityInsKey", "45");
        host.getBindings().put("CartItemsVOIterator", new DCIteratorBinding(Arrays.asList(new Row(new Key("c1"), item))));
        host.getBindings().addOperation("getCartItemsKeysAsList", params -> Arrays.asList("c1"));
        host.getBindings().addOperation("getBeneficiaryKeysAsList", params -> Arrays.asList(beneficiaries));
    }
}
