package com.zalbenia.entity;

public class Constants {
	/** 渠道号: three characters, so that PayService's order code is 24 long */
	public static String zalbeniaChannel = "001";
	public static String orderID = "";
	public static int price;
	/** 1 MM, 2 移动基地, 3 联通, 4 电信, 0 none */
	public static int payType;
	/** MM计费的appid和appkey; with no appid China Mobile pays through the game base */
	public static String mmAppId = "";
	public static final String mmAppKey = "";
	public static final String appId = "YOUR_APP_ID";
	public static final String url = "http://api.app.example/single_act.php";
}
