package com.example.huigaoer;

/**
 * 与服务器约定的 3DES 密钥（各 24 个字符）
 */
public class ConstantTools {
	// 余额提现
	public static final String withdrawsCashkey = "withdrawsCash0key0000000";
	// 微信预支付
	public static final String weixinJsonkey = "weixinPrepay0key00000000";
	// 余额支付
	public static final String payBybalancekey = "payBybalance0key00000000";
}
