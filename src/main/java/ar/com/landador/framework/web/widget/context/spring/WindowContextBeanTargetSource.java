/*
 * Spring AOP target source behind each window-scoped proxy. Every call on the proxy asks getTarget
 * for the real instance, which is delegated to WindowScope.getRealBean, so the instance comes from
 * whichever window context is current at that moment.
 */
package ar.com.landador.framework.web.widget.context.spring;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.aop.target.AbstractBeanFactoryBasedTargetSource;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.ObjectFactory;

public class WindowContextBeanTargetSource extends
		AbstractBeanFactoryBasedTargetSource {
	private static final long serialVersionUID = -5695794183057969004L;
	private WindowScope scope;
	private String targetBeanName;
	private ObjectFactory<Object> objectFactory;
	
	public WindowContextBeanTargetSource(WindowScope scope, String targetBeanName,ObjectFactory<Object> objectFactory, BeanFactory beanFactory) {
		this.scope = scope;
		this.targetBeanName=targetBeanName;
		this.objectFactory=objectFactory;
		// Setting the name on the superclass is what lets WindowScope read it back through
		// getTargetBeanName when building the scoped-object introduction.
		super.setTargetBeanName(targetBeanName);
		super.setBeanFactory(beanFactory);
	}

	/**
	 * Nothing is cached here. Each proxied method call does a fresh scope lookup.
	 */
	public Object getTarget() throws Exception {
		Log log=LogFactory.getLog(WindowContextBeanTargetSource.class);
		log.debug("getRealBean for "+ this.targetBeanName);
		return this.scope.getRealBean(this.targetBeanName,this.objectFactory);
	}

}
