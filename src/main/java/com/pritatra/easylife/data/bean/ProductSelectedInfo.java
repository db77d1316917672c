package com.pritatra.easylife.data.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite row of the "product_selected_info" table, one brand or product type from
 * /product/brandAndType/list. ProductSelectedInfoDao looks rows up by type.
 */
@DatabaseTable(tableName = "product_selected_info")
public class ProductSelectedInfo {

	/**
	 * The database assigns this on insert.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField(columnName = "type")
	private String type;

	/**
	 * ORMLite and fastjson build rows through this constructor.
	 */
	public ProductSelectedInfo() {
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
