/*
 * Holds one work-order entry of a job list as a plain bean with getters and setters, and lets it
 * pass between Android components as a Parcelable. The no-argument constructor serves code that
 * fills fields through setters. writeToParcel and the protected Parcel constructor, reached
 * through CREATOR, copy every field in one fixed sequence that both sides must share. Nested
 * objects go through their own Parcelable code: OrderInfoUser through writeParcelable, and the
 * three lists through typed-list calls that use each element type's CREATOR. getProducts is the
 * only derived value; it turns the product list into display text.
 */
package com.pritatra.easylife.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class JobListInfo implements Parcelable {

    /**
     * Written to and read from the parcel after orderMode and before hasRemarks, not in
     * declaration order, so moving it in only one of the two parcel methods would shift every
     * later read.
     */
    private double orderCommission;

    /**
     * 类型
     */
    private int type;

    /**
     * 服务时间
     */
    private long serviceTime;

    /**
     * 工单编号
     */
    private String orderNo;

    /**
     * 是否有新消息
     */
    private int hasMessageClient;

    /**
     * 是否有新消息
     */
    private int hasMessage;

    /**
     * 是否上报
     */
    private int hasReport;

    /**
     * 是否有服务项目
     */
    private int hasService;

    /**
     * 创建时间
     */
    private long createDate;

    /**
     * 型号规格
     */
    private String productModel;

    /**
     * 地址
     */
    private String address;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 性别
     */
    private int gender;

    /**
     * 姓名
     */
    private String name;

    /**
     * 区域
     */
    private String placeCode;

    /**
     * 区域
     */
    private String placeName;

    /**
     * 客户标识Id
     */
    private String customerId;

    /**
     * 客户端状态
     */
    private int orderStatusClient;

    /**
     * 服务人员状态
     */
    private int orderStatusServant;

    /**
     * 订单状态描述
     */
    private String orderStatusDescClient;

    /**
     * 订单状态描述
     */
    private String orderStatusDescServant;

    /**
     * 商户名称
     */
    private String merchantName;

    /**
     * 工单信息Id
     */
    private String orderId;

    /**
     * 故障描述
     */
    private String problemDesc;

    /**
     * 关闭原因
     */
    private String closeReason;

    /**
     * 工单总佣金
     */
    private double totalCommission;

    /**
     * 工单总新币
     */
    private int totalXinCommission;

    /**
     * 单据类型，见 JobOrderMode
     */
    private int orderMode;

    /**
     * 是否有备注
     */
    private int hasRemarks;

    /**
     * 派单信息
     */
    private OrderInfoUser orderInfoUser;

    /**
     * 产品列表
     */
    private List<OrderProductInfo> orderProductInfoVoList;

    /**
     * 用户列表
     */
    private List<OrderUserInfo> orderUserVoList;

    /**
     * Parcelled last, after orderUserVoList, and rebuilt with OrderSpace.CREATOR; unlike the
     * product list, it has no derived text accessor.
     */
    private List<OrderSpace> orderSpaceVoList;

    public String getAddress() {
        return address;
    }

    public String getCloseReason() {
        return closeReason;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getCustomerId() {
        return customerId;
    }

    public int getGender() {
        return gender;
    }

    public int getHasMessage() {
        return hasMessage;
    }

    public int getHasMessageClient() {
        return hasMessageClient;
    }

    public int getHasRemarks() {
        return hasRemarks;
    }

    public int getHasReport() {
        return hasReport;
    }

    public int getHasService() {
        return hasService;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public double getOrderCommission() {
        return orderCommission;
    }

    public String getOrderId() {
        return orderId;
    }

    public OrderInfoUser getOrderInfoUser() {
        return orderInfoUser;
    }

    public int getOrderMode() {
        return orderMode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public List<OrderProductInfo> getOrderProductInfoVoList() {
        return orderProductInfoVoList;
    }

    public List<OrderSpace> getOrderSpaceVoList() {
        return orderSpaceVoList;
    }

    public int getOrderStatusClient() {
        return orderStatusClient;
    }

    public String getOrderStatusDescClient() {
        return orderStatusDescClient;
    }

    public String getOrderStatusDescServant() {
        return orderStatusDescServant;
    }

    public int getOrderStatusServant() {
        return orderStatusServant;
    }

    public List<OrderUserInfo> getOrderUserVoList() {
        return orderUserVoList;
    }

    public String getPlaceCode() {
        return placeCode;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getProblemDesc() {
        return problemDesc;
    }

    public String getProductModel() {
        return productModel;
    }

    /**
     * Builds one text line per product, in list order. Each line is the label 产品： followed by
     * brand name, product type name and model, joined by " / ". Newlines go only between lines, so
     * two products give "产品：A / X / M1\n产品：B / Y / M2" with no trailing newline. A null or empty
     * list returns the empty string.
     */
    public String getProducts() {
        // Starts empty so that a missing list yields "" rather than null; each + in the loop
        // builds a new string from the text so far.
        String products = "";
        if (orderProductInfoVoList != null) {
            for (int i = 0; i < orderProductInfoVoList.size(); i++) {
                OrderProductInfo item = orderProductInfoVoList.get(i);
                // Because of string concatenation, a null brand, type or model shows up as the
                // text null; a null item in the list throws NullPointerException at the getter
                // call.
                products = products + "产品：" + item.getBrandName() + " / " + item.getProductTypeName() + " / " + item.getProductModel();
                // Adds the separator after every index except the last; with size 3, newlines
                // follow indexes 0 and 1 only.
                if (i < orderProductInfoVoList.size() - 1) {
                    products += "\n";
                }
            }
        }
        return products;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public double getTotalCommission() {
        return totalCommission;
    }

    public int getTotalXinCommission() {
        return totalXinCommission;
    }

    public int getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHasMessage(int hasMessage) {
        this.hasMessage = hasMessage;
    }

    public void setHasMessageClient(int hasMessageClient) {
        this.hasMessageClient = hasMessageClient;
    }

    public void setHasRemarks(int hasRemarks) {
        this.hasRemarks = hasRemarks;
    }

    public void setHasReport(int hasReport) {
        this.hasReport = hasReport;
    }

    public void setHasService(int hasService) {
        this.hasService = hasService;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderCommission(double orderCommission) {
        this.orderCommission = orderCommission;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderInfoUser(OrderInfoUser orderInfoUser) {
        this.orderInfoUser = orderInfoUser;
    }

    public void setOrderMode(int orderMode) {
        this.orderMode = orderMode;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderProductInfoVoList(List<OrderProductInfo> orderProductInfoVoList) {
        this.orderProductInfoVoList = orderProductInfoVoList;
    }

    public void setOrderSpaceVoList(List<OrderSpace> orderSpaceVoList) {
        this.orderSpaceVoList = orderSpaceVoList;
    }

    public void setOrderStatusClient(int orderStatusClient) {
        this.orderStatusClient = orderStatusClient;
    }

    public void setOrderStatusDescClient(String orderStatusDescClient) {
        this.orderStatusDescClient = orderStatusDescClient;
    }

    public void setOrderStatusDescServant(String orderStatusDescServant) {
        this.orderStatusDescServant = orderStatusDescServant;
    }

    public void setOrderStatusServant(int orderStatusServant) {
        this.orderStatusServant = orderStatusServant;
    }

    public void setOrderUserVoList(List<OrderUserInfo> orderUserVoList) {
        this.orderUserVoList = orderUserVoList;
    }

    public void setPlaceCode(String placeCode) {
        this.placeCode = placeCode;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setProblemDesc(String problemDesc) {
        this.problemDesc = problemDesc;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setTotalCommission(double totalCommission) {
        this.totalCommission = totalCommission;
    }

    public void setTotalXinCommission(int totalXinCommission) {
        this.totalXinCommission = totalXinCommission;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns 0 because none of the parcelled fields are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creates an instance to be filled through the setters; until then ints and longs are 0,
     * doubles 0.0 and references null.
     */
    public JobListInfo() {
    }

    /**
     * Writes the fields in a fixed sequence that the Parcel constructor reads back one for one.
     * The parcel stores no field names, so adding, removing or reordering a field needs the same
     * change at the same position in both methods; otherwise later values land in the wrong fields
     * or are read with the wrong type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(serviceTime);
        dest.writeString(orderNo);
        dest.writeInt(hasMessageClient);
        dest.writeInt(hasMessage);
        dest.writeInt(hasReport);
        dest.writeInt(hasService);
        dest.writeLong(createDate);
        dest.writeString(productModel);
        dest.writeString(address);
        dest.writeString(mobile);
        dest.writeInt(gender);
        dest.writeString(name);
        dest.writeString(placeCode);
        dest.writeString(placeName);
        dest.writeString(customerId);
        dest.writeInt(orderStatusClient);
        dest.writeInt(orderStatusServant);
        dest.writeString(orderStatusDescClient);
        dest.writeString(orderStatusDescServant);
        dest.writeString(merchantName);
        dest.writeString(orderId);
        // closeReason comes before problemDesc here and in the reader, the reverse of their
        // declaration order.
        dest.writeString(closeReason);
        dest.writeString(problemDesc);
        // The two commissions use writeDouble and totalXinCommission uses writeInt, matching their
        // field types; the reader must call readDouble and readInt at the same points.
        dest.writeDouble(totalCommission);
        dest.writeInt(totalXinCommission);
        dest.writeInt(orderMode);
        dest.writeDouble(orderCommission);
        dest.writeInt(hasRemarks);
        // writeParcelable records the object's class name before its data, so the reader needs a
        // class loader that can resolve OrderInfoUser; a null orderInfoUser is written as a null
        // marker and comes back null.
        dest.writeParcelable(orderInfoUser, flags);
        // Each typed list writes a count and then each element's own writeToParcel output, with no
        // class names, so the reader must supply the matching CREATOR. A null list is written as
        // count -1 and is read back as null, not as an empty list.
        dest.writeTypedList(orderProductInfoVoList);
        dest.writeTypedList(orderUserVoList);
        dest.writeTypedList(orderSpaceVoList);
    }

    /**
     * Rebuilds an instance by reading the values in exactly the order writeToParcel wrote them; it
     * expects a parcel positioned at the start of that data, which is how CREATOR calls it.
     */
    protected JobListInfo(Parcel in) {
        type = in.readInt();
        serviceTime = in.readLong();
        orderNo = in.readString();
        hasMessageClient = in.readInt();
        hasMessage = in.readInt();
        hasReport = in.readInt();
        hasService = in.readInt();
        createDate = in.readLong();
        productModel = in.readString();
        address = in.readString();
        mobile = in.readString();
        gender = in.readInt();
        name = in.readString();
        placeCode = in.readString();
        placeName = in.readString();
        customerId = in.readString();
        orderStatusClient = in.readInt();
        orderStatusServant = in.readInt();
        orderStatusDescClient = in.readString();
        orderStatusDescServant = in.readString();
        merchantName = in.readString();
        orderId = in.readString();
        closeReason = in.readString();
        problemDesc = in.readString();
        totalCommission = in.readDouble();
        totalXinCommission = in.readInt();
        orderMode = in.readInt();
        orderCommission = in.readDouble();
        hasRemarks = in.readInt();
        // Passes OrderInfoUser's class loader so that the class name stored by writeParcelable can
        // be resolved.
        orderInfoUser = in.readParcelable(OrderInfoUser.class.getClassLoader());
        // Each list comes back as a new ArrayList built with its element type's CREATOR, mirroring
        // writeTypedList in writeToParcel.
        orderProductInfoVoList = in.createTypedArrayList(OrderProductInfo.CREATOR);
        orderUserVoList = in.createTypedArrayList(OrderUserInfo.CREATOR);
        orderSpaceVoList = in.createTypedArrayList(OrderSpace.CREATOR);
    }

    /**
     * Android uses this to rebuild JobListInfo objects and arrays from a parcel; createFromParcel
     * delegates to the protected constructor.
     */
    public static final Creator<JobListInfo> CREATOR = new Creator<JobListInfo>() {
        @Override
        public JobListInfo createFromParcel(Parcel in) {
            return new JobListInfo(in);
        }

        @Override
        public JobListInfo[] newArray(int size) {
            // Returns an array of the requested size with all slots null, for the caller to fill.
            return new JobListInfo[size];
        }
    };
}
