/*
 * Plain data holder for one service record: content text, a creation time as a long, a list of
 * image strings and a service id, with direct getters and setters and no checks.
 */
package com.pritatra.easylife.data.entity.job;

import java.util.List;

public class JobServiceInfo {
    private String content;
    private long createDate;
    /**
     * Null until it is set; the getter hands back the stored list itself.
     */
    private List<String> imgs;
    private String serviceId;

    public JobServiceInfo(){
    }

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
