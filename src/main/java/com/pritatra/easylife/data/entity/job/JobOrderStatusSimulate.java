/*
 * Holds three status codes with a title lookup and an icon lookup for each, both written as static
 * switch tables.
 */
package com.pritatra.easylife.data.entity.job;

import com.pritatra.easylife.R;

public final class JobOrderStatusSimulate {

    public static final int UNKOWN = 0;


    /**
     * 完成
     */
    public final static int DONE = 1;

    /**
     * 处理中
     */
    public final static int DOING = 2;


    /**
     * 待评审
     */
    public final static int CHECKING = 3;


    /**
     * Returns the title for codes 1 to 3 and an empty string for 0 or anything else.
     */
    public static final String getTitle(int status) {
        String title = "";
        switch (status) {
            case DONE:
                title = "完成";
                break;
            case DOING:
                title = "处理中";
                break;
            case CHECKING:
                title = "待评审";
                break;
        }
        return title;
    }

    /**
     * Falls back to ic_processing for 0 or unknown codes. CHECKING reuses DONE's ic_job_done icon,
     * so only the title tells those two apart.
     */
    public static final int getResid(int status) {
        int resid = R.mipmap.ic_processing;
        switch (status) {
            case DONE:
                resid = R.mipmap.ic_job_done;
                break;
            case DOING:
                resid = R.mipmap.ic_job_doing;
                break;
            case CHECKING:
                resid = R.mipmap.ic_job_done;
                break;
        }
        return resid;
    }



}
