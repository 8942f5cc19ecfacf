/*
 * Builds a UserIntranet from personal data, filial entries and functional positions. createUser
 * copies personal fields and then picks a login cap. Picking the cap also fills capsReal.
 * Positions are converted only after that, so they can resolve their Cap objects from that map.
 * Company objects come from an optional IntranetOrganizationBO.
 */
package ar.com.landador.framework.business.intranet.impl.xml.dtos;

import ar.com.landador.framework.business.exception.BusinessException;
import ar.com.landador.framework.business.intranet.IntranetOrganizationBO;
import ar.com.landador.framework.entities.organization.Cap;
import ar.com.landador.framework.entities.organization.Empresa;
import ar.com.landador.framework.entities.organization.Filial;
import ar.com.landador.framework.entities.user.impl.FunctionalPosition;
import ar.com.landador.framework.entities.user.impl.UserIntranet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

public class DTOSeguridadPFUserBean {

	private DTOSeguridadPFDatosPersonalesBean personalData;

	private String message;
	
	private List<DTOSeguridadPFFilialBean> filiales = new ArrayList<DTOSeguridadPFFilialBean>();

	private List<DTOFunctionalPossitionBean> puestos = new ArrayList<DTOFunctionalPossitionBean>();

	/**
	 * Caches Cap objects by cap code across the cap-selection passes, so that caps seen there are
	 * shared with the positions built afterwards.
	 */
	Map<String, Cap> capsReal = new HashMap<String, Cap>();
	Map<String, Filial> filialesReal = new HashMap<String, Filial>();
	
	/**
	 * personalData must be set first, or the first getter call throws NullPointerException.
	 */
	public UserIntranet createUser(IntranetOrganizationBO organizationBO, String appName) {
		UserIntranet user = new UserIntranet();

		user.setEmail(getPersonalData().getEmail());
		user.setPhoneExtension(getPersonalData().getExtension());
		user.setFirstName(getPersonalData().getFirstName());
		user.setLastName(getPersonalData().getLastName());
		user.setFloor(getPersonalData().getFloor());
		user.setPhone(getPersonalData().getPhone());
		user.setUserName(getPersonalData().getUserName());
		user.setAppName(appName);

		// Must run before the next line, because it is what populates capsReal for the position
		// lookup.
		user = fillCapsAndLoginCapToUser(user);
		user = fillFunctionalPossition(user, organizationBO);

		return user;
	}


	private UserIntranet fillFunctionalPossition(UserIntranet user,
			IntranetOrganizationBO organizationBO) {

		List<FunctionalPosition> positions = new ArrayList<FunctionalPosition>();
		for (DTOFunctionalPossitionBean puesto : getPuestos()) {
			FunctionalPosition pos = new FunctionalPosition();
			pos.setCode(puesto.getCodigo());
			pos.setDescription(puesto.getDescripcion());
			pos.setNumber(puesto.getNumero());
			// Null if the cap code was never cached during cap selection.
			pos.setCap(capsReal.get(puesto.getCapCode()));
			pos.setEmpresa(getEmpresa(puesto.getEmpresaNumero(), organizationBO));
			positions.add(pos);
		}
		user.setPositions(positions);
		return user;
	}

	/**
	 * With no organizationBO, this returns a bare Empresa holding only the number; a
	 * BusinessException from the lookup yields null.
	 */
	private Empresa getEmpresa(String number, IntranetOrganizationBO organizationBO) {

		Empresa empresa = null;

		if (organizationBO == null) {
			empresa = new Empresa();
			empresa.setNumber(number);
			return empresa;
		}
		
		try {
			return organizationBO.getEmpresa(number);
		} catch (BusinessException e) {
			return null;
		}

	}

	/**
	 * The passes run in priority order: positions marked current, then filials marked current,
	 * then the first position with a cap code, then the first filial with a cap code. Each later
	 * pass runs only while loginCap is still null.
	 */
	private UserIntranet fillCapsAndLoginCapToUser(UserIntranet user) {

		// Example: positions with cap "10" (location "0") and cap "20" (location "1") set the
		// login cap to cap "20".
		extraerCapDePuestoConUbicacionActual(user);

		if (stillNull(user.getLoginCap())) {
			extraerCapDeFilialConUbicacionActual(user);
		}

		if (stillNull(user.getLoginCap())) {
			// Reached only when every position and filial is marked "0" or both lists are empty;
			// the Cap built here is not added to capsReal.
			asignarCapDePrimerPuesto(user);
		}

		if (stillNull(user.getLoginCap())) {
			asignarCapDePrimerFilial(user);
		}

		return user;
	}

	public DTOSeguridadPFDatosPersonalesBean getPersonalData() {
		return personalData;
	}

	public void setPersonalData(DTOSeguridadPFDatosPersonalesBean personalData) {
		this.personalData = personalData;
	}

	public List<DTOSeguridadPFFilialBean> getFiliales() {
		return filiales;
	}

	public void setFiliales(List<DTOSeguridadPFFilialBean> filiales) {
		this.filiales = filiales;
	}

	public List<DTOFunctionalPossitionBean> getPuestos() {
		return puestos;
	}

	public void setPuestos(List<DTOFunctionalPossitionBean> puestos) {
		this.puestos = puestos;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	// Private Methods
	private void extraerCapDeFilialConUbicacionActual(UserIntranet user) {
		// Also caches each filial's cap, so the loop runs over every entry even after a login cap
		// is set.
		for (DTOSeguridadPFFilialBean filial : getFiliales()) {

			Cap cap = capsReal.get(filial.getCodigoCap());

			if (cap == null) {
				cap = crearCapDeFilial(filial);
				capsReal.put(cap.getCode(), cap);
			}

			// A later matching filial overwrites an earlier one, so the last current filial wins.
			if (!"0".equals(filial.getUbicacionActual())) {
				user.setLoginCap(cap);
			}
		}
	}

	private void extraerCapDePuestoConUbicacionActual(UserIntranet user) {
		for (DTOFunctionalPossitionBean puesto : getPuestos()) {

			Cap cap = capsReal.get(puesto.getCapCode());

			if (cap == null) {
				cap = crearCapDePuesto(puesto);
				capsReal.put(cap.getCode(), cap);
			}

			// As with filials, the last position not marked "0" wins.
			if (!"0".equals(puesto.getUbicacionActual())) {
				user.setLoginCap(cap);
			}
		}
	}

	private boolean stillNull(Object obj) {
		return obj == null;
	}

	private void asignarCapDePrimerPuesto(UserIntranet user) {
		DTOFunctionalPossitionBean puestoConCap = buscarPrimerPuestoConCap(user);
		// Sets null explicitly when no position has a cap code, so the filial fallback still runs.
		user.setLoginCap(notNull(puestoConCap) ? crearCapDePuesto(puestoConCap) : null);
	}

	private void asignarCapDePrimerFilial(UserIntranet user) {
		DTOSeguridadPFFilialBean filialConCap = buscarPrimerFilialConCap(user);
		user.setLoginCap(notNull(filialConCap) ? crearCapDeFilial(filialConCap) : null);
	}

	private Cap crearCapDeFilial(DTOSeguridadPFFilialBean filial) {
		Cap cap = new Cap();
		cap.setCode(filial.getCodigoCap());
		cap.setDescription(filial.getDescripcionCap());
		Filial f = filialesReal.get(filial.getCodigoFilial());
		if (f == null) {
			f = new Filial();
			f.setCode(filial.getCodigoFilial());
			f.setDescription(filial.getDescripcionFilial());
			cap.setFilial(f);
		}
		return cap;
	}

	/**
	 * Reuses a cached Filial by code when present; otherwise it builds one from the position's
	 * filial fields.
	 */
	private Cap crearCapDePuesto(DTOFunctionalPossitionBean puesto) {
		Cap cap = new Cap();
		cap.setCode(puesto.getCapCode());
		cap.setDescription(puesto.getCapDescripcion());

		Filial f = filialesReal.get(puesto.getFilialCode());
		if (f == null) {
			f = new Filial();
			f.setCode(puesto.getFilialCode());
			f.setDescription(puesto.getFilialDescripcion());
		}
		cap.setFilial(f);
		return cap;
	}

	private DTOFunctionalPossitionBean buscarPrimerPuestoConCap(UserIntranet user) {
		// CollectionUtils.find returns the first element that matches, or null when none does.
		return (DTOFunctionalPossitionBean) CollectionUtils.find(getPuestos(), new Predicate() {
			@Override
			public boolean evaluate(Object object) {
				DTOFunctionalPossitionBean puesto = (DTOFunctionalPossitionBean) object;
				return notNull(puesto.getCapCode());
			}
		});
	}

	private DTOSeguridadPFFilialBean buscarPrimerFilialConCap(UserIntranet user) {
		return (DTOSeguridadPFFilialBean) CollectionUtils.find(getFiliales(), new Predicate() {
			@Override
			public boolean evaluate(Object object) {
				DTOSeguridadPFFilialBean filial = (DTOSeguridadPFFilialBean) object;
				return notNull(filial.getCodigoCap());
			}
		});
	}

	private boolean notNull(Object obj) {
		return !stillNull(obj);
	}

}
