/*
 * A serializable envelope that pairs a cached payload with the time it was saved, in milliseconds
 * as set by ObjectCache. The payload must itself be serializable for the write to succeed.
 */
package com.pritatra.easylife.data.file;

import java.io.Serializable;

public class WrappedSerialInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Object data;

    private long updateTime;

    public Object getData() {
        return data;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
