/*
 * Lists the integer codes for a work order's service type and maps them to Chinese titles.
 */
package com.pritatra.easylife.data.entity.job;

public final class JobOrderType {

    /**
     * Zero marks an unset type; getTitle has no case for it.
     */
    public static final int UNKOWN = 0;

    /**
     * 首次安装
     */
    public static final int FIRST_INSTALL = 1;

    /**
     * 设备维修
     */
    public static final int PRODUCT_REPAIR = 2;

    /**
     * 现场检测
     */
    public static final int INSTALL_CHECKING = 3;

    /**
     * 技术指导
     */
    public static final int USE_INSTRUCTION = 4;

    /**
     * 旧机换新
     */
    public static final int REPLACE_OLD_FOR_NEW = 5;

    /**
     * 工程安装
     */
    public static final int PROJECT_INSTALL = 6;

    /**
     * Covers codes 1 to 6. The cases are not in numeric order (PRODUCT_REPAIR comes last), but a
     * switch matches by value, so the order has no effect. UNKOWN and unknown codes return an
     * empty string.
     */
    public static final String getTitle(int type) {
        String title = "";
        switch (type) {
            case FIRST_INSTALL:
                title = "首次安装";
                break;
            case INSTALL_CHECKING:
                title = "现场检测";
                break;
            case USE_INSTRUCTION:
                title = "技术指导";
                break;
            case REPLACE_OLD_FOR_NEW:
                title = "旧机换新";
                break;
            case PROJECT_INSTALL:
                title = "工程安装";
                break;
            case PRODUCT_REPAIR:
                title = "设备维修";
                break;
        }
        return title;
    }

}
