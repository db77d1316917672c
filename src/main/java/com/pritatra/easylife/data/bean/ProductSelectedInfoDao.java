/*
 * Thin access layer over the ProductSelectedInfo DAO from DatabaseHelper.getHelper(). It offers a
 * batch insert, delete-all, a query by type and a count. Failures are printed and reported as 0 or
 * an empty list.
 */
package com.pritatra.easylife.data.bean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProductSelectedInfoDao {

	public ProductSelectedInfoDao() {
	}

	public int create(List<ProductSelectedInfo> productSelectedInfos) {
		try {
			return DatabaseHelper.getHelper().getProductInfoDao().create(productSelectedInfos);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int deleteAll() {
		int count = 0;
		try {
			// A delete builder with no where clause removes every row. It returns the number of
			// rows deleted.
			count = DatabaseHelper.getHelper().getProductInfoDao().deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	public List<ProductSelectedInfo> queryByType(String type) {
		List<ProductSelectedInfo> productSelectedInfos = new ArrayList<ProductSelectedInfo>();
		try {
			productSelectedInfos = DatabaseHelper.getHelper()
					.getProductInfoDao().queryBuilder().where()
					.eq("type", type).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return productSelectedInfos;
	}

	public long count() {
		long count = 0;
		try {
			count = DatabaseHelper.getHelper().getProductInfoDao().countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}
}
