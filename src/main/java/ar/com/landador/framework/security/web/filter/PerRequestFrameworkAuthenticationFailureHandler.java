package ar.com.landador.framework.security.web.filter;

import java.io.IOException;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.PortResolverImpl;
import org.springframework.security.web.savedrequest.DefaultSavedRequest;

public class PerRequestFrameworkAuthenticationFailureHandler extends
        FrameworkAuthenticationFailureHandler {

    protected final Log logger = LogFactory.getLog(getClass());
  

    /**
     * This method will be invoked to build the manual login page. 
     * We setup our PerRequest Authentication entries over here.
     *
     * @param httpRequest
     * @param httpResponse
     * @param exception
     * @throws java.io.IOException
     */
    @Override
    protected void buildManualLoginHtml(HttpServletRequest httpRequest,
                                        HttpServletResponse httpResponse, AuthenticationException exception) throws IOException {

        // Saved first so the savedRequestKey attribute is already set while the parent builds the
        // page.
        this.saveTabInfo(httpRequest);
        super.buildManualLoginHtml(httpRequest, httpResponse, exception);

    }


    /*
    * Si existe una sesion Http, guarda en ella el request actual bajo una clave tab-rq-at-<tiempo>
    * y deja esa clave en el request como atributo.
    */
    private void saveTabInfo(HttpServletRequest request){
        // getSession(false) keeps this from creating a session, so getSession() below returns the
        // existing one.
        if (request.getSession(false) != null) {
            // The key is the current time in milliseconds, e.g. tab-rq-at-1700000000000. Two saves
            // in the same millisecond share a key, and the later one replaces the earlier.
            String key = "tab-rq-at-" + new Date().getTime();
            request.getSession().setAttribute(key, new DefaultSavedRequest(request, new PortResolverImpl()));
            request.setAttribute("savedRequestKey", key);
            logger.debug("Request agregado a la Sesi\u00c3\u00b3n actual: " + key);
        }
    }
}
