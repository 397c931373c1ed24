/*
 * Carries one payment's order id, amount, time and channel type as plain strings; Util.payInfo
 * copies each field into the JSON report it uploads, and since JSONObject.put drops a null value,
 * a field left unset is left out of that report.
 */
package com.zalbenia.entity;

public class OrderInfo {
	private String order_id;
	private String pay;
	private String pay_time;
	private String pay_type;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
}
