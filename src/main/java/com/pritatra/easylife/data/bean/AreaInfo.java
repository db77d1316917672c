package com.pritatra.easylife.data.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite row of the "area_info" table, filled by AreaInfoDao.init from assets/area.json, whose
 * keys are name, code, type, area_id and parent_id. type is "2" for a province, "3" for a city and
 * "4" for a district; parent_id holds the area_id of the area one level up.
 */
@DatabaseTable(tableName = "area_info")
public class AreaInfo {

	/**
	 * The database assigns this on insert.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField(columnName = "name")
	private String name;
	@DatabaseField(columnName = "code")
	private String code;
	@DatabaseField(columnName = "type")
	private String type;
	/**
	 * Stored in column "areaid" and parsed from the JSON key "area_id", which the getter and setter
	 * names carry.
	 */
	@DatabaseField(columnName = "areaid")
	private String area_id;
	@DatabaseField(columnName = "parentid")
	private String parent_id;

	/**
	 * ORMLite and fastjson build rows through this constructor.
	 */
	public AreaInfo() {
	}

	public String getArea_id() {
		return area_id;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getParent_id() {
		return parent_id;
	}

	public String getType() {
		return type;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public void setType(String type) {
		this.type = type;
	}
}
