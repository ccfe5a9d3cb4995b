package com.lanmera.sdk.model;

public class CustomerInfo {
	private String url;			
	private String qq;	        
	private String email;		
	private String emsCnpl;	    
	private String phone;	    
	public String getEmail() {
		return email;
	}
	public String getEmsCnpl() {
		return emsCnpl;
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
	public void setEmsCnpl(String emsCnpl) {
		this.emsCnpl = emsCnpl;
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
		return "CustomerInfo{\n" +
				"url='" + url + '\n' +
				", qq='" + qq + '\n' +
				", email='" + email + '\n' +
				", emsCnpl='" + emsCnpl + '\n' +
				", phone='" + phone + '\n' +
				'}';
	}
}
