/*
 * Spring Scope that keeps bean instances per window context. get returns one proxy per bean name,
 * and that proxy's target source calls getRealBean on every invocation. getRealBean finds the bean
 * among the current window context's attributes, creating and storing it with the object factory
 * on first use. Before use, setManagerLocator must have been called, and the bean factory must be
 * a ConfigurableBeanFactory.
 */
package ar.com.landador.framework.web.widget.context.spring;

import ar.com.landador.framework.web.widget.context.WindowContext;
import ar.com.landador.framework.web.widget.context.WindowContextManager;
import ar.com.landador.framework.web.widget.context.WindowContextManagerLocator;

import java.util.HashMap;

import org.springframework.aop.framework.AopInfrastructureBean;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.aop.scope.DefaultScopedObject;
import org.springframework.aop.support.DelegatingIntroductionInterceptor;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.beans.factory.config.Scope;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class WindowScope implements Scope, BeanFactoryAware,
		ApplicationContextAware {

	/**
	 * The proxies do not depend on any window, so one per bean name serves all windows. Nothing in
	 * this class ever removes an entry.
	 */
	private HashMap<String, Object> proxies = new HashMap<String, Object>();

	private WindowContextManagerLocator managerLocator;
	private BeanFactory beanFactory;
	private ApplicationContext applicationContext;

	/**
	 * Returns null when the locator yields no manager.
	 */
	public String getConversationId() {
		WindowContextManager ctx = managerLocator.getWindowContextManager();
		if (ctx != null) {
			return ctx.getCurrentWindowContext().getId();
		}
		return null;
	}
	
	public void registerDestructionCallback(String name, Runnable runnable) {

	}

	/**
	 * Only the current window's stored instance is dropped. The cached proxy stays, so the next
	 * call through it makes a new instance via the factory.
	 */
	public Object remove(String name) {
		WindowContextManager manager = managerLocator.getWindowContextManager();
		return manager.getCurrentWindowContext().removeAttribute(name);
	}

	public Object resolveContextualObject(String key) {
		return null;
	}

	/**
	 * Returns the cached proxy for the name, or builds and caches one. The real bean is never
	 * created here; that happens lazily in getRealBean.
	 */
	public Object get(String name, ObjectFactory objectFactory) {

		Object result = this.proxies.get(name);

		if (result == null) {
			if (!(this.beanFactory instanceof ConfigurableBeanFactory)) {
				throw new IllegalStateException(
						"Not running in a ConfigurableBeanFactory: "
								+ this.beanFactory);
			}
			ConfigurableBeanFactory cbf = (ConfigurableBeanFactory) this.beanFactory;

			WindowContextBeanTargetSource scopedTargetSource = new WindowContextBeanTargetSource(
					this, name, objectFactory, this.beanFactory);

			ProxyFactory pf = new ProxyFactory();
			// Class-based proxying lets beans without interfaces be scoped.
			pf.setProxyTargetClass(true);
			pf.setTargetSource(scopedTargetSource);
			// The type must be known now because a class-based proxy needs a concrete class to
			// subclass.
			Class beanType = this.beanFactory.getType(name);
			if (beanType == null) {
				throw new IllegalStateException("Cannot create scoped proxy for bean '"
								+ name
								+ "': Target type could not be determined at the time of proxy creation.");
			}
			

			DefaultScopedObject object = new DefaultScopedObject(cbf,
					scopedTargetSource.getTargetBeanName());
			// The interceptor introduces the ScopedObject interface implemented by
			// DefaultScopedObject, so callers can cast the proxy to reach getTargetObject or
			// removeFromScope.
			pf.addAdvice(new DelegatingIntroductionInterceptor(object));
			// Marks the proxy as infrastructure, so Spring's auto-proxy creators do not wrap it
			// again.
			pf.addInterface(AopInfrastructureBean.class);
			result = pf.getProxy(cbf.getBeanClassLoader());
			proxies.put(name, result);
		}
		return result;
	}

	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		this.beanFactory = beanFactory;
	}

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}

	public Object getRealBean(String name, ObjectFactory<Object> factory) {
		WindowContext context = managerLocator.getWindowContextManager()
				.getCurrentWindowContext();
		// A null attribute means "not yet created". A factory that returns null therefore runs
		// again on every call.
		Object result = context.getAttribute(name);
		if (result == null) {
			result = factory.getObject();
			context.setAttribute(name, result);
		}
		return result;
	}

	public void setManagerLocator(WindowContextManagerLocator managerLocator) {
		this.managerLocator = managerLocator;
	}

}
