/*
 * Describes a flow by name, template id, flow id and status, and owns a list of OrderFlowLine
 * steps; the whole tree is Parcelable. writeToParcel writes the four strings and then the list
 * with writeTypedList, which flattens each line through that line's own writeToParcel. The Parcel
 * constructor reverses this with createTypedArrayList and OrderFlowLine.CREATOR.
 */
package com.pritatra.easylife.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderFlow implements Parcelable {

    private String name;
    private String templateId;
    private String flowId;
    private String status;
    /**
     * Null until it is set or unparcelled. writeTypedList writes a null list as a marker, and
     * createTypedArrayList turns that marker back into null, so null survives the round trip.
     */
    private List<OrderFlowLine> orderFlowLineVoList;

    public OrderFlow() {
    }

    protected OrderFlow(Parcel in) {
        name = in.readString();
        templateId = in.readString();
        flowId = in.readString();
        status = in.readString();
        // Each element is rebuilt by OrderFlowLine.CREATOR, so the list comes back as a new
        // ArrayList holding new line objects.
        orderFlowLineVoList = in.createTypedArrayList(OrderFlowLine.CREATOR);
    }

    public static final Creator<OrderFlow> CREATOR = new Creator<OrderFlow>() {
        @Override
        public OrderFlow createFromParcel(Parcel in) {
            return new OrderFlow(in);
        }

        @Override
        public OrderFlow[] newArray(int size) {
            return new OrderFlow[size];
        }
    };

    public String getFlowId() {
        return flowId;
    }

    public String getName() {
        return name;
    }

    public List<OrderFlowLine> getOrderFlowLineVoList() {
        return orderFlowLineVoList;
    }

    public String getStatus() {
        return status;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderFlowLineVoList(List<OrderFlowLine> orderFlowLineVoList) {
        this.orderFlowLineVoList = orderFlowLineVoList;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.templateId);
        dest.writeString(this.flowId);
        dest.writeString(this.status);
        dest.writeTypedList(this.orderFlowLineVoList);
    }
}
