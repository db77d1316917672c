/*
 * Holds one participant record of a training as a mutable bean: identifiers, name, status, pass
 * and exam flags, and a nested TrainUserInfo. It crosses Android components as a Parcelable.
 * writeToParcel and the protected Parcel constructor, reached through CREATOR, must handle the
 * fields in the same order, since the parcel carries only values.
 */
package com.pritatra.easylife.data.entity.train;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainStudent implements Parcelable
{
	private String trainId;
	private String userId;
	private String name;
	private int status;
	private int isPass;
	private int examStatus; //模块成绩是否达标:0不达标,1达标
	private String orderId;
	private String examId;
	/**
	 * Nested Parcelable stored as a class name plus its contents. It may be null and is restored
	 * with TrainUserInfo's class loader.
	 */
	private TrainUserInfo userInfoVo;

	public TrainStudent()
	{
	}
	
	public String getExamId()
	{
		return examId;
	}

	public int getExamStatus()
	{
		return examStatus;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public int getIsPass()
	{
		return isPass;
	}

	public String getName()
	{
		return name;
	}

	public String getOrderId()
	{
		return orderId;
	}

	public int getStatus()
	{
		return status;
	}

	public String getTrainId()
	{
		return trainId;
	}

	public String getUserId()
	{
		return userId;
	}

	public TrainUserInfo getUserInfoVo()
	{
		return userInfoVo;
	}

	public void setExamId(String examId)
	{
		this.examId = examId;
	}

	public void setExamStatus(int examStatus)
	{
		this.examStatus = examStatus;
	}

	public void setIsPass(int isPass)
	{
		this.isPass = isPass;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setTrainId(String trainId)
	{
		this.trainId = trainId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public void setUserInfoVo(TrainUserInfo userInfoVo)
	{
		this.userInfoVo = userInfoVo;
	}

	/**
	 * The Parcelable contract requires this static field; createFromParcel hands the parcel to the
	 * protected constructor.
	 */
	public static final Parcelable.Creator<TrainStudent> CREATOR = new Parcelable.Creator<TrainStudent>() {

		@Override
		public TrainStudent createFromParcel(Parcel source)
		{
			return new TrainStudent(source);
		}

		@Override
		public TrainStudent[] newArray(int size)
		{
			return new TrainStudent[size];
		}

	};

	/**
	 * The write sequence is the format: three strings, then the status, isPass and examStatus
	 * ints, then the two ids and userInfoVo. Reordering here without the same change in the
	 * constructor misreads every later field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(trainId);
		dest.writeString(userId);
		dest.writeString(name);
		dest.writeInt(status);
		dest.writeInt(isPass);
		dest.writeInt(examStatus);
		dest.writeString(orderId);
		dest.writeString(examId);
		dest.writeParcelable(userInfoVo, flags);
	}
	
	protected TrainStudent(Parcel source)
	{
		trainId = source.readString();
		userId = source.readString();
		name = source.readString();
		status = source.readInt();
		isPass = source.readInt();
		examStatus = source.readInt();
		orderId = source.readString();
		examId = source.readString();
		userInfoVo = source.readParcelable(TrainUserInfo.class.getClassLoader());
	}
}
