package ar.com.landador.framework.spring.nameaware;

import org.springframework.beans.factory.BeanNameAware;

/**
 * Un objeto que es capaz de comportarse como un BeanNameAware se debe implementar desde esta interfaz.
 * 
 */

public interface BeanNameProvider extends BeanNameAware {

	/**
	 * Retorna el nombre del bean en el contexto actual.
	 * @return el nombre del bean
	 */
	public String getBeanName();

}
