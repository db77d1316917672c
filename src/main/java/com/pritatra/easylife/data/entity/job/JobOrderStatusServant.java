/*
 * Defines the status codes of an order as seen by the service worker and maps each code to a title
 * and a mipmap icon resource. Both lookups are static switch tables over the same constants, and
 * DOING and DOING_TIME share the same title and icon.
 */
package com.pritatra.easylife.data.entity.job;

import com.pritatra.easylife.R;

public final class JobOrderStatusServant {

    public static final int UNKOWN = 0;

    /**
     * 待分配
     */
    public final static int DISPATCHING = 1;

    /**
     * 处理中
     */
    public final static int DOING = 2;

    /**
     * 处理中
     */
    public final static int DOING_TIME = 3;

    /**
     * 待支付
     */
    public final static int PAYING = 4;

    /**
     * 待结算
     */
    public final static int SETTLEMENT = 5;

    /**
     * 已处理
     */
    public final static int DONE = 6;

    /**
     * 已关闭
     */
    public final static int CLOSED = 7;

    /**
     * 质保中
     */
    public final static int WARRANTY = 8;


    /**
     * Returns the title for codes 1 to 8, where both 2 and 3 give 处理中; 0 or any unlisted value
     * gives an empty string.
     */
    public static final String getTitle(int status) {
        String title = "";
        switch (status) {
            case DISPATCHING:
                title = "待分配";
                break;
            case DOING:
                title = "处理中";
                break;
            // DOING_TIME has its own number, distinct from DOING, but shows the same text.
            case DOING_TIME:
                title = "处理中";
                break;
            case DONE:
                title = "已处理";
                break;
            case CLOSED:
                title = "已关闭";
                break;
            case PAYING:
                title = "待支付";
                break;
            case SETTLEMENT:
                title = "待结算";
                break;
            case WARRANTY:
                title = "质保中";
                break;
        }
        return title;
    }

    /**
     * Picks an icon resource id for the status, starting from ic_processing as the fallback.
     * WARRANTY has no case, so it returns ic_processing, as do UNKOWN and any unknown value;
     * getResid(8) gives ic_processing while getTitle(8) gives 质保中.
     */
    public static final int getResid(int status) {
        int resid = R.mipmap.ic_processing;
        switch (status) {
            case DISPATCHING:
                resid = R.mipmap.ic_job_depatching;
                break;
            case DOING:
                resid = R.mipmap.ic_job_doing;
                break;
            // Shares ic_job_doing with DOING, so the two codes look the same on screen.
            case DOING_TIME:
                resid = R.mipmap.ic_job_doing;
                break;
            case DONE:
                resid = R.mipmap.ic_job_done;
                break;
            case CLOSED:
                resid = R.mipmap.ic_job_closed;
                break;
            case PAYING:
                resid = R.mipmap.ic_job_paying;
                break;
            case SETTLEMENT:
                resid = R.mipmap.ic_job_settlement;
                break;
        }
        return resid;
    }
}
