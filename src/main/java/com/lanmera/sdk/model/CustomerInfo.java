/*
 * Mutable holder for five contact strings, with plain getters and setters and a multi-line
 * toString. No field is validated or defaulted, so any of them may be null until its setter is
 * called.
 */
package com.lanmera.sdk.model;

public class CustomerInfo {
	private String url;			
	private String qq;	        
	private String email;		
	private String weChat;	    
	private String phone;	    
	public String getEmail() {
		return email;
	}
	public String getWeChat() {
		return weChat;
	}
	public String getPhone() {
		return phone;
	}
	public String getQq() {
		return qq;
	}
	public String getUrl() {
		return url;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setWeChat(String weChat) {
		this.weChat = weChat;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// Each field goes on its own line after a newline, and a field that was never set prints
		// as the text null.
		return "CustomerInfo{\n" +
				"url='" + url + '\n' +
				", qq='" + qq + '\n' +
				", email='" + email + '\n' +
				", weChat='" + weChat + '\n' +
				", phone='" + phone + '\n' +
				'}';
	}
}
