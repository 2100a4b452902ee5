/*
 * Holds one payment order: an int app id and twelve strings, among them amount, bill number,
 * subject, role and server fields, with plain accessors. It implements Parcelable so an order can
 * travel inside an Intent or Bundle. writeToParcel flattens the fields in a fixed order, and
 * CREATOR rebuilds an object through the Parcel constructor, which reads them back in that same
 * order. Values are stored exactly as given, with no checks.
 */
package com.jl.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The game's pay order, from the plug-in to JLApi.payment.
 */
public class PaymentInfo implements Parcelable {
	/**
	 * The only int field: it is written with writeInt and read with readInt, first in both
	 * sequences.
	 */
	private int appid;
	private String appKey;
	private String agent;
	/**
	 * Kept as a string, so whatever the caller supplies, such as "6" or "6.50", passes through
	 * unchanged.
	 */
	private String amount;
	private String billno;
	private String extrainfo;
	private String subject;
	private String istest;
	private String roleid;
	private String rolename;
	private String rolelevel;
	private String serverid;
	private String uid;

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAgent() {
		return agent;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBillno() {
		return billno;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}

	public String getExtrainfo() {
		return extrainfo;
	}

	public void setExtrainfo(String extrainfo) {
		this.extrainfo = extrainfo;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getIstest() {
		return istest;
	}

	public void setIstest(String istest) {
		this.istest = istest;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getRolelevel() {
		return rolelevel;
	}

	public void setRolelevel(String rolelevel) {
		this.rolelevel = rolelevel;
	}

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Needed beside the Parcel constructor so callers can create an empty order and fill it
	 * through the setters.
	 */
	public PaymentInfo() {
	}

	// Parcelable: PayDataRequest hands it to JlPaymentActivity in a Bundle under "pay_info"
	protected PaymentInfo(Parcel in) {
		// Reads must mirror writeToParcel line for line, because a Parcel carries no field names.
		// Swapping two lines, or adding a field on only one side, shifts every later value into
		// the wrong field.
		appid = in.readInt();
		appKey = in.readString();
		agent = in.readString();
		amount = in.readString();
		billno = in.readString();
		extrainfo = in.readString();
		subject = in.readString();
		istest = in.readString();
		roleid = in.readString();
		rolename = in.readString();
		rolelevel = in.readString();
		serverid = in.readString();
		uid = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(appid);
		dest.writeString(appKey);
		dest.writeString(agent);
		dest.writeString(amount);
		dest.writeString(billno);
		dest.writeString(extrainfo);
		dest.writeString(subject);
		dest.writeString(istest);
		dest.writeString(roleid);
		dest.writeString(rolename);
		dest.writeString(rolelevel);
		dest.writeString(serverid);
		dest.writeString(uid);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this field by its exact name when unparcelling. newArray lets it build
	 * typed arrays of orders.
	 */
	public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
		@Override
		public PaymentInfo createFromParcel(Parcel in) {
			return new PaymentInfo(in);
		}

		@Override
		public PaymentInfo[] newArray(int size) {
			return new PaymentInfo[size];
		}
	};
}
