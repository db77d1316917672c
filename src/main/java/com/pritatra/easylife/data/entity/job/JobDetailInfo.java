/*
 * Holds the full detail of one work order and moves it between Android components through
 * Parcelable: customer, servant, merchant, product, prices, status flags and several nested lists.
 * Getters and setters only store and return fields. The exceptions are getProductTypeName and
 * getProductModel, which map null to an empty string, and getProducts, which renders the product
 * list as text. The Parcel constructor and writeToParcel form one pair: both must handle the same
 * fields in the same order with matching types, because a Parcel stores values by position with no
 * field names. CREATOR is the entry point Android uses to rebuild an instance from that stream.
 */
package com.pritatra.easylife.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

import com.pritatra.easylife.data.entity.knowledge.CaseInfo;

import java.util.List;

/**
 * Mutable bean. With the no-argument constructor, every field starts at its Java default (null, 0,
 * 0.0 or 0L) and stays there until a setter assigns it.
 */
public class JobDetailInfo implements Parcelable {
    private String orderId;//订单ID
    private String orderNo;//订单号
    private int type;//工单类型
    private String agentId;//经纪人ID
    private String servantId;//服务者ID
    private String servantName;//服务者名称
    private String servantMobile;//服务者联系方式
    private String servantAvatar;//服务者头像
    private String placeName;//场所名称
    private String address;//地址
    private String mobile;//客户联系方式
    private String name;//客户姓名
    private String avatar;//客户头像
    /**
     * The price fields are doubles, written with writeDouble and read with readDouble. No
     * rounding, summing or currency handling happens in this class.
     */
    private double visitPrice;//上门费
    private double servicePrice;//服务费
    private double accessoryPrice;//配件费
    private String brandId;//品牌ID
    private String brandName;//品牌名称
    private String productTypeId;//产品类型ID
    /**
     * May be null here. getProductTypeName hides that from callers, but writeToParcel sends the
     * raw value, so a null survives a parcel round trip.
     */
    private String productTypeName;
    /**
     * Same null handling as productTypeName: getProductModel returns "" for null, while the parcel
     * carries the raw value.
     */
    private String productModel;
    /**
     * Plain String list, parcelled with writeStringList and createStringArrayList. A null list
     * comes back as null, not as an empty list.
     */
    private List<String> files;
    /**
     * Rebuilt with CaseInfo.CREATOR from the knowledge package, so CaseInfo has to remain
     * Parcelable for this class to compile.
     */
    private List<CaseInfo> cases;//报修案例
    private List<MeasureInfo> measures;//处理方案
    private String problemDesc;//问题描述
    private int orderStatusServant;//服务者与订单状态
    private String orderStatusDescServant;//服务者订单状态描述
    private String clientRemarks;//客户留言信息
    private List<String> tags;
    private List<JobQuestion> questions;
    /**
     * Input for getProducts. A null or empty list makes that method return an empty string.
     */
    private List<OrderProductInfo> orderProductInfoVoList;
    private List<OrderUserInfo> orderUserList;
    private List<OrderCostVoInfo> orderCostVoList;
    /**
     * Parcelled as a long. Reading or writing it as an int would shift every value after it in the
     * stream.
     */
    private long serviceTime;//上门时间
    private String accesOrderId;//配件订单ID
    private String serviceOrderId;//服务单ID
    private String serviceContentId;//服务内容ID
    /**
     * Filled by either setOrderScene or setOrderSceneVo. It travels through writeParcelable, so
     * its class name is stored with it, and on read it is resolved with OrderScene's class loader.
     */
    private OrderScene orderScene; // 场所id和场所名
    private List<OrderSpace> orderSpaceVoList; // 空间列表
    /**
     * Single nested Parcelable handled like orderScene. A null value is written as null and read
     * back as null.
     */
    private OrderInfoUser orderInfoUser; // 订单信息


    private List<OrderFlow> orderFlowVoList;//订单流水
    private String trainId;//培训id

    private int payStatus;//支付状态
    private double merchantPrice;//商家金额
    private String merchantName;//商家名称
    private String merchantMobile;//商家联系方式
    private String merchantRemarks;//商家备注
    private double orderCommission;//订单佣金
    /**
     * These int flags are stored and parcelled as plain ints. Their allowed values are not checked
     * anywhere in this class.
     */
    private int hasReport;
    private int orderMode;//订单模式
    private int status;//订单状态
    private int hasMessage;
    private int hasMessageClient;
    private int hasRemarks;


    /**
     * Third nested single Parcelable, read with OrderServiceContent's class loader at the matching
     * position near the end of the stream.
     */
    private OrderServiceContent orderServiceContentVO;
    private String problemDescTag;
    private String problemDescQuestion;

    private List<JobOrderRemarks> orderRemarksVoList;

    public String getAccesOrderId() {
        return accesOrderId;
    }

    public double getAccessoryPrice() {
        return accessoryPrice;
    }

    public double getOrderCommission() {
        return orderCommission;
    }

    public double getServicePrice() {
        return servicePrice;
    }

    public double getVisitPrice() {
        return visitPrice;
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

    public int getPayStatus() {
        return payStatus;
    }

    public double getMerchantPrice() {
        return merchantPrice;
    }

    public String getMerchantMobile() {
        return merchantMobile;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantRemarks() {
        return merchantRemarks;
    }

    public int getOrderMode() {
        return orderMode;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public List<OrderProductInfo> getOrderProductInfoVoList() {
        return orderProductInfoVoList;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getServantId() {
        return servantId;
    }

    public String getServantMobile() {
        return servantMobile;
    }

    public String getServantName() {
        return servantName;
    }

    public String getServantAvatar() {
        return servantAvatar;
    }

    public String getAddress() {
        return address;
    }

    public List<OrderUserInfo> getOrderUserList() {
        return orderUserList;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getProductTypeId() {
        return productTypeId;
    }

    /**
     * Returns "" when the field is null, so callers get a non-null string. The field itself stays
     * null.
     */
    public String getProductTypeName() {
        if (productTypeName == null) {
            return "";
        }
        return productTypeName;
    }

    /**
     * Same null-to-empty mapping as getProductTypeName, applied to productModel.
     */
    public String getProductModel() {

        if (productModel == null) {
            return "";
        }
        return productModel;
    }

    public List<MeasureInfo> getMeasures() {
        return measures;
    }

    public String getProblemDesc() {
        return problemDesc;
    }

    public int getOrderStatusServant() {
        return orderStatusServant;
    }

    public String getOrderStatusDescServant() {
        return orderStatusDescServant;
    }

    public String getClientRemarks() {
        return clientRemarks;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<JobQuestion> getQuestions() {
        return questions;
    }

    public List<String> getFiles() {
        return files;
    }

    public List<CaseInfo> getCases() {
        return cases;
    }

    public void setAccesOrderId(String accesOrderId) {
        this.accesOrderId = accesOrderId;
    }

    public void setAccessoryPrice(double accessoryPrice) {
        this.accessoryPrice = accessoryPrice;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setClientRemarks(String clientRemarks) {
        this.clientRemarks = clientRemarks;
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

    public void setMerchantMobile(String merchantMobile) {
        this.merchantMobile = merchantMobile;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantPrice(double merchantPrice) {
        this.merchantPrice = merchantPrice;
    }

    public void setMerchantRemarks(String merchantRemarks) {
        this.merchantRemarks = merchantRemarks;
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

    public void setOrderMode(int orderMode) {
        this.orderMode = orderMode;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderProductInfoVoList(List<OrderProductInfo> orderProductInfoVoList) {
        this.orderProductInfoVoList = orderProductInfoVoList;
    }

    public void setOrderStatusDescServant(String orderStatusDescServant) {
        this.orderStatusDescServant = orderStatusDescServant;
    }

    public void setOrderStatusServant(int orderStatusServant) {
        this.orderStatusServant = orderStatusServant;
    }

    public void setOrderUserList(List<OrderUserInfo> orderUserList) {
        this.orderUserList = orderUserList;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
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

    public void setProductTypeId(String productTypeId) {
        this.productTypeId = productTypeId;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public void setServantAvatar(String servantAvatar) {
        this.servantAvatar = servantAvatar;
    }

    public void setServantId(String servantId) {
        this.servantId = servantId;
    }

    public void setServantMobile(String servantMobile) {
        this.servantMobile = servantMobile;
    }

    public void setServantName(String servantName) {
        this.servantName = servantName;
    }

    public void setMeasures(List<MeasureInfo> measures) {
        this.measures = measures;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVisitPrice(double visitPrice) {
        this.visitPrice = visitPrice;
    }

    public void setServicePrice(double servicePrice) {
        this.servicePrice = servicePrice;
    }

    public void setQuestions(List<JobQuestion> questions) {
        this.questions = questions;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public void setCases(List<CaseInfo> cases) {
        this.cases = cases;
    }

    public List<OrderCostVoInfo> getOrderCostVoList() {
        return orderCostVoList;
    }

    public void setOrderCostVoList(List<OrderCostVoInfo> orderCostVoList) {
        this.orderCostVoList = orderCostVoList;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getServiceOrderId() {
        return serviceOrderId;
    }

    public void setServiceOrderId(String serviceOrderId) {
        this.serviceOrderId = serviceOrderId;
    }

    public String getServiceContentId() {
        return serviceContentId;
    }

    public void setServiceContentId(String serviceContentId) {
        this.serviceContentId = serviceContentId;
    }

    public OrderScene getOrderScene() {
        return orderScene;
    }

    public List<OrderSpace> getOrderSpaceVoList() {
        return orderSpaceVoList;
    }

    public void setOrderScene(OrderScene orderScene) {
        this.orderScene = orderScene;
    }

    /**
     * Second setter name for the same orderScene field. Whichever of setOrderScene or
     * setOrderSceneVo runs last decides the stored value.
     */
    public void setOrderSceneVo(OrderScene orderScene) {
        this.orderScene = orderScene;
    }

    public void setOrderSpaceVoList(List<OrderSpace> orderSpaceVoList) {
        this.orderSpaceVoList = orderSpaceVoList;
    }

    public OrderInfoUser getOrderInfoUser() {
        return orderInfoUser;
    }

    public void setOrderInfoUser(OrderInfoUser orderInfoUser) {
        this.orderInfoUser = orderInfoUser;
    }

    public List<OrderFlow> getOrderFlowVoList() {
        return orderFlowVoList;
    }

    public void setOrderFlowVoList(List<OrderFlow> orderFlowVoList) {
        this.orderFlowVoList = orderFlowVoList;
    }

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public OrderServiceContent getOrderServiceContentVO() {
        return orderServiceContentVO;
    }

    public void setOrderServiceContentVO(OrderServiceContent orderServiceContentVO) {
        this.orderServiceContentVO = orderServiceContentVO;
    }

    public String getProblemDescTag() {
        return problemDescTag;
    }

    public void setProblemDescTag(String problemDescTag) {
        this.problemDescTag = problemDescTag;
    }

    public String getProblemDescQuestion() {
        return problemDescQuestion;
    }

    public void setProblemDescQuestion(String problemDescQuestion) {
        this.problemDescQuestion = problemDescQuestion;
    }

    public List<JobOrderRemarks> getOrderRemarksVoList() {
        return orderRemarksVoList;
    }

    public void setOrderRemarksVoList(List<JobOrderRemarks> orderRemarksVoList) {
        this.orderRemarksVoList = orderRemarksVoList;
    }

    /**
     * Builds one line per product as "产品：brand / type / model", joined with \n and with no
     * trailing newline. For two entries the result is "产品：A / B / C\n产品：D / E / F"; for a null or
     * empty list it is "".
     */
    public String getProducts() {
        // Starting from "" is what makes a null list produce an empty string rather than null.
        String products = "";
        if (orderProductInfoVoList != null) {
            for (int i = 0; i < orderProductInfoVoList.size(); i++) {
                OrderProductInfo info = orderProductInfoVoList.get(i);
                // Values come from each OrderProductInfo's own getters, not from this object's
                // brandName, productTypeName or productModel fields.
                products += "产品：" + info.getBrandName() + " / " + info.getProductTypeName() + " / "
                        + info.getProductModel();
                // Adds the separator only between entries. With size 3, a newline follows i = 0
                // and i = 1 but not i = 2, the last product.
                if (i < orderProductInfoVoList.size() - 1) {
                    products += "\n";
                }
            }
        }

        return products;
    }

    /**
     * No-argument constructor that leaves every field at its default, to be filled through the
     * setters.
     */
    public JobDetailInfo() {

    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them. Because a Parcel has no
     * field names, a skipped, reordered or wrongly typed read shifts every later value and
     * corrupts the rebuilt object or makes it throw.
     */
    protected JobDetailInfo(Parcel in) {
        orderId = in.readString();
        orderNo = in.readString();
        type = in.readInt();
        agentId = in.readString();
        servantId = in.readString();
        servantName = in.readString();
        servantMobile = in.readString();
        servantAvatar = in.readString();
        placeName = in.readString();
        address = in.readString();
        mobile = in.readString();
        name = in.readString();
        avatar = in.readString();
        visitPrice = in.readDouble();
        servicePrice = in.readDouble();
        accessoryPrice = in.readDouble();
        brandId = in.readString();
        brandName = in.readString();
        productTypeId = in.readString();
        productTypeName = in.readString();
        productModel = in.readString();
        // createStringArrayList returns null when the writer stored a null list, matching
        // writeStringList(null).
        files = in.createStringArrayList();
        // Each typed list is rebuilt with its element class's CREATOR. That class must match the
        // list type passed to writeTypedList at the same position, because writeTypedList does not
        // store class names.
        cases = in.createTypedArrayList(CaseInfo.CREATOR);
        measures = in.createTypedArrayList(MeasureInfo.CREATOR);
        problemDesc = in.readString();
        orderStatusServant = in.readInt();
        orderStatusDescServant = in.readString();
        clientRemarks = in.readString();
        tags = in.createStringArrayList();
        questions = in.createTypedArrayList(JobQuestion.CREATOR);
        orderProductInfoVoList = in.createTypedArrayList(OrderProductInfo.CREATOR);
        orderUserList = in.createTypedArrayList(OrderUserInfo.CREATOR);
        orderCostVoList = in.createTypedArrayList(OrderCostVoInfo.CREATOR);
        // readLong pairs with writeLong for serviceTime. The next reads depend on exactly eight
        // bytes being consumed here.
        serviceTime = in.readLong();
        accesOrderId = in.readString();
        serviceOrderId = in.readString();
        serviceContentId = in.readString();
        // readParcelable uses the class name stored by writeParcelable together with this class
        // loader to find OrderScene. A null written there comes back as null.
        orderScene = in.readParcelable(OrderScene.class.getClassLoader());
        orderSpaceVoList = in.createTypedArrayList(OrderSpace.CREATOR);
        orderInfoUser = in.readParcelable(OrderInfoUser.class.getClassLoader());
        orderFlowVoList = in.createTypedArrayList(OrderFlow.CREATOR);
        trainId = in.readString();
        payStatus = in.readInt();
        merchantPrice = in.readDouble();
        merchantName = in.readString();
        merchantMobile = in.readString();
        merchantRemarks = in.readString();
        orderCommission = in.readDouble();
        hasReport = in.readInt();
        orderMode = in.readInt();
        status = in.readInt();
        hasMessage = in.readInt();
        hasMessageClient = in.readInt();
        hasRemarks = in.readInt();
        orderServiceContentVO = in.readParcelable(OrderServiceContent.class.getClassLoader());
        problemDescTag = in.readString();
        problemDescQuestion = in.readString();
        // Final read. The stream ends here, as it does in writeToParcel.
        orderRemarksVoList = in.createTypedArrayList(JobOrderRemarks.CREATOR);
    }

    /**
     * Android locates this public static field by name to rebuild JobDetailInfo from a Parcel.
     * newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<JobDetailInfo> CREATOR = new Creator<JobDetailInfo>() {
        @Override
        public JobDetailInfo createFromParcel(Parcel in) {
            return new JobDetailInfo(in);
        }

        @Override
        public JobDetailInfo[] newArray(int size) {
            return new JobDetailInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(orderNo);
        dest.writeInt(type);
        dest.writeString(agentId);
        dest.writeString(servantId);
        dest.writeString(servantName);
        dest.writeString(servantMobile);
        dest.writeString(servantAvatar);
        dest.writeString(placeName);
        dest.writeString(address);
        dest.writeString(mobile);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeDouble(visitPrice);
        dest.writeDouble(servicePrice);
        dest.writeDouble(accessoryPrice);
        dest.writeString(brandId);
        dest.writeString(brandName);
        dest.writeString(productTypeId);
        dest.writeString(productTypeName);
        dest.writeString(productModel);
        // Plain String lists use writeStringList. Lists of Parcelable elements use writeTypedList,
        // which writes element contents without class names, so the reader has to supply the
        // CREATOR.
        dest.writeStringList(files);
        dest.writeTypedList(cases);
        dest.writeTypedList(measures);
        dest.writeString(problemDesc);
        dest.writeInt(orderStatusServant);
        dest.writeString(orderStatusDescServant);
        dest.writeString(clientRemarks);
        dest.writeStringList(tags);
        dest.writeTypedList(questions);
        dest.writeTypedList(orderProductInfoVoList);
        dest.writeTypedList(orderUserList);
        dest.writeTypedList(orderCostVoList);
        dest.writeLong(serviceTime);
        dest.writeString(accesOrderId);
        dest.writeString(serviceOrderId);
        dest.writeString(serviceContentId);
        // writeParcelable stores the class name and then the contents, and it accepts null. Its
        // read counterpart is readParcelable with a class loader.
        dest.writeParcelable(orderScene, flags);
        dest.writeTypedList(orderSpaceVoList);
        dest.writeParcelable(orderInfoUser, flags);
        dest.writeTypedList(orderFlowVoList);
        dest.writeString(trainId);
        dest.writeInt(payStatus);
        dest.writeDouble(merchantPrice);
        dest.writeString(merchantName);
        dest.writeString(merchantMobile);
        dest.writeString(merchantRemarks);
        dest.writeDouble(orderCommission);
        dest.writeInt(hasReport);
        dest.writeInt(orderMode);
        dest.writeInt(status);
        dest.writeInt(hasMessage);
        dest.writeInt(hasMessageClient);
        dest.writeInt(hasRemarks);
        dest.writeParcelable(orderServiceContentVO, flags);
        dest.writeString(problemDescTag);
        dest.writeString(problemDescQuestion);
        // Last write. A new field belongs after this line and after the matching read at the end
        // of the Parcel constructor, at the same position in both.
        dest.writeTypedList(orderRemarksVoList);
    }
}
