package ar.com.landador.framework.persistence.hibernate.dialect;

import org.hibernate.HibernateException;
import org.hibernate.dialect.SQLServerDialect;
import org.hibernate.type.ClobType;
import org.hibernate.type.StringType;
import org.hibernate.type.Type;

/** MS-SQL dialect with Unicode support.
 * <p>
 * 1. Columns are stored as Unicode characters:
 * <pre>
 * registerColumnType(java.sql.Types.CHAR, "nchar(1)");
 * registerColumnType(java.sql.Types.VARCHAR, "nvarchar($l)");
 * registerColumnType(java.sql.Types.CLOB, "nvarchar(max)");
 * </pre>
 * <p>
 * 2. Unicode JDBC types are mapped to the Hibernate string and clob types:
 * <pre>
 * registerHibernateType(java.sql.Types.NVARCHAR, StringType.NAME);
 * registerHibernateType(java.sql.Types.NCHAR, StringType.NAME);
 * registerHibernateType(java.sql.Types.NCLOB, ClobType.NAME);
 * </pre>
 * <p>
 * 3. <tt>getTypeName(int code, int length, int precision, int scale)</tt>
 * returns <tt>ntext</tt> for CLOB columns.
 */
public class SQLServerUnicodeSupportDialect extends SQLServerDialect {
	private static final Type STRING_TYPE = new StringType();
	private static final Type CLOB_TYPE = new ClobType();

	public SQLServerUnicodeSupportDialect() {
		super();
		// These calls run after super() so they replace the parent dialect's non-Unicode mappings
		// for the same JDBC codes.
		registerColumnType(java.sql.Types.CHAR, "nchar(1)");
		registerColumnType(java.sql.Types.VARCHAR, "nvarchar($l)");
		// Registered for completeness, but getTypeName below intercepts CLOB before this mapping
		// is consulted.
		registerColumnType(java.sql.Types.CLOB, "nvarchar(max)");
		// Maps values read from NVARCHAR and NCHAR columns back to the plain Hibernate string
		// type, and NCLOB to the clob type.
		registerHibernateType(java.sql.Types.NVARCHAR, STRING_TYPE.getName());
		registerHibernateType(java.sql.Types.NCHAR, STRING_TYPE.getName());
		registerHibernateType(java.sql.Types.NCLOB, CLOB_TYPE.getName());
	}
	
	/**
	 * This override wins over the CLOB column type registered in the constructor, so schema
	 * generation emits ntext instead of nvarchar(max) for CLOB columns.
	 */
	public String getTypeName(int code, int length, int precision, int scale) throws HibernateException {
		//CLOB columns are generated as ntext
		if(code == java.sql.Types.CLOB)
			return "ntext";
		return super.getTypeName(code, length, precision, scale);
	}

}
