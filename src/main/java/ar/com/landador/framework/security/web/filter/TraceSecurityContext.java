/*
 * Builds a TraceInfo record from a trace id and a custom value and puts it in the log4j MDC under
 * TRACE_INFO_KEY, which scopes it to the calling thread for later log output. When the framework
 * context has a current user, that user's name is added. For a UserIntranet, the login cap code
 * and its filial code are added too. Any Exception thrown while building or storing the record is
 * logged, not rethrown.
 */
package ar.com.landador.framework.security.web.filter;

import ar.com.landador.framework.context.ContextHolder;
import ar.com.landador.framework.entities.organization.Cap;
import ar.com.landador.framework.entities.organization.Filial;
import ar.com.landador.framework.entities.trace.TraceInfo;
import ar.com.landador.framework.entities.user.FrameworkUser;
import ar.com.landador.framework.entities.user.impl.UserIntranet;

import org.apache.log4j.Logger;
import org.apache.log4j.MDC;

public class TraceSecurityContext {

	private static final Logger LOGGER = Logger.getLogger(TraceSecurityContext.class);

	/** Clave de la informacion de traza en el MDC. */
	static final String TRACE_INFO_KEY = "ar.com.landador.traceInfo";
	
	public static void saveTraceInfo(String tid, String customValue) {
		try {
			TraceInfo traceInfo = new TraceInfo();
			traceInfo.setId(tid);
			traceInfo.setCustomValue(customValue);
			if(ContextHolder.getContext()!=null && ContextHolder.getContext().getCurrentUser()!=null){
				FrameworkUser user = ContextHolder.getContext().getCurrentUser();
				traceInfo.setUserName(user.getUserName());
				// Cap and filial codes stay unset for other user types, or when the cap or its
				// filial is null.
				if (user instanceof UserIntranet){
					Cap cap = ((UserIntranet)user).getLoginCap();
					if(cap!=null){
						traceInfo.setIdCap(cap.getCode());
						Filial filial = cap.getFilial();
						if(filial!=null){
							traceInfo.setIdFilial(filial.getCode());
						}
					}
				}
			}
			MDC.put(TRACE_INFO_KEY, traceInfo);
		} catch (Exception e) {
			LOGGER.error("No fue posible agregar al contexto la informacion de traza.",e);
		}
	}
	
}
