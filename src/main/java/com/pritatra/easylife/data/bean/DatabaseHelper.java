/*
 * Opens the ormlite.db SQLite database at schema version 2, creates tables for UserInfo, AreaInfo
 * and ProductSelectedInfo, and hands out cached ORMLite DAOs for each entity class. getHelper()
 * returns the instance built by init, while getHelper(Context) lazily builds a separate instance.
 * The DAO wrappers in this package all use getHelper().
 */
package com.pritatra.easylife.data.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATA_NAME = "ormlite.db";

	private static DatabaseHelper instance;
	private static DatabaseHelper _intance;
	
	/**
	 * Keyed by the entity's simple class name. close clears it, so the next getDao call fetches
	 * fresh DAOs.
	 */
	private Map<String, Dao> daos = new HashMap<String, Dao>();
	
	private DatabaseHelper(Context context) {
		// Version 2: raising this number makes onUpgrade run on existing installs.
		super(context, DATA_NAME, null, 2);
	}

	public static DatabaseHelper getHelper() {
		return _intance;
	}
	
	public static synchronized DatabaseHelper getHelper(Context context) {
		if (instance == null) {
			synchronized (DatabaseHelper.class) {
				if (instance == null) {
					instance = new DatabaseHelper(context);
				}
			}
		}
		return instance;
	}

	public static void init(Context context) {
		_intance = new DatabaseHelper(context);
	}

	@Override
	public void close() {
		super.close();
		daos.clear();
	}

	public Dao<AreaInfo, Integer> getAreaInfoDao() throws SQLException {
		return getDao(AreaInfo.class);
	}
	
	@Override
	public synchronized Dao getDao(Class clazz) throws SQLException {
		Dao dao = null;
		String className = clazz.getSimpleName();

		// Checks the cache first and asks ORMLite for a DAO only on a miss. The method is
		// synchronized, so two threads cannot both create and store a DAO.
		if (daos.containsKey(className)) {
			dao = daos.get(className);
		}
		if (dao == null) {
			dao = super.getDao(clazz);
			daos.put(className, dao);
		}
		return dao;
	}

	public Dao<ProductSelectedInfo, Integer> getProductInfoDao() throws SQLException {
		return getDao(ProductSelectedInfo.class);
	}
	
	public Dao<UserInfo, Integer> getUserInfoDao() throws SQLException {
		return getDao(UserInfo.class);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connSource) {
		try {
			TableUtils.createTable(connSource, UserInfo.class);
			TableUtils.createTable(connSource, AreaInfo.class);
			TableUtils.createTable(connSource, ProductSelectedInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connSource, int oldVer, int newVer) {
		try {
			// Drops all three tables, with the true flag ignoring errors for tables that do not
			// exist, then recreates them. Every stored row is lost on a version change.
			TableUtils.dropTable(connSource, UserInfo.class, true);
			TableUtils.dropTable(connSource, AreaInfo.class, true);
			TableUtils.dropTable(connSource, ProductSelectedInfo.class, true);
			onCreate(database, connSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
