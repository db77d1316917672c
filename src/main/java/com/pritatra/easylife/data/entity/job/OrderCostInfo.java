/*
 * Holds one cost line of an order as plain fields; unlike the job types around it, it is not
 * parcelable, and its numeric fields are primitives that default to 0 when never set.
 */
package com.pritatra.easylife.data.entity.job;

/**
 * One cost line sent with an accessory or service order (orderCostList).
 * businessType is 1 for an accessory and 2 for a service.
 */
public class OrderCostInfo {

    /**
     * An unset value stays 0, which is neither the accessory type 1 nor the service type 2.
     */
    private int businessType;
    private String id;
    private String businessId;
    /**
     * price and commision are plain doubles kept as received; nothing in this class multiplies
     * them by number or sums them.
     */
    private double commision;
    private String name;
    private int number;
    private double price;

    public int getBusinessType() {
        return businessType;
    }

    public String getId() {
        return id;
    }

    public String getBusinessId() {
        return businessId;
    }

    public double getCommision() {
        return commision;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public double getPrice() {
        return price;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCommision(double commision) {
        this.commision = commision;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
