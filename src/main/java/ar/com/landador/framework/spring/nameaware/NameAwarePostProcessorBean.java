package ar.com.landador.framework.spring.nameaware;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;

/**
 * Procesador de objetos casteables a {@link BeanNameProvider}, cuando estos se inicializan se asigna
 * automaticamente su nombre al objeto invocando al método {@link BeanNameProvider#setBeanName(String)}.
 * 
 */
public class NameAwarePostProcessorBean implements BeanPostProcessor {

    /**
     * Runs after init callbacks, so a BeanNameProvider's name is set again here, overwriting any
     * value set earlier, and stays null during its own initialization.
     */
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        if (bean instanceof BeanNameProvider) {
            ((BeanNameProvider)bean).setBeanName(beanName);
        }
        return bean;
    }

    /**
     * Returns the bean unchanged; naming happens only after initialization.
     */
    public Object postProcessBeforeInitialization(Object bean, String name) throws BeansException {
        return bean;
    }

}
