package ar.com.landador.framework.persistence.aop;

import ar.com.landador.framework.persistence.exception.PersistenceException;
import ar.com.landador.framework.spring.nameaware.BeanNameProvider;

import org.apache.log4j.Logger;
import org.aspectj.lang.ProceedingJoinPoint;
import org.springframework.aop.ThrowsAdvice;

/**
 * Clase encargada de Transformar la excepcion original a una excepcion mas
 * identificable y estandarizada, para lo cual primero se proceede la ejecucion
 * que normalmente se realizaba y se transfomar la PersistenceException.
 */
public class PersistenceExcepctionTransformAdvice implements ThrowsAdvice
{

    /** define un contenedor de logs para el debug */
    private static final Logger logger = Logger.getLogger(PersistenceExcepctionTransformAdvice.class);

    private boolean extractBeanName = true;

    /**
     * Transforma la excepcion en una PersistenceException y, si esta
     * habilitado, le agrega el nombre del bean desde donde se origina
     * 
     * @param jp la instancia de join point
     * @return el valor de la llamada normal, caso contrario no retorna nada
     */
    public Object interceptException(final ProceedingJoinPoint jp)
    {
        // Every failure leaves this method as a PersistenceException; a normal return passes the
        // proceeded value through unchanged.
        PersistenceException resultException = null;
        Object result = null;
        try
        {
            result = jp.proceed();
        }
        catch (PersistenceException e)
        {
            // An existing PersistenceException is kept as is, so its message and cause are not
            // wrapped a second time.
            resultException = e;
        }
        catch (Throwable e)
        {
            logger.debug("AOP Transformancion EX persistence desde " + e.getClass().getSimpleName());
            resultException = new PersistenceException("Excepcion no tratada, transformada por el Framework: "
                            + e.getMessage(), e);
            // The wrapper takes the original stack trace, so logs point at the failing code rather
            // than at this advice.
            resultException.setStackTrace(e.getStackTrace());
        }
        if (resultException != null)
        {
            if (isExtractBeanName())
            {
                // The name comes from the proxy (getThis), not the target; when it is not a
                // BeanNameProvider the bean name is set to null.
                resultException.setBeanName(extractBeanNameFromTarget(jp.getThis()));
            }
            throw resultException;
        }
        return result;
    }

    /**
     * Returns null when the object does not implement BeanNameProvider.
     */
    protected String extractBeanNameFromTarget(Object target)
    {
        if (target instanceof BeanNameProvider)
        {
            logger.debug("Transformador de excepciones extrayendo nombre de bean");
            BeanNameProvider bnp = (BeanNameProvider) target;
            return bnp.getBeanName();
        }
        else
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("El nombre del bean no pudo ser extraido, BeanNameAware no configurado");
            }
        }
        
        return null;
    }

    public boolean isExtractBeanName()
    {
        return extractBeanName;
    }

    public void setExtractBeanName(boolean extractBeanName)
    {
        this.extractBeanName = extractBeanName;
    }

}
