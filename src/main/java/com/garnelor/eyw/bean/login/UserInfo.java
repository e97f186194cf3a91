/*
 * Holds a login result and the user's linked accounts as Gson-mapped data with getters and
 * setters, so code can read a parsed response and also change or build one.
 */
package com.garnelor.eyw.bean.login;

import com.google.gson.annotations.SerializedName;

public class UserInfo {

	@SerializedName("customerToken")
	private String customerToken;
	/**
	 * A boxed Boolean that is null when the key is absent; unboxing it into a boolean then throws
	 * NullPointerException, so test for null first.
	 */
	@SerializedName("isFirstLogin")
	private Boolean isFirstLogin;

	@SerializedName("ding")
	private Ding ding;

	@SerializedName("phone")
	private Phone phone;

	@SerializedName("wechat")
	private Wechat wechat;

	@SerializedName("custShortName")
	private String custShortName;

	/**
	 * Stored apart from customerToken; setting one does not touch the other.
	 */
	@SerializedName("token")
	private String token;

	public void setDing(Ding ding){
		this.ding = ding;
	}

	public Ding getDing(){
		return ding;
	}

	public void setPhone(Phone phone){
		this.phone = phone;
	}

	public Phone getPhone(){
		return phone;
	}

	public void setWechat(Wechat wechat){
		this.wechat = wechat;
	}

	public Wechat getWechat(){
		return wechat;
	}

	public void setCustShortName(String custShortName){
		this.custShortName = custShortName;
	}

	public String getCustShortName(){
		return custShortName;
	}

	public void setToken(String token){
		this.token = token;
	}

	public String getToken(){
		return token;
	}

	public String getCustomerToken() {
		return customerToken;
	}

	public void setCustomerToken(String customerToken) {
		this.customerToken = customerToken;
	}

	public Boolean getIsFirstLogin() {
		return isFirstLogin;
	}

	public void setIsFirstLogin(Boolean isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}
}
