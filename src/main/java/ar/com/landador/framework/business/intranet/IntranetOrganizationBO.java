package ar.com.landador.framework.business.intranet;

import ar.com.landador.framework.business.base.BusinessObject;
import ar.com.landador.framework.business.exception.BusinessException;
import ar.com.landador.framework.entities.organization.Cap;
import ar.com.landador.framework.entities.organization.Empresa;
import ar.com.landador.framework.entities.organization.Filial;

import java.util.List;

/**
 * Organization lookups; the single-code getFilial and two-code getCap resolve against the
 * configured default empresa.
 */
public interface IntranetOrganizationBO extends BusinessObject{
	
	/**
	 * Obtiene todas las empresas 
	 * @return List<Empresa>
	 * @throws BusinessException
	 */
	public List<Empresa> getEmpresas()  throws BusinessException;
	
	/**
	 * 
	 * @param number - Numero de empresa
	 * @return - Empresa
	 */
	public Empresa getEmpresa(String number)  throws BusinessException;
	
	/**
	 *  Obtiene las filiales para la empresa pasada por parametro
	 * {@link BusinessException}
	 * @param codigoEmpresa -String
	 * @return List<Filial> 
	 */
	public List<Filial> getFiliales(String codigoEmpresa)  throws BusinessException;
	
	
	/**
	 * Obtiene la filial para la empresa default
	 * @param codigoFilial -String
	 * @return Filial 
	 */
	public Filial getFilial(String codigoFilial)  throws BusinessException;
	/**
	 * Obtiene la filial para la empresa pasada por parametro
	 * @param codigoFilial -String
	 * @param codigoEmpresa -String
	 * @return Filial 
	 */
	public Filial getFilial(String codigoFilial, String codigoEmpresa)  throws BusinessException;
	
	
	/**
	 * Obtiene todos los caps para la  empresa y filial pasada por parametro
	 * {@link BusinessException}
	 * @param codigoEmpresa -String
	 * @param codigoFilial -String
	 * @return List<Cap> 
	 */
	public List<Cap> getCaps(String codigoEmpresa, String codigoFilial)  throws BusinessException;
	
	
	/**
	 * Obtiene la cap para la empresa default y la filial pasada por parametro
	 * {@link BusinessException}
	 * @param codigoCap -String
	 * @param codigoFilial -String
	 * @return Cap 
	 */
	public Cap getCap(String codigoCap, String codigoFilial)  throws BusinessException;
	
	/**
	 * Obtiene la cap para la empresa y filial pasadas por parametro
	 * {@link BusinessException}
	 * @param codigoCap -String
	 * @param codigoFilial -String
	 * @param codigoEmpresa -String 
	 * @return Cap 
	 */
	public Cap getCap(String codigoCap, String codigoFilial, String codigoEmpresa)  throws BusinessException;
	
	
}
