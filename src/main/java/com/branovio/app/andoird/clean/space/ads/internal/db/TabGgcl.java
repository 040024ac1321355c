/*
 * ORMLite table mapping for ad configuration rows, named tab_ggcl and served by DaoGgcl. DaoGgcl's
 * queries reuse the FIELD_ constants as column names, so renaming one changes the stored schema
 * and those queries together. The copy constructor turns a GgclBean into a row for insertion.
 */
package com.branovio.app.andoird.clean.space.ads.internal.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 
 *
 * @ClassName: TabGgcl
 * @Description:广告配置表
 *
 */
@DatabaseTable(tableName = TabGgcl.TABLE_NAME, daoClass = DaoGgcl.class)
public class TabGgcl extends OrmDto {

	/**
	 * @Fields serialVersionUID : Use serialVersionUID for interoperability.
	 */
	private static final long serialVersionUID = 2618376469093458290L;

	protected static final String TABLE_NAME = "tab_ggcl";// 广告配置表名

	public static final String FIELD_KEY = "field_key";
	public static final String FIELD_TAG = "field_tag";
	public static final String FIELD_POSITION = "field_position";
	public static final String FIELD_PRIORITY = "field_priority";
	public static final String FIELD_STYLE = "field_style";
	public static final String FIELD_PARTNER = "field_partner";

	/**
	 * DaoGgcl's createOrUpdate replaces any row that has the same key.
	 */
	@DatabaseField(columnName = FIELD_KEY, dataType = DataType.STRING, id = true)
	public String key;// 主键

	@DatabaseField(columnName = FIELD_TAG, dataType = DataType.STRING)
	public String tag;

	@DatabaseField(columnName = FIELD_POSITION, dataType = DataType.INTEGER)
	public int position;

	@DatabaseField(columnName = FIELD_STYLE, dataType = DataType.INTEGER)
	public int style;

	@DatabaseField(columnName = FIELD_PARTNER, dataType = DataType.INTEGER)
	public int partner;

	@DatabaseField(columnName = FIELD_PRIORITY, dataType = DataType.INTEGER)
	public int priority;

	public TabGgcl() {

	}

	/**
	 * this() runs the empty constructor that ORMLite also needs. A null bean leaves key and tag
	 * null and every int at 0.
	 */
	public TabGgcl(GgclBean gb) {
		this();
		if (gb != null) {
			this.key = gb.key;
			this.tag = gb.tag;
			this.position = gb.position;
			this.style = gb.style;
			this.partner = gb.partner;
			this.priority = gb.priority;
		}
	}
}
