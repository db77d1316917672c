/*
 * Holds one catalogue service as plain data: an id, a name, a cover image reference, a price and a
 * commission. Each field is read and written through a getter and setter pair, with no checks and
 * no derived values.
 */
package com.pritatra.easylife.data.entity.job;

/**
 * A service from the service catalogue.
 */
public class ServiceManageInfo {

    private String serviceId;
    private String serviceName;
    private String coverImg;
    /**
     * Price and commission are doubles that default to 0.0 when never set, so a zero here cannot
     * be told apart from an explicit 0.0.
     */
    private double servicePrice;
    private double serviceCommision;

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public double getServicePrice() {
        return servicePrice;
    }

    public double getServiceCommision() {
        return serviceCommision;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setServicePrice(double servicePrice) {
        this.servicePrice = servicePrice;
    }

    public void setServiceCommision(double serviceCommision) {
        this.serviceCommision = serviceCommision;
    }
}
