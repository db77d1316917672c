/*
 * Links a user to a training by trainId and userId, with an int type and a nested TrainUserInfo,
 * and passes between Android components as a Parcelable. writeToParcel writes two strings, an int
 * and a parcelable. The protected Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.pritatra.easylife.data.entity.train;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainUser implements Parcelable
{
	private String trainId;
	private String userId;
	private int type;
	private TrainUserInfo userInfoVo;

	public TrainUser()
	{
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getTrainId()
	{
		return trainId;
	}

	public int getType()
	{
		return type;
	}

	public String getUserId()
	{
		return userId;
	}

	public TrainUserInfo getUserInfoVo()
	{
		return userInfoVo;
	}

	public void setTrainId(String trainId)
	{
		this.trainId = trainId;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public void setUserInfoVo(TrainUserInfo userInfoVo)
	{
		this.userInfoVo = userInfoVo;
	}

	public static final Parcelable.Creator<TrainUser> CREATOR = new Parcelable.Creator<TrainUser>() {

		@Override
		public TrainUser createFromParcel(Parcel source)
		{
			return new TrainUser(source);
		}

		@Override
		public TrainUser[] newArray(int size)
		{
			return new TrainUser[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(trainId);
		dest.writeString(userId);
		dest.writeInt(type);
		dest.writeParcelable(userInfoVo, flags);
	}

	/**
	 * Each read must match the write at the same position; a null userInfoVo, written as a null
	 * marker, comes back as null.
	 */
	protected TrainUser(Parcel source)
	{
		trainId = source.readString();
		userId = source.readString();
		type = source.readInt();
		userInfoVo = source.readParcelable(TrainUserInfo.class.getClassLoader());
	}
}
