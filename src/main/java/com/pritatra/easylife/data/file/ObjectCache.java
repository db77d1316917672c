/*
 * Keeps the current UserInfo and the launch AdvInfo between runs by writing each one, wrapped in a
 * WrappedSerialInfo stamped with the save time, to its own keyed file through SerialFileStore. The
 * getters read the same key back, unwrap the object and cast it. init must run before getInstance
 * gives a usable object.
 */
package com.pritatra.easylife.data.file;

import android.content.Context;

import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.entity.common.AdvInfo;

/**
 * Serializable 对象缓存类
 */
public class ObjectCache {

    private static ObjectCache instance = null;

    private Context context;

    private SerialFileStore fileStore;

    private ObjectCache(Context context) {
        this.context = context;
        this.fileStore = new SerialFileStore(this.context);
    }

    /**
     * Returns null until init has been called. No instance is created lazily here.
     */
    public static ObjectCache getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // Each call replaces the singleton with a new one bound to the given context.
        instance = new ObjectCache(context);
    }

    public void saveUserInfo(UserInfo userInfo) {
        WrappedSerialInfo wsi = new WrappedSerialInfo();
        wsi.setData(userInfo);
        wsi.setUpdateTime(System.currentTimeMillis());
        // The key is also the file name. getUserInfo must read the same key.
        fileStore.writeObject("user_info", wsi);
    }

    public void saveAdvInfo(AdvInfo advInfo) {
        WrappedSerialInfo wsi = new WrappedSerialInfo();
        wsi.setData(advInfo);
        wsi.setUpdateTime(System.currentTimeMillis());
        fileStore.writeObject("launch_ad", wsi);
    }

    public AdvInfo getAdvInfo() {
        AdvInfo ai = null;
        try {
            Object obj = fileStore.readObject("launch_ad");
            if (obj != null) {
                // If the file under this key holds some other type, the cast throws. The catch
                // below turns that into a null result.
                ai = (AdvInfo) ((WrappedSerialInfo) obj).getData();
            }
        } catch (Exception e) {
            // Any read or cast failure ends in a null return, the same as when nothing was saved.
            e.printStackTrace();
        }
        return ai;
    }

    public UserInfo getUserInfo() {
        UserInfo userInfo = null;
        try {
            Object obj = fileStore.readObject("user_info");
            if (obj != null) {
                userInfo = (UserInfo) ((WrappedSerialInfo) obj).getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }
}
