/*
 * Defines the integer codes for a work order's mode, as stored in JobListInfo.orderMode, and maps
 * them to Chinese display labels.
 */
package com.pritatra.easylife.data.entity.job;

public class JobOrderMode {

    public static final int UNKOWN = 0;

    public final static int NORMAL = 1;

    public final static int STANDEND = 2;

    public final static int PROJECT = 3;

    /**
     * Returns the label for NORMAL, STANDEND or PROJECT; UNKOWN and any other value match no case,
     * so the result is an empty string, never null.
     */
    public static final String getTitle(int type) {
        String title = "";
        switch (type) {
            case NORMAL:
                title = "普通单";
                break;
            case STANDEND:
                title = "标准单";
                break;
            case PROJECT:
                title = "工程单";
                break;
        }
        return title;
    }
}
