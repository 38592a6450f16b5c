/*
 * Tests FacesUtils inside a request that the before and after methods open and close on a console
 * host for "jdoe". It covers operation calls with merged parameters and a failure marker, and
 * errors for unknown bindings. It also covers attribute binding reads and writes, which error
 * decides pageHasOIMJBOErrors, and how event-handler errors are shown.
 */
package oracle.iam.ui.platform.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

import host.ConsoleHost;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.exception.OIMUIRuntimeException;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FacesUtilsTest {
    private ConsoleHost host;

    @Before
    public void startRequest() {
        // Each test gets a new host and its own request.
        host = new ConsoleHost("jdoe").startRequest();
    }

    @After
    public void endRequest() {
        host.endRequest();
    }

    @Test
    public void operationResultOrFailureMarkerWithTheErrorReported() {
        // The binding's own param map supplies "mark" and the call supplies "who"; both reach the
        // operation, giving "Hello Ann!".
        host.getBindings().addOperation("greet", params -> "Hello " + params.get("who") + params.get("mark"))
            .getParamsMap().put("mark", "!");
        Object result = FacesUtils.executeOperationBindingFromActionListener("greet", Collections.singletonMap("who", "Ann"));
        assertEquals("Hello Ann!", result);
        assertTrue(FacesUtils.executeOperationBindingFromActionListenerSucceeded(result));

        host.getBindings().addOperation("save", params -> {
            throw new JboException("Save failed", "25001");
        });
        // A JboException from the operation is not thrown to the caller. Instead the call returns
        // the failure marker and queues an error message carrying the exception's text.
        result = FacesUtils.executeOperationBindingFromActionListener("save");
        assertEquals(FacesUtils.EXECUTE_OPERATION_BINDING_FAILED, result);
        assertFalse(FacesUtils.executeOperationBindingFromActionListenerSucceeded(result));
        assertEquals("Save failed", messages().get(0).getSummary());
        assertEquals(FacesMessage.SEVERITY_ERROR, messages().get(0).getSeverity());
    }

    @Test
    public void unknownBindingsThrow() {
        // Each lookup of an absent binding throws, naming the missing id in its message.
        assertEquals("binding did not exist: delete", assertThrows(OIMUIRuntimeException.class,
                () -> FacesUtils.executeOperationBinding("delete", null)).getMessage());
        assertEquals("Iterator 'RolesIterator' not found",
                     assertThrows(RuntimeException.class, () -> FacesUtils.findIterator("RolesIterator")).getMessage());
        assertEquals("Control Binding 'Email' not found",
                     assertThrows(RuntimeException.class, () -> FacesUtils.getBindingAttributeValue("Email")).getMessage());
    }

    @Test
    public void attributeBindingsReadAndWriteTheCurrentRow() {
        Map<String, Object> user = new HashMap<String, Object>();
        user.put("Email", "ann@example.com");
        DCIteratorBinding iterator = new DCIteratorBinding(Arrays.asList(new Row(new Key("1"), user)));
        host.getBindings().put("UsersIterator", iterator);
        host.getBindings().put("Users", new FacesCtrlHierBinding(iterator));
        host.getBindings().addAttributeBinding("Email", "UsersIterator", "Email");
        assertEquals("ann@example.com", FacesUtils.getBindingAttributeValue("Email"));
        FacesUtils.setBindingAttributeValue("Email", "ann@example.org");
        assertEquals("ann@example.org", iterator.getCurrentRow().getAttribute("Email"));
        // Reading a hierarchy binding, rather than an attribute binding, as an attribute value
        // gives null.
        assertNull(FacesUtils.getBindingAttributeValue("Users"));
        // A key missing from the bundle comes back as an empty string, not as an error.
        assertEquals("", FacesUtils.getBundleValue("oracle.iam.ui.OIMUIBundle", "NO_SUCH_KEY"));
    }

    @Test
    public void onlyTheFirstErrorDecidesWhetherThePageHasOimOrJboErrors() {
        List<Throwable> errors = host.getBindings().getExceptionsList();
        assertFalse(FacesUtils.pageHasOIMJBOErrors());
        errors.add(new JboException("Too many rows", "25002"));
        errors.add(new OIMRuntimeException("Denied"));
        // Both errors are present, yet the result is false: with JBO error 25002 first, the later
        // OIM error does not count.
        assertFalse(FacesUtils.pageHasOIMJBOErrors());
        // Putting JBO error 29000 in front turns the result true, and an OIM error in front keeps
        // it true.
        errors.add(0, new JboException("Row changed", "29000"));
        assertTrue(FacesUtils.pageHasOIMJBOErrors());
        errors.set(0, new OIMRuntimeException("Denied"));
        assertTrue(FacesUtils.pageHasOIMJBOErrors());
    }

    @Test
    public void eventHandlerErrorFlagsTheSessionAndShowsCauseAndBulkText() {
        // The detail shown is the cause's message followed by the bulk text: cause "Role is in
        // use" and count 3 give "Role is in use3 items were not processed."
        OIMRuntimeException error = new OIMRuntimeException(new IllegalStateException("Role is in use"));
        error.setProperty("BULK_ERROR_COUNT_NOT_PROCESSED", 3);
        FacesUtils.showErrorFromEventHandler(error);
        // The handler also marks the session with the string "TRUE" under ERROR_IN_EVENT_HANDLER.
        assertEquals("TRUE", ADFContext.getCurrent().getSessionScope().get(FacesUtils.ERROR_IN_EVENT_HANDLER));
        assertEquals("Role is in use3 items were not processed.", messages().get(0).getDetail());

        error = new OIMRuntimeException("Nothing saved");
        error.setProperty("BULK_ERROR_COUNT_NOT_PROCESSED", 2);
        // With the none-processed flag set, the bulk text becomes "None of the 2 items was
        // processed." and follows the exception's own message.
        error.setProperty("BULK_ERROR_NOT_PROCESSED_ANY_ITEM", Boolean.TRUE);
        FacesUtils.showErrorFromEventHandler(error);
        assertEquals("Nothing savedNone of the 2 items was processed.", messages().get(1).getDetail());
    }

    private static List<FacesMessage> messages() {
        return FacesContext.getCurrentInstance().getMessageList();
    }
}
