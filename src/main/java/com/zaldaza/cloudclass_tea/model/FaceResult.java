/*
 * Parcelable face search result holding a face_token string and a list of FaceData matches.
 */
package com.zaldaza.cloudclass_tea.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FaceResult implements Parcelable {

	private String face_token;
	/**
	 * Starts as an empty list, so a newly built result returns an empty list rather than null
	 * until it is replaced by a setter or a Parcel read.
	 */
	private List<FaceData> user_list = new ArrayList<FaceData>();
	public FaceResult() {}
	protected FaceResult(Parcel in) {
		this.face_token = in.readString();
		// Read after face_token to match writeToParcel, using FaceData.CREATOR to rebuild each
		// element.
		this.user_list = in.createTypedArrayList(FaceData.CREATOR);
	}
	public String getFace_token() {
		return face_token;
	}

	public void setFace_token(String face_token) {
		this.face_token = face_token;
	}

	public List<FaceData> getUser_list() {
		return user_list;
	}

	public void setUser_list(List<FaceData> user_list) {
		this.user_list = user_list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.face_token);
		dest.writeTypedList(this.user_list);
	}

	public static final Creator<FaceResult> CREATOR = new Creator<FaceResult>() {
		@Override
		public FaceResult createFromParcel(Parcel source) {
			return new FaceResult(source);
		}

		@Override
		public FaceResult[] newArray(int size) {
			return new FaceResult[size];
		}
	};
}
