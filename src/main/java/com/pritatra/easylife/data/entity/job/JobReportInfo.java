/*
 * Plain data holder for one job report: customer address, id, mobile, name and place, a debit
 * number, install remarks and type, machine version, order and serial numbers, a list of report
 * image strings, a servant id and a warranty start time. It has no logic. Each getter and setter
 * reads or writes one field directly, so callers share the same List instance that was set.
 */
package com.pritatra.easylife.data.entity.job;

import java.util.List;

public class JobReportInfo {
    private String customerAddress;
    private String customerId;
    private String customerMobile;
    private String customerName;
    private String customerPlace;
    private String debitNo;
    private String installRemarks;
    /**
     * An int code that stays 0 when it is never set, because no constructor assigns it.
     */
    private int installType;
    private String machineVersion;
    private String orderId;
    /**
     * Stays null until setReportImgs is called. The getter returns that same reference, so callers
     * must handle null, and changing the returned list changes this object's state.
     */
    private List<String> reportImgs;
    private String serialNumber;
    private String servantId;
    /**
     * A long that defaults to 0 when it is never set, so a 0 cannot be told apart from an unset
     * value.
     */
    private long warrantyStartTime;

    /**
     * Leaves every String and the list null and the numeric fields 0, so an instance can be
     * created empty and then filled through the setters.
     */
    public JobReportInfo(){

    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPlace() {
        return customerPlace;
    }

    public String getDebitNo() {
        return debitNo;
    }

    public String getInstallRemarks() {
        return installRemarks;
    }

    public int getInstallType() {
        return installType;
    }

    public String getMachineVersion() {
        return machineVersion;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<String> getReportImgs() {
        return reportImgs;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getServantId() {
        return servantId;
    }

    public long getWarrantyStartTime() {
        return warrantyStartTime;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerPlace(String customerPlace) {
        this.customerPlace = customerPlace;
    }

    public void setDebitNo(String debitNo) {
        this.debitNo = debitNo;
    }

    public void setInstallRemarks(String installRemarks) {
        this.installRemarks = installRemarks;
    }

    public void setInstallType(int installType) {
        this.installType = installType;
    }

    public void setMachineVersion(String machineVersion) {
        this.machineVersion = machineVersion;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setReportImgs(List<String> reportImgs) {
        this.reportImgs = reportImgs;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setServantId(String servantId) {
        this.servantId = servantId;
    }

    public void setWarrantyStartTime(long warrantyStartTime) {
        this.warrantyStartTime = warrantyStartTime;
    }
}
