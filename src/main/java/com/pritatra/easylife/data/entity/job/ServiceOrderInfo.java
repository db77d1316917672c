/*
 * Holds one line of a job's service order as plain data. It has the same service fields as
 * ServiceManageInfo, plus its own id and the booked count, and its getters and setters store and
 * return values unchanged.
 */
package com.pritatra.easylife.data.entity.job;

/**
 * A service on a job's service order, with how many of it were booked.
 */
public class ServiceOrderInfo {

    /**
     * id belongs to this order line and is separate from serviceId, which names the service;
     * nothing here stops two lines from sharing one serviceId.
     */
    private String id;
    private String serviceId;
    private String serviceName;
    private String coverImg;
    private double servicePrice;
    private double serviceCommision;
    /**
     * serviceNum is an int that defaults to 0, and no setter rejects zero or negative counts.
     */
    private int serviceNum;

    public String getId() {
        return id;
    }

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

    public int getServiceNum() {
        return serviceNum;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setServiceNum(int serviceNum) {
        this.serviceNum = serviceNum;
    }
}
