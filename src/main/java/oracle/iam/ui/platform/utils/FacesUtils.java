package oracle.iam.ui.platform.utils;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.share.ADFContext;
import oracle.binding.AttributeBinding;
import oracle.binding.ControlBinding;
import oracle.binding.OperationBinding;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.exception.OIMUIRuntimeException;
import oracle.jbo.JboException;

/**
 * FacesUtils is a class with common static methods used to manipulate and access ADF specific objects. This utility provides methods to get the current
 * user, message resource bundles, method and value expressions, and binding.
 */
public class FacesUtils {
    /* marker values and keys used by this class */
    public static final String EXECUTE_OPERATION_BINDING_FAILED = "EXECUTE_OPERATION_BINDING_FAILED";
    /**
     * Session-scope key that showErrorFromEventHandler sets to "TRUE". Nothing in this class
     * clears it.
     */
    public static final String ERROR_IN_EVENT_HANDLER = "ERROR_IN_EVENT_HANDLER";
    private static final String UI_BUNDLE = "oracle.iam.ui.OIMUIBundle";

    /**
     * Returns the Webapp's Current FacesContext.
     * 
     * @return FacesContext Current Users FacesContext
     * 
     */
    static FacesContext getContext() {
        return FacesContext.getCurrentInstance();
    }

    static ExternalContext getExternalContext() {
        return getContext().getExternalContext();
    }

    /**
     * Get method expression from given expression String
     * 
     * @param expression
     * @return
     */
    public static MethodExpression getMethodExpressionFromEL(String expression) {

        // Null return type and an empty parameter array mean the expression takes no arguments.
        return getMethodExpressionFromEL(expression, null, new Class[] { });

    }

    /**
     * Get method expression from given expression String
     * 
     * @param expression
     * @return
     */

    public static MethodExpression getMethodExpressionFromEL(String expression, Class<?> returnType, Class<?>[] paramTypes) {

        // FacesContext.getCurrentInstance() is null outside a JSF request thread, so this and the
        // other helpers throw NullPointerException there.
        FacesContext facesContext = getContext();
        Application app = facesContext.getApplication();
        ExpressionFactory elFactory = app.getExpressionFactory();
        ELContext elContext = facesContext.getELContext();
        MethodExpression methodExp = elFactory.createMethodExpression(elContext, expression, returnType, paramTypes);
        return methodExp;
    }

    /**
     * Evaluates the EL expression string and returns its value
     * 
     * @param expression
     * @return
     */
    public static Object getValueFromELExpression(String expression) {

        FacesContext facesContext = FacesContext.getCurrentInstance();
        Application app = facesContext.getApplication();
        ExpressionFactory elFactory = app.getExpressionFactory();
        ELContext elContext = facesContext.getELContext();
        ValueExpression valueExp = elFactory.createValueExpression(elContext, expression, Object.class);
        return valueExp.getValue(elContext);
    }

    /**
     * Execute the OperationBinding from the ActionListener, if an exception occurs report the error from the OperationBinding on the current
     * bindings so it is displayed on the screen
     * 
     * @param bindingName
     * @return - returns an object that is the result from executing the operation binding or
     *         FacesUtils.EXECUTE_OPERATION_BINDING_FAILED if an exception exists.
     * @see FacesUtils.executeOperationBindingFromActionListenerSucceeded(Object testValue)
     */
    public static Object executeOperationBindingFromActionListener(String bindingName) {
        return executeOperationBindingFromActionListener(bindingName, null);
    }

    /**
     * Execute the OperationBinding from the ActionListener with the passed in params, if an exception occurs report the error from the
     * OperationBinding on the current bindings so it is displayed on the screen
     * 
     * @param bindingName
     * @param params
     * @return - returns an object that is the result from executing the operation binding or
     *         FacesUtils.EXECUTE_OPERATION_BINDING_FAILED if an exception exists.
     * @see FacesUtils.executeOperationBindingFromActionListenerSucceeded(Object testValue)
     */
    public static Object executeOperationBindingFromActionListener(String bindingName, Map params) {
        // The operation runs first, and the container's exception list is read afterwards. An
        // operation can fail without throwing, leaving its error in that list instead.
        Object retVal = executeOperationBinding(bindingName, params);

        DCBindingContainer bindings = getBindings();
        List errs = bindings.getExceptionsList();
        if ((errs != null) && !errs.isEmpty()) {
            // Only the first recorded exception is examined. Non-Throwable entries leave the
            // result unchanged.
            Object exception = errs.get(0);
            if (exception instanceof Throwable) {

                DCBindingContainer dcBindings = (DCBindingContainer) BindingContext.getCurrent().getCurrentBindingsEntry();
                dcBindings.reportException((Throwable) exception);
                // The marker replaces whatever execute() returned. Callers should check it with
                // executeOperationBindingFromActionListenerSucceeded.
                retVal = EXECUTE_OPERATION_BINDING_FAILED;
            }
        }
        return retVal;
    }

    /**
     * Test the passed in Object to determine if it is equal to
     * FacesUtils.EXECUTE_OPERATION_BINDING_FAILED which is returned from FacesUtils.executeOperationBindingFromActionListener(String bindingName)
     * 
     * @param testValue
     * @return - True if the testValue does not equal
     *         FacesUtils.EXECUTE_OPERATION_BINDING_FAILED
     */
    public static boolean executeOperationBindingFromActionListenerSucceeded(Object testValue) {
        // The check is by value, so an operation whose real result is a String equal to the marker
        // also reads as failed. Null and non-String results count as success.
        if ((testValue instanceof String) && ((String) testValue).equals(EXECUTE_OPERATION_BINDING_FAILED)) {
            return false;
        }
        return true;

    }

    /**
     * Simple method to get the bindings object from the JSF EL
     * 
     * @return
     */
    public static DCBindingContainer getBindings() {

        FacesContext fc = FacesContext.getCurrentInstance();
        ExpressionFactory exprfactory = fc.getApplication().getExpressionFactory();
        ELContext elctx = fc.getELContext();
        ValueExpression valueExpression = exprfactory.createValueExpression(elctx, "#{bindings}", Object.class);
        // Throws ClassCastException if #{bindings} resolves to something other than a
        // DCBindingContainer. A null value is passed through.
        DCBindingContainer dcbinding = (DCBindingContainer) valueExpression.getValue(elctx);
        return dcbinding;
    }

    /**
     * Execute the operation binding with optional params. If params are passed in it they are set in the params map before execution
     * 
     * @param bindingName
     * @param params
     * @throws OIMUIRuntimeException if the binding does not exist
     * @return - returns an object that is the result from executing the operation binding or null
     */
    public static Object executeOperationBinding(String bindingName, Map params) {
        Object ret = null;
        DCBindingContainer bindings = getBindings();
        OperationBinding operationBinding = bindings.getOperationBinding(bindingName);
        // Fails fast on a misspelled binding name instead of returning null, which callers would
        // read as a null result.
        if (operationBinding == null) {
            String msg = "binding did not exist: " + bindingName;
            throw new OIMUIRuntimeException(msg);
        }
        if (params != null) {
            Map paramsMap = operationBinding.getParamsMap();
            // Adds to the binding's existing parameters. Keys already present are overwritten by
            // the passed values.
            paramsMap.putAll(params);
        }
        ret = operationBinding.execute();
        return ret;
    }

    /**
     * Looks up the key in the named bundle for the view locale; returns an empty string if the lookup fails.
     * 
     * @param bundleName
     * @param key
     * @return
     */
    public static String getBundleValue(String bundleName, String key) {
        ResourceBundle bundle;
        FacesContext ctx = getContext();

        // Any failure, such as a missing bundle, a missing key or a null view root, yields "".
        // MessageFormat callers then format an empty pattern.
        try {
            bundle = ResourceBundle.getBundle(bundleName, ctx.getViewRoot().getLocale());
            return bundle.getString(key);
        } catch (Exception e) {
            // do nothing
        }
        return "";
    }

    /**
     * Gets the iterator binding from the JSF EL
     * 
     * @param name
     * @return
     */
    public static DCIteratorBinding findIterator(String name) {
        DCIteratorBinding iter = getBindings().findIteratorBinding(name);
        if (iter == null) {
            // Throws rather than returning null, so callers never need a null check.
            throw new RuntimeException("Iterator '" + name + "' not found");
        }
        return iter;
    }

    public static ELContext getELContext() {
        return FacesContext.getCurrentInstance().getELContext();
    }

    private static ExpressionFactory getExpressionFactory() {
        return FacesContext.getCurrentInstance().getApplication().getExpressionFactory();
    }

    public static ValueExpression createValueExpression(String el, Class clazz) {
        ExpressionFactory factory = getExpressionFactory();
        ELContext context = getELContext();
        return factory.createValueExpression(context, el, clazz);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getContextObject(String el, Class<T> clazz) {
        ValueExpression exp = createValueExpression(el, clazz);
        if (exp == null) {
            return null;
        }
        return (T) exp.getValue(getELContext());
    }

    public static String getLoggedInUser() {
        return ADFContext.getCurrent().getSecurityContext().getUserName();
    }

    public static void addFacesInformationMessage(String msg) {
        FacesContext ctx = getContext();
        // The message text is the summary and the detail is empty. A null client id makes it a
        // global message rather than one tied to a component.
        FacesMessage fm = new FacesMessage(FacesMessage.SEVERITY_INFO, msg, "");
        ctx.addMessage(null, fm);
    }

    /**
     * This method makes it a bit easier to get an attribute binding value in Java.
     * 
     * @param attributeName
     * @return
     */
    public static Object getBindingAttributeValue(String attributeName) {
        // A missing binding throws in getControlBindings. Null here only means the binding exists
        // but is not an attribute binding.
        AttributeBinding binding = getAttributeBindings(attributeName);
        if (binding != null) {
            return binding.getInputValue();
        }
        return null;
    }

    /**
     * This method makes it a bit easier to set an attribute binding value in Java.
     * 
     * @param attributeName
     * @param value
     */
    public static void setBindingAttributeValue(String attributeName, Object value) {
        // A missing name throws. An existing non-attribute binding is silently left unchanged.
        AttributeBinding binding = getAttributeBindings(attributeName);
        if (binding != null) {
            binding.setInputValue(value);
        }
    }

    /**
     * This method makes it a bit easier to get a control binding.
     * 
     * @param name
     * @return
     */
    public static ControlBinding getControlBindings(String name) {
        ControlBinding crtlBinding = getBindings().getControlBinding(name);
        if (crtlBinding == null) {
            // Because this throws, getAttributeBindings never sees a null binding.
            throw new RuntimeException("Control Binding '" + name + "' not found");
        }
        return crtlBinding;
    }

    /**
     * This method makes it a bit easier to get an attribute binding.
     * 
     * @param name
     * @return
     */
    public static AttributeBinding getAttributeBindings(String name) {
        ControlBinding ctrlBinding = getControlBindings(name);
        AttributeBinding attributeBinding = null;
        // Yields null for control bindings of other kinds, such as operation or iterator bindings.
        if ((ctrlBinding != null) && (ctrlBinding instanceof AttributeBinding)) {
            attributeBinding = (AttributeBinding) ctrlBinding;
        }
        return attributeBinding;

    }

    /**
     * Determines whether the page has OIM/JBO errors or not.
     * 
     * @return true if the first binding exception is an OIM error or a JBO 29000 error, false otherwise
     */
    public static boolean pageHasOIMJBOErrors() {
        boolean hasError = false;
        DCBindingContainer bindings = getBindings();
        List errs = bindings.getExceptionsList();
        if ((errs != null) && !errs.isEmpty()) {
            // Only the first exception decides the result. Later OIM or 29000 errors are ignored.
            Object exception = errs.get(0);
            if (exception instanceof JboException) {
                JboException jboEx = (JboException) exception;
                // An OIMRuntimeException counts whatever its code. Any other JboException counts
                // only with error code "29000".
                if (jboEx instanceof OIMRuntimeException || "29000".equals(jboEx.getErrorCode())) {
                    hasError = true;
                }
            }
        }
        return hasError;
    }

    /**
     * Method takes an OIMRuntimeException as an argument, and places an attribute on the session for subsequent access. It then places error messages on
     * the faces context for consumption.
     * 
     * @param ex
     */
    public static void showErrorFromEventHandler(OIMRuntimeException ex) {
        // The flag is set even when no FacesContext exists and no message gets queued below.
        Map m = ADFContext.getCurrent().getSessionScope();
        m.put(ERROR_IN_EVENT_HANDLER, "TRUE");
        String message = ex.getMessage();
        // it might be a bulk error
        String bulkMessage = "";
        // The count is formatted into the bundle pattern, e.g. a pattern with {0} and a count of
        // 3. The not-any-item property is checked for presence only, and its value is never used.
        Object bulkError = ex.getProperty("BULK_ERROR_COUNT_NOT_PROCESSED");
        Object bulkErrorNotProcessedAnyItem = ex.getProperty("BULK_ERROR_NOT_PROCESSED_ANY_ITEM");
        if (bulkError != null) {
            if (bulkErrorNotProcessedAnyItem != null) {
                bulkMessage = MessageFormat.format(getBundleValue(UI_BUNDLE, "BULK_ERROR_NOT_PROCESSED_ANY_ITEM"), bulkError);
            } else {
                bulkMessage = MessageFormat.format(getBundleValue(UI_BUNDLE, "BULK_ERROR_MESSAGE"), bulkError);
            }
        }
        // A non-empty localized message from the cause replaces the exception's own message.
        if (ex.getCause() != null) {
            String localMsg = ex.getCause().getLocalizedMessage();
            message = localMsg == null || localMsg.isEmpty() ? message : localMsg;
        }
        if (FacesContext.getCurrentInstance() != null) {
            // The summary is null and the bulk text is appended with no separator, e.g. "Failed" +
            // "3 not processed" gives "Failed3 not processed".
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, null, message + bulkMessage));
        }
    }
}
