/*
 * Backing bean that ends the forgot-password and change-password flows by auto-logging the user in
 * through the SSO provider and redirecting. It also supplies back URLs for the cancel,
 * account-locked, registration and sign-out pages. The read methods accept the backUrl request
 * parameter only when its host and port match an allowed back URL, then store it in the matching
 * field. redirectionUrl is the state shared by readBackUrlParam, the perform methods, redirect and
 * cancelButtonAction. The perform methods call doAutologin, then redirect, which copies the
 * provider's cookies onto the response, redirects and completes the faces response.
 */
package oracle.iam.ui.platform.view.backing;

import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.faces.context.FacesContext;
import javax.security.auth.login.LoginException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.passwordmgmt.vo.AutoLoginResponse;
import oracle.iam.platform.utils.URLUtil;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.sso.api.AutoLoginProvider;
import oracle.iam.ui.platform.sso.oam.impl.OAMAutoLoginProviderFactory;
import oracle.iam.ui.platform.sso.oam.impl.OAMConfigUtil;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.SessionUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

/**
 * Class to perform SSO auto-login at the end of self operations such as
 * password change and forgot password, and to handle the back URL
 * redirection.
 * 
 */
public class SSOAutoLoginHelper extends BaseStateMB {

	private static final long serialVersionUID = -3677204059283931982L;
	/**
	 * Set once in the constructor. Boolean.valueOf yields true only for "true" in any letter case,
	 * so any other configured value leaves SSO off.
	 */
	private boolean isSSOEnabled;

	private static final String BACK_URL_PARAM_NAME = "backUrl";

	private static final String DEFAULT_REDIRECTION_URL = "/identity/faces/home";

	/**
	 * The target URL is appended directly after end_url=.
	 */
	private static final String ADF_LOGOUT_SERVLET_URL_PREFIX = "/identity/adfAuthentication?logout=true&end_url="; 

	/**
	 * Target for auto-login and cancel redirects. It starts at the home page and is replaced by
	 * readBackUrlParam, the session backURL or the provider's redirection URL.
	 */
	private String redirectionUrl = DEFAULT_REDIRECTION_URL;

	private String accountLockedPageBackUrl = DEFAULT_REDIRECTION_URL;

	private String registrationPageBackUrl = DEFAULT_REDIRECTION_URL;

	private static ADFLogger logger = LoggerUtils.createLogger();

	public SSOAutoLoginHelper() {
		logger.log(Level.INFO,
				"Logged in User is: " + FacesUtils.getLoggedInUser());

		Map<String, String> ssoCfgMap = OAMConfigUtil.getSSOConfig();
		String ssoEnabledFlag = ssoCfgMap.get("ssoEnabled").toString();

		isSSOEnabled = Boolean.valueOf(ssoEnabledFlag);

		logger.log(Level.INFO, "IsSSOEnabled is :: " + isSSOEnabled);
	}

	public boolean isIsSSOEnabled() {
		return isSSOEnabled;
	}

	/**
	 * Performs auto-login after the forgot password flow and redirects.
	 * 
	 * @return empty string
	 */
	public String performAutoLoginForForgotPasswordFlow() {

		// Login and the retyped new password come from pageFlowScope; both are null if the
		// surrounding flow never set them.
		String userLogin = (String) FacesUtils
				.getValueFromELExpression("#{pageFlowScope.userLogin}");
		String password = (String) FacesUtils
				.getValueFromELExpression("#{pageFlowScope.reTypePassword}");

		AutoLoginResponse autoLoginResponse = null;
		logger.log(Level.INFO, "Forgot password operation for User:: "
				+ userLogin);

		try {
			autoLoginResponse = doAutologin(getRequest(), redirectionUrl,
					userLogin, password);
		} catch (LoginException e) {
			// A failed login is only logged: autoLoginResponse stays null and redirect still sends
			// the user to redirectionUrl.
			if (e.getMessage() != null)
				logger.info("Login exception: " + e.getMessage());
			else
				logger.info("Login exception");
		}

		redirect(autoLoginResponse);

		return "";
	}

	/**
	 * 
	 * Performs auto-login after the password change operation and redirects.
	 * 
	 * @return empty string
	 */
	public String performAutoLoginForChangePasswordFlow(String userLogin,
			String password) {

		AutoLoginResponse autoLoginResponse = null;

		try {
			// A non-empty session backURL replaces redirectionUrl before the login, so it serves
			// both as the provider's protected URL and as the fallback redirect target.
			Object backUrlParam = SessionUtils.get("backURL");
			logger.log(Level.INFO, "BACK URL for change password:: "
					+ backUrlParam);
			if (backUrlParam != null && !backUrlParam.toString().isEmpty()) {
				redirectionUrl = backUrlParam.toString();
			}

			autoLoginResponse = doAutologin(getRequest(), redirectionUrl,
					userLogin, password);
		} catch (LoginException e) {
			if (e.getMessage() != null)
				logger.info("Login exception: " + e.getMessage());
			else
				logger.info("Login exception");
		}

		redirect(autoLoginResponse);

		return "";
	}

	/**
	 * Each higher-auth cookie is added before the redirect so the browser carries the new SSO
	 * session, and a non-null provider URL replaces redirectionUrl. encodeURL may add the session
	 * id for clients without cookies. responseComplete makes JSF skip rendering after the
	 * redirect, and an IOException is only logged.
	 */
	private void redirect(AutoLoginResponse autoLoginResponse) {
		HttpServletResponse servletResponse = getResponse();

		logger.log(Level.INFO,
				"IN REDIRECT: Autologin response:: " + autoLoginResponse);

		if (autoLoginResponse != null) {
			for (Cookie authnCookie : autoLoginResponse.getHigherAuthCookies()) {
				logger.log(Level.FINEST, "ADDING COOKIE:"
						+ authnCookie.getName());
				servletResponse.addCookie(authnCookie);
			}

			logger.log(Level.FINEST, "Finally, redirecting to:"
					+ autoLoginResponse.getRedirectionUrl());
			if (autoLoginResponse.getRedirectionUrl() != null) {
				redirectionUrl = autoLoginResponse.getRedirectionUrl();
			}
		}

		try {
			servletResponse.sendRedirect(servletResponse
					.encodeURL(redirectionUrl));
			FacesContext.getCurrentInstance().responseComplete();
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Encountered IOException while redirecting");
		}
	}

	/**
	 * This method reads the value of the backUrl request parameter for the
	 * forgot password flow
	 * 
	 * @return empty string
	 */
	public String readBackUrlParam() {
		HttpServletRequest request = getRequest();

		// A disallowed, relative or missing parameter comes back null, so it never replaces
		// redirectionUrl.
		String backUrl = allowedBackUrlOrNull(request.getParameter(BACK_URL_PARAM_NAME));

		logger.log(Level.INFO,
				"backUrl parameter in REQUEST for forgot pwd operation:: "
						+ backUrl);

		// Precedence: the validated request parameter, then a backUrl already held in
		// pageFlowScope; when neither is present, redirectionUrl keeps its current value.
		if (backUrl != null && !backUrl.isEmpty()) {
			redirectionUrl = backUrl;
		} else if (TaskFlowUtils.getPageFlowScopeParameter("backUrl") != null) {
			redirectionUrl = (String) TaskFlowUtils
					.getPageFlowScopeParameter("backUrl");
			logger.log(Level.INFO, "backUrl set in the pageFlowScope is : "
					+ redirectionUrl);
		} else {
			logger.log(Level.WARNING, "backUrl is not set");
		}

		logger.log(Level.INFO,
				"Re-direction URL for forgot pwd operation:: " + redirectionUrl);
		return "";
	}

	/**
	 * This method is to read the backUrl parameter for account locked page
	 * 
	 * @return empty string
	 */
	public String readBackUrlParamForAccountLockedPage() {
		HttpServletRequest request = this.getRequest();
		String backUrl = allowedBackUrlOrNull(request.getParameter(BACK_URL_PARAM_NAME));
		logger.log(Level.INFO,
				"backUrl parameter in REQUEST for account locked page:: "
						+ backUrl);

		// Only a validated, non-empty value replaces the default home URL.
		if (backUrl != null && !backUrl.isEmpty()) {
			accountLockedPageBackUrl = backUrl;
		}

		return "";
	}

	/**
	 * This method is to read the backUrl parameter for the registration pages
	 * 
	 * @return empty string
	 */
	public String readBackUrlParamForRegistration() {
		HttpServletRequest request = this.getRequest();
		String backUrl = allowedBackUrlOrNull(request.getParameter(BACK_URL_PARAM_NAME));
		logger.log(Level.INFO,
				"backUrl parameter in REQUEST for self/track registration:: "
						+ backUrl);

		if (backUrl != null && !backUrl.isEmpty()) {
			registrationPageBackUrl = backUrl;
		}
		return "";
	}
	
	// Returns the value only if its host and port match those of an allowed back URL, otherwise null.
	private String allowedBackUrlOrNull(String value){
		// The allowed list is fetched from the unauthenticated self service on every call.
		if(! this.compareURLsForHostPort(OIMClientFactory.getUnauthenticatedSelfService().getAllowedBackURLs(),value)){
			return null;
		}
		return value;
	}
	
	private boolean compareURLsForHostPort(List<String> allowedURLsList, String urlToCheck){
		try {
			URL allowedURL;
			boolean allowed=false;
			int allwdURLPortIntVal;
			String allwdURLHost = "";
			
			// A null or relative value has no protocol, so new URL throws and the catch below
			// returns false.
			URL urlToBeMatched = new URL(urlToCheck);
			int urlToBeMatchedPortIntVal = effectivePort(urlToBeMatched);
			String urlToBeMatchedHost = urlToBeMatched.getHost();
			
			// URLs without a host, such as a "file:" URL, are rejected before the list is scanned.
			if (urlToBeMatchedHost==null || urlToBeMatchedHost.isEmpty()) 
				return false;
			
			Iterator iterator = allowedURLsList.iterator();
			while (iterator.hasNext()) {
				String allowedURLSt = (String) iterator.next();
				// One malformed entry in the allowed list throws and ends the whole check as
				// false, even if a later entry would have matched.
				allowedURL = new URL(allowedURLSt);
				allwdURLPortIntVal = effectivePort(allowedURL);
				allwdURLHost = allowedURL.getHost();
				if (allwdURLHost!=null
						&& allwdURLHost.equalsIgnoreCase(urlToBeMatchedHost)
						&& allwdURLPortIntVal == urlToBeMatchedPortIntVal) {
					allowed = true;
					break;
				}
			}

			return allowed;
		} catch (Exception e) {
			logger.log(Level.SEVERE,
					"Encountered Exception while checking allowed URL", e); 
			return false;
		}
	}

	private int effectivePort(URL url) {
		int port = url.getPort();
		return port == -1 ? url.getDefaultPort() : port;
	}

	private HttpServletResponse getResponse() {
		return (HttpServletResponse) FacesContext.getCurrentInstance()
				.getExternalContext().getResponse();
	}

	private HttpServletRequest getRequest() {
		return (HttpServletRequest) FacesContext.getCurrentInstance()
				.getExternalContext().getRequest();
	}

	/**
	 * With SSO disabled it returns an empty AutoLoginResponse without logging in. Otherwise login
	 * runs first, and cookies and the redirection URL are read from the provider only after it
	 * succeeds. Any exception is turned into LoginException, which the perform methods only log.
	 */
	private AutoLoginResponse doAutologin(HttpServletRequest request,
			String protectedUrl, String userLogin, String userPasswd)
			throws LoginException {

		AutoLoginResponse response = new AutoLoginResponse();

		String resourceHost = request.getServerName();
		int resourcePort = request.getServerPort();
		String clientIP = request.getRemoteAddr();

		String requestedUrl = protectedUrl;
		logger.log(Level.INFO, "Requested URL/backUrl is: " + requestedUrl);

		// A relative target, such as the default home path, is made absolute from this request's
		// server name and port before it is passed to the provider.
		if (protectedUrl != null && !URLUtil.isFullURL(protectedUrl)) {
			protectedUrl = URLUtil.getAbsoluteURL(resourceHost, resourcePort,
					protectedUrl);
		}

		logger.log(Level.INFO,
				"Initialized resource connection details\n" + "Resource Host- "
						+ resourceHost + " Resource Port- " + resourcePort
						+ "URL- " + protectedUrl + " ip-" + clientIP);

		Set<Cookie> higherAuthCookies = null;
		try {
			if (isIsSSOEnabled()) {
				logger.log(Level.INFO, "Doing sso sutologin for " + userLogin);

				AutoLoginProvider oamAutoLoginProvider = OAMAutoLoginProviderFactory
						.getAutoLoginProvider();

				oamAutoLoginProvider.login(protectedUrl, userLogin, userPasswd,
						clientIP);

				logger.log(Level.INFO, "Autologin success " + userLogin);

				higherAuthCookies = oamAutoLoginProvider
						.getAuthenticationCookies(resourceHost, resourcePort);
				logger.log(Level.INFO, "SSO Autologin done. Cookies - "
						+ higherAuthCookies);

				response.setHigherAuthCookies(higherAuthCookies);
				response.setRedirectionUrl(oamAutoLoginProvider
						.getRedirectionURL());
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "INTERNAL ERROR: Autologin failed "
					+ e.toString());
			throw new LoginException("Error while autologin " + e);
		}

		return response;
	}

	public String getAccountLockedPageBackUrl() {
		return accountLockedPageBackUrl;
	}

	public String cancelButtonAction() {

		// Without SSO, the "cancel" outcome drives JSF navigation; with SSO, the user is
		// redirected to redirectionUrl and the empty outcome is returned afterwards.
		if (!isSSOEnabled) {
			logger.log(Level.INFO, "CANCEL: Setting cancel as the action");
			return "cancel";
		} else {
			HttpServletResponse servletResponse = getResponse();
			try {
				logger.log(Level.INFO, "CANCEL: Re-directing to : "
						+ redirectionUrl);
				servletResponse.sendRedirect(servletResponse
						.encodeURL(redirectionUrl));
				FacesContext.getCurrentInstance().responseComplete();
			} catch (IOException e) {
				logger.log(Level.SEVERE,
						"Encountered IOException while redirecting");
			}

			return "";
		}

	}

	public String getRegistrationPageBackUrl() {
		return registrationPageBackUrl;
	}
	
	public String getSignoutRedirectionUrl() {
		
		logger.entering(this.getClass().getName(), 
				"getSignoutRedirectionUrl");
		Object backUrl = SessionUtils.get("backURL");
		
		logger.info("SSOAutoLoginHelper: Signout redirection URL: " + 
				backUrl);

		if (backUrl != null && !backUrl.toString().isEmpty()) {
			return ADF_LOGOUT_SERVLET_URL_PREFIX + (String)backUrl;
		}else{
			logger.exiting(this.getClass().getName(), 
					"getSignoutRedirectionUrl");
			
			return ADF_LOGOUT_SERVLET_URL_PREFIX + DEFAULT_REDIRECTION_URL;
			 
		}
	}
}
