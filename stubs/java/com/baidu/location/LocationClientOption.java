// Stand-in for the Baidu location SDK's options (com.baidu.location, not served). The coordinate
// system and the GPS switch are not the device's to choose: the location is the one Android holds.
package com.baidu.location;

public class LocationClientOption {

    int scanSpan;
    boolean needAddress;

    public void setCoorType(String coorType) {
    }

    /**
     * Milliseconds between fixes while started; below 1000 only one fix per start.
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
    }
}
