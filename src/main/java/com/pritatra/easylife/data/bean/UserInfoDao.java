/*
 * Wraps the helper's UserInfo DAO with insert, bulk insert, delete-all, newest-row and count
 * operations. Each method fetches the DAO through DatabaseHelper.getHelper() on every call. It
 * catches SQLException, prints its stack trace and returns a default instead of throwing, so
 * callers see 0, 0L or null on failure.
 */
package com.pritatra.easylife.data.bean;

import java.sql.SQLException;
import java.util.List;

class UserInfoDao {

    public UserInfoDao() {
    }

    public int create(UserInfo info) {
        int result = 0;

        try {
            result = DatabaseHelper.getHelper().getUserInfoDao().create(info);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    public int create(List<UserInfo> list) {
        int result = 0;

        try {
            result = DatabaseHelper.getHelper().getUserInfoDao().create(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    public int deleteAll() {
        int result = 0;

        try {
            result = DatabaseHelper.getHelper().getUserInfoDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Sorts by the id column descending and takes the first row, so it yields the row with the
     * highest id; null when the table is empty or the query fails.
     */
    public UserInfo queryLast() {
        UserInfo result = null;

        try {
            result = DatabaseHelper.getHelper().getUserInfoDao().queryBuilder().orderBy("id", false)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    public long count() {
        long result = 0L;

        try {
            result = DatabaseHelper.getHelper().getUserInfoDao().countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

}
