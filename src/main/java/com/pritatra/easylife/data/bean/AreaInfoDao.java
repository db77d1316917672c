/*
 * Wraps the ORMLite DAO for AreaInfo rows. It seeds the table from the bundled area.json asset and
 * offers lookups by type and parent, code, type alone and area id. Every method reaches the
 * database through DatabaseHelper.getHelper(), so DatabaseHelper.init must have run first. SQL
 * errors are printed and swallowed, so a failed query returns an empty list.
 */
package com.pritatra.easylife.data.bean;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.pritatra.easylife.utils.LogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AreaInfoDao {

	public void create(AreaInfo areaInfo) {
		try {
			DatabaseHelper.getHelper().getAreaInfoDao().create(areaInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void init(Context context) {
		try {

			// Seeding is skipped once the table already holds 100 or more rows. If counting
			// throws, control falls through and the asset is loaded anyway.
			long totalCount = DatabaseHelper.getHelper().getAreaInfoDao().countOf();
            LogUtils.log("DbUtil", "total area count = " + totalCount);
			if(totalCount >= 100) return;
		} catch (Exception e) {
			e.printStackTrace();
		}
        LogUtils.log("DbUtil", "init area db data");
		AssetManager am = context.getAssets();
		try {
			InputStream in = am.open("area.json");
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line = null;
			StringBuffer buf = new StringBuffer();
			// Lines are joined without newlines; JSON treats line breaks between tokens as
			// whitespace, so parsing is unaffected.
			while ((line = reader.readLine()) != null) {
				buf.append(line);
			}
			in.close();
			reader.close();
			List<AreaInfo> areas = JSON.parseArray(buf.toString(), AreaInfo.class);
            LogUtils.log("DbUtil", "save area info size : " + (areas != null ? areas.size() : 0));
			// Inserts all parsed rows in one batch call; this runs only when the row count check
			// above did not return early.
			DatabaseHelper.getHelper().getAreaInfoDao().create(areas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public List<AreaInfo> query(String type, String parentId) {
		// The list starts empty, so a failed query still returns a non-null list. The same holds
		// for the other query methods.
		List<AreaInfo> areaInfos = new ArrayList<AreaInfo>();
		try {
			// Matches only rows whose type and parentid columns both equal the given values.
			areaInfos = DatabaseHelper.getHelper()
					.getAreaInfoDao().queryBuilder().where()
					.eq("type", type).and().eq("parentid", parentId).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return areaInfos;
	}
	
	public List<AreaInfo> queryByCode(String code) {
		List<AreaInfo> areaInfos = new ArrayList<AreaInfo>();
		try {
			areaInfos = DatabaseHelper.getHelper()
					.getAreaInfoDao().queryBuilder().where()
					.eq("code", code).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return areaInfos;
	}
	
	public List<AreaInfo> queryByType(String type) {
		List<AreaInfo> areaInfos = new ArrayList<AreaInfo>();
		try {
			areaInfos = DatabaseHelper.getHelper()
					.getAreaInfoDao().queryBuilder().where()
					.eq("type", type).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return areaInfos;
	}
	
	public List<AreaInfo> queryByAreaId(String areaid) {
		List<AreaInfo> areaInfos = new ArrayList<AreaInfo>();
		try {
			areaInfos = DatabaseHelper.getHelper()
					.getAreaInfoDao().queryBuilder().where()
					.eq("areaid", areaid).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return areaInfos;
	}

	public void update(AreaInfo areaInfo) {
		try {
			// createOrUpdate inserts the row when no row with its id exists and updates the
			// existing row otherwise.
			DatabaseHelper.getHelper().getAreaInfoDao().createOrUpdate(areaInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
