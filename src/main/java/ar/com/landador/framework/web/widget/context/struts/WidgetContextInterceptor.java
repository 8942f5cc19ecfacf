/*
 * Struts 2 interceptor that, before the action runs, places the current window context id on the
 * action's value stack under uidParamName, which defaults to "_owid". When the locator gives no
 * manager, or the manager has no current context, the stack is left untouched and the action still
 * runs. The locator must be injected before the first request, because process dereferences it
 * unconditionally.
 */
package ar.com.landador.framework.web.widget.context.struts;

import ar.com.landador.framework.web.widget.context.WindowContextManagerLocator;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.opensymphony.xwork2.util.ValueStack;

public class WidgetContextInterceptor extends AbstractInterceptor {
	private static final long serialVersionUID = 6700900616297295229L;
	private WindowContextManagerLocator windowContextManagerLocator;
	private String uidParamName = "_owid";

	public String intercept(ActionInvocation actioninvocation) throws Exception {
		// The stack is filled before invoke so that the action and its result rendering can both
		// read the id.
		process(actioninvocation);
		return actioninvocation.invoke();
	}

	protected void process(ActionInvocation actionInvocation) {
		if (this.windowContextManagerLocator.getWindowContextManager() != null
				&& this.windowContextManagerLocator.getWindowContextManager()
						.getCurrentWindowContext() != null) {
			String uid = this.windowContextManagerLocator
					.getWindowContextManager().getCurrentWindowContext()
					.getId();
			ValueStack valueStack = actionInvocation.getInvocationContext()
					.getValueStack();
			valueStack.set(this.uidParamName, uid);
		}
	}

	public WindowContextManagerLocator getWindowContextManagerLocator() {
		return windowContextManagerLocator;
	}

	public void setWindowContextManagerLocator(
			WindowContextManagerLocator windowContextManagerLocator) {
		this.windowContextManagerLocator = windowContextManagerLocator;
	}
	
	public void setUidParamName(String instanceParamName) {
		this.uidParamName = instanceParamName;
	}

	public String getUidParamName() {
		return uidParamName;
	}

}
