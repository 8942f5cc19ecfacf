package ar.com.landador.framework.spring.nameaware;

/**
 * Implementacion por defecto de la interfaz para glue setea el beanName en el container IoC. 
 *
 */
public class DefaultBeanNameProviderImpl implements BeanNameProvider {

	/**
	 * Holds null until the container or NameAwarePostProcessorBean calls setBeanName; the last
	 * call wins.
	 */
	private String beanName;
	
	public String getBeanName() {
		return this.beanName;
	}

	public void setBeanName(String name) {
		this.beanName = name;
	}

}
