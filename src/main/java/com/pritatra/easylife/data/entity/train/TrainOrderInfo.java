/*
 * Holds one training order's data as a mutable bean read and written through plain getters and
 * setters: identities, parties, location, prices, product details, status flags and nested lists
 * of related records. Instances pass between Android components as a Parcelable. writeToParcel
 * flattens every field in a fixed sequence, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in that same sequence. Beyond plain accessors, getProducts turns the
 * product list into display text, and two getters substitute an empty string for null.
 */
package com.pritatra.easylife.data.entity.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.pritatra.easylife.data.entity.job.JobOrderRemarks;
import com.pritatra.easylife.data.entity.job.JobQuestion;
import com.pritatra.easylife.data.entity.job.MeasureInfo;
import com.pritatra.easylife.data.entity.job.OrderCostVoInfo;
import com.pritatra.easylife.data.entity.job.OrderFlow;
import com.pritatra.easylife.data.entity.job.OrderInfoUser;
import com.pritatra.easylife.data.entity.job.OrderProductInfo;
import com.pritatra.easylife.data.entity.job.OrderScene;
import com.pritatra.easylife.data.entity.job.OrderServiceContent;
import com.pritatra.easylife.data.entity.job.OrderSpace;
import com.pritatra.easylife.data.entity.job.OrderUserInfo;
import com.pritatra.easylife.data.entity.knowledge.CaseInfo;

import java.util.List;

/**
 * Every getter of a list or nested object returns the stored reference itself, so changes made
 * through it show up in this instance.
 */
public class TrainOrderInfo implements Parcelable
{
	private String orderId;
	private String orderNo;
	private int type;//订单类型 1 接订单 2 抢订单
	private String agentId;//经纪人ID
	private String servantId;//工单服务商ID
	private String servantName;
	private String servantMobile;
	private String servantAvatar;
	private String placeName;//小区名
	private String address;//详细地址
	private String mobile;
	private String name;
	private String avatar;
	/**
	 * visitPrice and servicePrice are doubles carried as-is; nothing in this class rounds, sums or
	 * formats them.
	 */
	private double visitPrice;
	private double servicePrice;
	private String brandId;
	private String brandName;
	private String productTypeId;
	private String productTypeName;
	private String productModel;
	/**
	 * files and tags are plain string lists, flattened with writeStringList and rebuilt with
	 * createStringArrayList rather than through a typed CREATOR.
	 */
	private List<String> files;
	private List<CaseInfo> cases;
	private List<MeasureInfo> measures;
	private String problemDesc;
	/**
	 * Numeric status paired with the orderStatusDescServant text; the two are set independently
	 * and nothing here keeps them consistent.
	 */
	private int orderStatusServant;
	private String orderStatusDescServant;
	private String clientRemarks;
	private List<String> tags;
	private List<JobQuestion> questions;
	/**
	 * Source of getProducts, where each element supplies one line of the resulting text.
	 */
	private List<OrderProductInfo> orderProductInfoVoList;
	private List<OrderUserInfo> orderUserList;
	private List<OrderCostVoInfo> orderCostVoList;
	/**
	 * Copied as a raw long in both directions; this class does not interpret its unit.
	 */
	private long serviceTime;
	private String accesOrderId;
	private String serviceOrderId;
	private String serviceContentId;
	/**
	 * Written by two setters, setOrderScene and setOrderSceneVo, which differ only in name.
	 */
	private OrderScene orderScene;
	private List<OrderSpace> orderSpaceVoList;
	private OrderInfoUser orderInfoUser;
	private List<OrderFlow> orderFlowVoList;
	private String trainId;
	private int isPass; //是否通过  0 不通过 1 通过
	private int isOuttime;//是否过期  0 未过期 1 过期
	private int status; //状态 0  审核中  1 已分配 2 已驳回 3 完成
	private int payStatus; //支付状态，1已支付
	private double merchantPrice; //商家费用
	private String merchantName;
	private String merchantMobile;
	private String merchantRemarks;
	private double orderCommission; //佣金
	private int hasReport; //是否提交报告
	private int orderMode; //订单模式 3.现场勘测 5.欢送练
	private int hasMessage; //是否有未读信息
	private int hasMessageClient; //是否有未读信息 - 用户与服务商之间（用于详情页面）
	private int hasRemarks; //是否有未读信息 - 服务商与商家之间
	private OrderServiceContent orderServiceContentVO;
	private String problemDescTag;
	private String problemDescQuestion;
	private List<JobOrderRemarks> orderRemarksVoList;

	/**
	 * Leaves every reference field null and every numeric field 0; the object is then filled
	 * through setters. The protected Parcel constructor is the separate path that CREATOR uses.
	 */
	public TrainOrderInfo()
	{
	}
	
	public String getAccesOrderId()
	{
		return accesOrderId;
	}

	public String getAddress()
	{
		return address;
	}

	public String getAgentId()
	{
		return agentId;
	}

	public String getAvatar()
	{
		return avatar;
	}

	public String getBrandId()
	{
		return brandId;
	}

	public String getBrandName()
	{
		return brandName;
	}

	public List<CaseInfo> getCases()
	{
		return cases;
	}

	public String getClientRemarks()
	{
		return clientRemarks;
	}

	public List<String> getFiles()
	{
		return files;
	}

	public int getHasMessage()
	{
		return hasMessage;
	}

	public int getHasMessageClient()
	{
		return hasMessageClient;
	}

	public int getHasRemarks()
	{
		return hasRemarks;
	}

	public int getHasReport()
	{
		return hasReport;
	}

	/**
	 * Returning 0 declares that the flattened form carries no file descriptors.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	public int getIsOuttime()
	{
		return isOuttime;
	}

	public int getIsPass()
	{
		return isPass;
	}

	public List<MeasureInfo> getMeasures()
	{
		return measures;
	}

	public String getMerchantMobile()
	{
		return merchantMobile;
	}

	public String getMerchantName()
	{
		return merchantName;
	}

	public double getMerchantPrice()
	{
		return merchantPrice;
	}

	public String getMerchantRemarks()
	{
		return merchantRemarks;
	}

	public String getMobile()
	{
		return mobile;
	}

	public String getName()
	{
		return name;
	}

	public double getOrderCommission()
	{
		return orderCommission;
	}

	public List<OrderCostVoInfo> getOrderCostVoList()
	{
		return orderCostVoList;
	}

	public List<OrderFlow> getOrderFlowVoList()
	{
		return orderFlowVoList;
	}

	public String getOrderId()
	{
		return orderId;
	}

	public OrderInfoUser getOrderInfoUser()
	{
		return orderInfoUser;
	}

	public int getOrderMode()
	{
		return orderMode;
	}

	public String getOrderNo()
	{
		return orderNo;
	}

	public List<OrderProductInfo> getOrderProductInfoVoList()
	{
		return orderProductInfoVoList;
	}

	public List<JobOrderRemarks> getOrderRemarksVoList()
	{
		return orderRemarksVoList;
	}

	public OrderScene getOrderScene()
	{
		return orderScene;
	}

	public OrderServiceContent getOrderServiceContentVO()
	{
		return orderServiceContentVO;
	}

	public List<OrderSpace> getOrderSpaceVoList()
	{
		return orderSpaceVoList;
	}

	public String getOrderStatusDescServant()
	{
		return orderStatusDescServant;
	}

	public int getOrderStatusServant()
	{
		return orderStatusServant;
	}

	public List<OrderUserInfo> getOrderUserList()
	{
		return orderUserList;
	}

	public int getPayStatus()
	{
		return payStatus;
	}

	public String getPlaceName()
	{
		return placeName;
	}

	public String getProblemDesc()
	{
		return problemDesc;
	}

	public String getProblemDescQuestion()
	{
		return problemDescQuestion;
	}

	public String getProblemDescTag()
	{
		return problemDescTag;
	}

	/**
	 * Unlike most getters here, a null field comes back as an empty string, so callers can display
	 * or concatenate the model without a null check; the stored field itself stays null.
	 */
	public String getProductModel()
	{
		return productModel == null ? "": productModel;
	}

	public String getProductTypeId()
	{
		return productTypeId;
	}

	/**
	 * Same null-to-empty substitution as getProductModel; productTypeId has no such guard and can
	 * still return null.
	 */
	public String getProductTypeName()
	{
		return productTypeName == null ? "" : productTypeName;
	}

	/**
	 * Builds one line per entry of orderProductInfoVoList in the form 产品：brand / type / model,
	 * with newlines between entries and none at the end. For two products (A, B, C) and (D, E, F),
	 * the result is 产品：A / B / C, a newline, then 产品：D / E / F. A null or empty list yields an
	 * empty string. The object's own brandName, productTypeName and productModel fields are not
	 * used here.
	 */
	public String getProducts() {
		String products = "";
		// Only the list itself is checked for null; every element is expected to be non-null.
		if(orderProductInfoVoList != null) {
			for(int i = 0; i < orderProductInfoVoList.size(); i++) {
				OrderProductInfo info = orderProductInfoVoList.get(i);
				products += "产品：" + info.getBrandName() + " / " + info.getProductTypeName() + " / " + info.getProductModel();
				// The separator goes only between entries: with size 3, indices 0 and 1 are
				// followed by a newline and index 2 is not.
				if(i < orderProductInfoVoList.size() - 1) {
					products += "\n";
				}
			}
		}

		return products;
	}

	public List<JobQuestion> getQuestions()
	{
		return questions;
	}

	public String getServantAvatar()
	{
		return servantAvatar;
	}

	public String getServantId()
	{
		return servantId;
	}

	public String getServantMobile()
	{
		return servantMobile;
	}

	public String getServantName()
	{
		return servantName;
	}

	public String getServiceContentId()
	{
		return serviceContentId;
	}
	
	public String getServiceOrderId()
	{
		return serviceOrderId;
	}

	public double getServicePrice()
	{
		return servicePrice;
	}

	public long getServiceTime()
	{
		return serviceTime;
	}

	public int getStatus()
	{
		return status;
	}

	public List<String> getTags()
	{
		return tags;
	}

	public String getTrainId()
	{
		return trainId;
	}

	public int getType()
	{
		return type;
	}

	public double getVisitPrice()
	{
		return visitPrice;
	}

	public void setAccesOrderId(String accesOrderId)
	{
		this.accesOrderId = accesOrderId;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public void setAgentId(String agentId)
	{
		this.agentId = agentId;
	}

	public void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}

	public void setBrandId(String brandId)
	{
		this.brandId = brandId;
	}

	public void setBrandName(String brandName)
	{
		this.brandName = brandName;
	}

	public void setCases(List<CaseInfo> cases)
	{
		this.cases = cases;
	}

	public void setClientRemarks(String clientRemarks)
	{
		this.clientRemarks = clientRemarks;
	}

	public void setFiles(List<String> files)
	{
		this.files = files;
	}

	public void setHasMessage(int hasMessage)
	{
		this.hasMessage = hasMessage;
	}

	public void setHasMessageClient(int hasMessageClient)
	{
		this.hasMessageClient = hasMessageClient;
	}

	public void setHasRemarks(int hasRemarks)
	{
		this.hasRemarks = hasRemarks;
	}

	public void setHasReport(int hasReport)
	{
		this.hasReport = hasReport;
	}

	public void setIsOuttime(int isOuttime)
	{
		this.isOuttime = isOuttime;
	}

	public void setIsPass(int isPass)
	{
		this.isPass = isPass;
	}

	public void setMeasures(List<MeasureInfo> measures)
	{
		this.measures = measures;
	}

	public void setMerchantMobile(String merchantMobile)
	{
		this.merchantMobile = merchantMobile;
	}

	public void setMerchantName(String merchantName)
	{
		this.merchantName = merchantName;
	}

	public void setMerchantPrice(double merchantPrice)
	{
		this.merchantPrice = merchantPrice;
	}

	public void setMerchantRemarks(String merchantRemarks)
	{
		this.merchantRemarks = merchantRemarks;
	}

	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setOrderCommission(double orderCommission)
	{
		this.orderCommission = orderCommission;
	}

	public void setOrderCostVoList(List<OrderCostVoInfo> orderCostVoList)
	{
		this.orderCostVoList = orderCostVoList;
	}

	public void setOrderFlowVoList(List<OrderFlow> orderFlowVoList)
	{
		this.orderFlowVoList = orderFlowVoList;
	}

	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}

	public void setOrderInfoUser(OrderInfoUser orderInfoUser)
	{
		this.orderInfoUser = orderInfoUser;
	}

	public void setOrderMode(int orderMode)
	{
		this.orderMode = orderMode;
	}

	public void setOrderNo(String orderNo)
	{
		this.orderNo = orderNo;
	}

	public void setOrderProductInfoVoList(List<OrderProductInfo> orderProductInfoVoList)
	{
		this.orderProductInfoVoList = orderProductInfoVoList;
	}

	public void setOrderRemarksVoList(List<JobOrderRemarks> orderRemarksVoList)
	{
		this.orderRemarksVoList = orderRemarksVoList;
	}

	public void setOrderScene(OrderScene orderScene)
	{
		this.orderScene = orderScene;
	}

	/**
	 * Alias that writes the same field as setOrderScene; whichever of the two is called last
	 * determines orderScene.
	 */
	public void setOrderSceneVo(OrderScene orderSceneVo)
	{
		this.orderScene = orderSceneVo;
	}

	public void setOrderServiceContentVO(OrderServiceContent orderServiceContentVO)
	{
		this.orderServiceContentVO = orderServiceContentVO;
	}

	public void setOrderSpaceVoList(List<OrderSpace> orderSpaceVoList)
	{
		this.orderSpaceVoList = orderSpaceVoList;
	}

	public void setOrderStatusDescServant(String orderStatusDescServant)
	{
		this.orderStatusDescServant = orderStatusDescServant;
	}

	public void setOrderStatusServant(int orderStatusServant)
	{
		this.orderStatusServant = orderStatusServant;
	}

	public void setOrderUserList(List<OrderUserInfo> orderUserList)
	{
		this.orderUserList = orderUserList;
	}

	public void setPayStatus(int payStatus)
	{
		this.payStatus = payStatus;
	}

	public void setPlaceName(String placeName)
	{
		this.placeName = placeName;
	}

	public void setProblemDesc(String problemDesc)
	{
		this.problemDesc = problemDesc;
	}

	public void setProblemDescQuestion(String problemDescQuestion)
	{
		this.problemDescQuestion = problemDescQuestion;
	}

	public void setProblemDescTag(String problemDescTag)
	{
		this.problemDescTag = problemDescTag;
	}

	public void setProductModel(String productModel)
	{
		this.productModel = productModel;
	}

	public void setProductTypeId(String productTypeId)
	{
		this.productTypeId = productTypeId;
	}

	public void setProductTypeName(String productTypeName)
	{
		this.productTypeName = productTypeName;
	}

	public void setQuestions(List<JobQuestion> questions)
	{
		this.questions = questions;
	}

	public void setServantAvatar(String servantAvatar)
	{
		this.servantAvatar = servantAvatar;
	}

	public void setServantId(String servantId)
	{
		this.servantId = servantId;
	}

	public void setServantMobile(String servantMobile)
	{
		this.servantMobile = servantMobile;
	}

	public void setServantName(String servantName)
	{
		this.servantName = servantName;
	}

	public void setServiceContentId(String serviceContentId)
	{
		this.serviceContentId = serviceContentId;
	}

	public void setServiceOrderId(String serviceOrderId)
	{
		this.serviceOrderId = serviceOrderId;
	}

	public void setServicePrice(double servicePrice)
	{
		this.servicePrice = servicePrice;
	}

	public void setServiceTime(long serviceTime)
	{
		this.serviceTime = serviceTime;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setTags(List<String> tags)
	{
		this.tags = tags;
	}

	public void setTrainId(String trainId)
	{
		this.trainId = trainId;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setVisitPrice(double visitPrice)
	{
		this.visitPrice = visitPrice;
	}

	/**
	 * The Parcelable contract requires this static field named CREATOR, which the framework looks
	 * up to rebuild instances; createFromParcel delegates to the protected Parcel constructor.
	 */
	public static final Parcelable.Creator<TrainOrderInfo> CREATOR = new Parcelable.Creator<TrainOrderInfo>() {

		@Override
		public TrainOrderInfo createFromParcel(Parcel in)
		{
			return new TrainOrderInfo(in);
		}

		// Only allocates an array of nulls of the requested length; the caller fills the elements.
		@Override
		public TrainOrderInfo[] newArray(int size)
		{
			return new TrainOrderInfo[size];
		}
	};

	/**
	 * The order of writes is the wire format. The Parcel constructor must read the same types in
	 * exactly this sequence, because a Parcel carries values without field names. Adding, removing
	 * or reordering a field here without the same change in the constructor shifts every later
	 * read onto the wrong data.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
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
		dest.writeString(brandId);
		dest.writeString(brandName);
		dest.writeString(productTypeId);
		dest.writeString(productTypeName);
		dest.writeString(productModel);
		// A null list is written as a -1 length marker, so it comes back as null rather than as an
		// empty list.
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
		// writeParcelable records the object's class name before its contents, which is why the
		// reader needs a class loader. A null object is written as a null marker and read back as
		// null.
		dest.writeParcelable(orderScene, flags);
		dest.writeTypedList(orderSpaceVoList);
		dest.writeParcelable(orderInfoUser, flags);
		dest.writeTypedList(orderFlowVoList);
		dest.writeString(trainId);
		dest.writeInt(isPass);
		dest.writeInt(isOuttime);
		dest.writeInt(status);
		dest.writeInt(payStatus);
		dest.writeDouble(merchantPrice);
		dest.writeString(merchantName);
		dest.writeString(merchantMobile);
		dest.writeString(merchantRemarks);
		dest.writeDouble(orderCommission);
		dest.writeInt(hasReport);
		dest.writeInt(orderMode);
		dest.writeInt(hasMessage);
		dest.writeInt(hasMessageClient);
		dest.writeInt(hasRemarks);
		dest.writeParcelable(orderServiceContentVO, flags);
		dest.writeString(problemDescTag);
		dest.writeString(problemDescQuestion);
		// This is the last entry of the format, so a new field appended after it needs a matching
		// read after orderRemarksVoList in the constructor.
		dest.writeTypedList(orderRemarksVoList);
	}
	
	/**
	 * Mirror of writeToParcel: each line consumes the value written at the same position there.
	 * Typed lists are rebuilt with each element type's own CREATOR, so those element classes must
	 * be Parcelable and expose that field.
	 */
	protected TrainOrderInfo(Parcel in)
	{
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
		brandId = in.readString();
		brandName = in.readString();
		productTypeId = in.readString();
		productTypeName = in.readString();
		productModel = in.readString();
		// createStringArrayList and createTypedArrayList return a new ArrayList, or null when a
		// null list was written.
		files = in.createStringArrayList();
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
		serviceTime = in.readLong();
		accesOrderId = in.readString();
		serviceOrderId = in.readString();
		serviceContentId = in.readString();
		// The class loader of the expected type lets readParcelable resolve the class name that
		// writeParcelable stored.
		orderScene = in.readParcelable(OrderScene.class.getClassLoader());
		orderSpaceVoList = in.createTypedArrayList(OrderSpace.CREATOR);
		orderInfoUser = in.readParcelable(OrderInfoUser.class.getClassLoader());
		orderFlowVoList = in.createTypedArrayList(OrderFlow.CREATOR);
		trainId = in.readString();
		isPass = in.readInt();
		isOuttime = in.readInt();
		status = in.readInt();
		payStatus = in.readInt();
		merchantPrice = in.readDouble();
		merchantName = in.readString();
		merchantMobile = in.readString();
		merchantRemarks = in.readString();
		orderCommission = in.readDouble();
		hasReport = in.readInt();
		orderMode = in.readInt();
		hasMessage = in.readInt();
		hasMessageClient = in.readInt();
		hasRemarks = in.readInt();
		orderServiceContentVO = in.readParcelable(OrderServiceContent.class.getClassLoader());
		problemDescTag = in.readString();
		problemDescQuestion = in.readString();
		orderRemarksVoList = in.createTypedArrayList(JobOrderRemarks.CREATOR);
	}
}
