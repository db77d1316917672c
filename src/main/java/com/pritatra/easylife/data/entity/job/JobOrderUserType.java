/*
 * Lists the roles a person can hold on a work order as integer codes and maps each code to a
 * Chinese title.
 */
package com.pritatra.easylife.data.entity.job;

public final class JobOrderUserType {

    public static final int UNKOWN = 0;

    /**
     * 客户
     */
    public static final int  CUSTOMER = 1;

    /**
     * 联系人
     */
    public static final int CONTACTER = 2;

    /**
     * 区域主管
     */
    public static final int  MANAGER = 3;

    /**
     * 服务人员
     */
    public static final int WORKER = 4;

    /**
     * 商家
     */
    public static final int SHOP = 5;

    /**
     * 客服
     */
    public static final int CUSTOMER_SERVICE = 6;

    /**
     * Returns the role title for codes 1 to 6; for example, 4 gives 服务人员. A value of 0 or anything
     * else gives an empty string, never null.
     */
    public static final String getTitle(int userType) {
        String title = "";
        switch (userType) {
            case CUSTOMER:
                title = "客户";
                break;
            case CONTACTER:
                title = "联系人";
                break;
            case MANAGER:
                title = "区域主管";
                break;
            case WORKER:
                title = "服务人员";
                break;
            case SHOP:
                title = "商家";
                break;
            case CUSTOMER_SERVICE:
                title = "客服";
                break;
        }
        return title;
    }
}
