/*
 * Runs once per request. It takes the current trace id from the generator and stores it together
 * with the configured custom value through TraceSecurityContext.saveTraceInfo. It then runs the
 * rest of the chain. Afterwards it removes the generator's current id and the log4j MDC entry
 * under TraceSecurityContext.TRACE_INFO_KEY, so neither stays on the thread.
 */
package ar.com.landador.framework.security.web.filter;

import ar.com.landador.framework.entities.trace.TraceIdGenerator;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.MDC;
import org.springframework.web.filter.OncePerRequestFilter;

public class FrameworkTraceIdFilter extends OncePerRequestFilter {

    private TraceIdGenerator traceIdGenerator;
    private String customValueForTrace;
    private TraceSecurityContext traceSecurityContext;
    
    public TraceIdGenerator getTraceIdGenerator() {
        return traceIdGenerator;
    }

    /**
     * <code>
     * <bean id="traceIdGenerator" class="ar.com.landador.framework.entities.trace.TraceIdGenerator"/>
     * </code>
     */
    public void setTraceIdGenerator(TraceIdGenerator traceIdGenerator) {
        this.traceIdGenerator = traceIdGenerator;
    }

    @Override
    protected boolean shouldNotFilter(HttpServletRequest request) throws ServletException {
        String accept = request.getHeader("Accept");
        return accept == null || accept.contains("image") || accept.contains("css");
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        // Obtain the current trace id
        String traceId = this.getTraceIdGenerator().getCurrentTraceId();
        
        TraceSecurityContext.saveTraceInfo(traceId, this.getCustomValueForTrace());
        // Continue processing other filters
        try {
            filterChain.doFilter(request, response);
        } finally {
            // Release the trace id access
            this.getTraceIdGenerator().removeCurrentTraceId();
            MDC.remove(TraceSecurityContext.TRACE_INFO_KEY);
        }
    }

    public String getCustomValueForTrace() {
        return customValueForTrace;
    }

    public void setCustomValueForTrace(String customValueForTrace) {
        this.customValueForTrace = customValueForTrace;
    }

    public TraceSecurityContext getTraceSecurityContext() {
        return traceSecurityContext;
    }

    public void setTraceSecurityContext(TraceSecurityContext traceSecurityContext) {
        this.traceSecurityContext = traceSecurityContext;
    }

}
