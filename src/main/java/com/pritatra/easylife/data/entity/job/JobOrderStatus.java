/*
 * Lists the integer codes for work-order statuses, from ALL through WARRANTY, and turns a code
 * into its Chinese title for display.
 */
package com.pritatra.easylife.data.entity.job;

public final class JobOrderStatus {

    /**
     * Zero marks an unknown status and has no title in getTitle.
     */
    public static final int UNKOWN = 0;

    /**
     * 全部工单
     */
    public final static int ALL = 1;

    /**
     * 待分配
     */
    public final static int DISPATCHING = 2;

    /**
     * 处理中
     */
    public final static int DOING = 3;

    /**
     * 已处理
     */
    public final static int DONE = 4;

    /**
     * 已关闭
     */
    public final static int CLOSED = 5;

    /**
     * 待支付
     */
    public final static int PAYING = 6;

    /**
     * 待结算
     */
    public final static int SETTLEMENT = 7;

    /**
     * 质保中
     */
    public final static int WARRANTY = 8;


    /**
     * Maps each code from 1 to 8 to its label; UNKOWN, negative and out-of-range values match no
     * case and return an empty string. The same labels have different numbers in
     * JobOrderStatusServant (DONE is 4 here and 6 there), so a code must be read with the class it
     * belongs to.
     */
    public static final String getTitle(int status) {
        String title = "";
        switch (status) {
            case ALL:
                title = "全部工单";
                break;
            case DISPATCHING:
                title = "待分配";
                break;
            case DOING:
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
}
