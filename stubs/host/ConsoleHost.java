/*
 * Builds a JSF request from myfaces-test mocks around one user's session, binding container and
 * page-flow scope. The constructor fixes the user and subscribes the shell to the bindings'
 * events. startRequest creates the request, response, render kit and faces context, exposes
 * bindings and pageFlowScope as request attributes, and makes the ADF, binding and faces contexts
 * and the shell current.
 */
package host;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.el.ArrayELResolver;
import javax.el.BeanELResolver;
import javax.el.CompositeELResolver;
import javax.el.ELResolver;
import javax.el.ListELResolver;
import javax.el.MapELResolver;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.render.RenderKit;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.ADFContext;
import oracle.adf.share.security.SecurityContext;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.idm.shell.context.Shell;

import org.apache.myfaces.test.el.FacesImplicitObjectELResolver;
import org.apache.myfaces.test.el.FacesScopedAttributeELResolver;
import org.apache.myfaces.test.mock.MockApplication22;
import org.apache.myfaces.test.mock.MockExternalContext22;
import org.apache.myfaces.test.mock.MockFacesContext22;
import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.apache.myfaces.test.mock.MockHttpServletResponse;
import org.apache.myfaces.test.mock.MockHttpSession;
import org.apache.myfaces.test.mock.MockRenderKit;
import org.apache.myfaces.test.mock.MockServletContext;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;

/**
 * Stand-in for the web console runtime that hosts the pages: one signed-in user's session with
 * its page binding container, page-flow scope and identity shell, and a JSF request at a time,
 * made from the myfaces-test mocks.
 */
public class ConsoleHost {
    private final MockServletContext servletContext = new MockServletContext();
    private final MockHttpSession session = new MockHttpSession(servletContext);
    private final DCBindingContainer bindings = new DCBindingContainer();
    private final Map<String, Object> pageFlowScope = new HashMap<String, Object>();
    private final Shell shell = new Shell();
    private final SecurityContext securityContext;
    private final MockApplication22 application = new ConsoleApplication();
    private MockHttpServletRequest request;
    private MockHttpServletResponse response;
    private ScriptRenderKit renderKit;
    private MockFacesContext22 facesContext;

    public ConsoleHost(String userName) {
        securityContext = new SecurityContext(userName);
        shell.subscribe(bindings.getEventDispatcher());
    }

    /**
     * Starts a request of the signed-in user on the console's page.
     */
    public ConsoleHost startRequest() {
        request = new MockHttpServletRequest(session);
        request.setServletContext(servletContext);
        response = new MockHttpServletResponse();
        renderKit = new ScriptRenderKit();
        facesContext = new MockFacesContext22(new MockExternalContext22(servletContext, request, response)) {
            @Override
            public RenderKit getRenderKit() {
                return renderKit;
            }
        };
        facesContext.setApplication(application);
        UIViewRoot viewRoot = new UIViewRoot();
        viewRoot.setViewId("/faces/home");
        viewRoot.setLocale(Locale.US);
        facesContext.setViewRoot(viewRoot);
        bindings.getExceptionsList().clear();
        request.setAttribute("bindings", bindings);
        request.setAttribute("pageFlowScope", pageFlowScope);
        new ADFContext(securityContext, facesContext.getExternalContext().getSessionMap());
        new BindingContext(bindings);
        new AdfFacesContext(pageFlowScope);
        shell.makeCurrent();
        return this;
    }

    /**
     * Only releases the faces context; the contexts made current in startRequest are left as they
     * are.
     */
    public void endRequest() {
        facesContext.release();
    }

    public MockHttpServletRequest getRequest() {
        return request;
    }

    public MockHttpServletResponse getResponse() {
        return response;
    }

    public DCBindingContainer getBindings() {
        return bindings;
    }

    public Map<String, Object> getPageFlowScope() {
        return pageFlowScope;
    }

    public Shell getShell() {
        return shell;
    }

    public SecurityContext getSecurityContext() {
        return securityContext;
    }

    /**
     * The scripts added to the current response.
     */
    public List<String> getScripts() {
        return renderKit.scripts;
    }

    /**
     * The application with an EL resolver chain for implicit objects, scoped attributes, maps,
     * lists, arrays and bean properties.
     */
    private static class ConsoleApplication extends MockApplication22 {
        private final CompositeELResolver resolver = new CompositeELResolver();

        ConsoleApplication() {
            resolver.add(new FacesImplicitObjectELResolver());
            resolver.add(new MapELResolver());
            resolver.add(new ListELResolver());
            resolver.add(new ArrayELResolver());
            resolver.add(new BeanELResolver());
            resolver.add(new FacesScopedAttributeELResolver());
        }

        @Override
        public ELResolver getELResolver() {
            return resolver;
        }
    }

    /**
     * The render kit, keeping the scripts added to the response as the framework's render kit does.
     */
    private static class ScriptRenderKit extends MockRenderKit implements ExtendedRenderKitService {
        private final List<String> scripts = new ArrayList<String>();

        public void addScript(FacesContext context, String script) {
            scripts.add(script);
        }

        public void encodeScripts(FacesContext context) throws IOException {
            for (String script : scripts) {
                context.getResponseWriter().write(script);
            }
        }

        public boolean shortCircuitRenderView(FacesContext context) {
            return false;
        }

        public boolean isStateless(FacesContext context) {
            return false;
        }

        public void encodeBegin(FacesContext context) {
        }

        public void encodeEnd(FacesContext context) {
        }

        public void encodeFinally(FacesContext context) {
        }
    }
}
