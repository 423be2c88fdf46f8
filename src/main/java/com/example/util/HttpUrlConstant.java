/*
 * Collects the server endpoints used by the app as string constants, each built by appending a
 * fixed path to one base address. The base comes from the server.url system property and falls
 * back to the built-in default when the property is unset. Every value is computed once, when the
 * class is first initialized. So server.url must be set before any code touches this class;
 * changing the property afterwards leaves these strings unchanged.
 */
package com.example.util;

public class HttpUrlConstant {

	// 服务器地址：系统属性 server.url，未设置时为默认地址
	public static final String URL = System.getProperty("server.url",
			"http://203.0.113.10:8080/server");
	/**
	 * Every path starts with a slash, so the base must not end with one. A base ending in /server
	 * plus /app/user/register gives /server/app/user/register, but a trailing slash in server.url
	 * would give a double slash.
	 */
	public static final String ZC_DATA = URL + "/app/user/register";// 注册
	public static final String DL_DATA = URL + "/app/user/login";// 登录
	public static final String WJMM_DATA = URL + "/app/user/getpwd";// 忘记密码
	public static final String YZM_DATA = URL + "/app/user/verificationCode";// 验证码
	/**
	 * The second path segment names the server module (user, pay, goods, vehicle, driver,
	 * myfinance, order, departs, Mynotes, message, advertisement, news), which is the part to
	 * change when a module moves.
	 */
	public static final String ZFB_DATA = URL
			+ "/app/pay/alipay/Alipay_notify_url";// 支付宝充值
	public static final String YUE_DATA = URL + "/app/pay/alipay/payBybalance";// 余额支付
	public static final String HWLB_DATA = URL
			+ "/app/goods/getGoodsTitleAndroid";// 我的货物列表
	public static final String HWXQ_DATA = URL
			+ "/app/goods/getGoodsInformation";// 货物信息详情
	public static final String CLDWLB_DATA = URL
			+ "/app/vehicle/getMyVehicleDriverOfOrder";// 可用车辆和驾驶员
	/**
	 * Avatar upload and its confirmation use separate /app/user paths. The confirmation path is
	 * also the value of TJ_DATA further down.
	 */
	public static final String SCTX_DATA = URL
			+ "/app/user/avatarPhotoUplod";// 上传头像
	public static final String QRSC_DATA = URL + "/app/user/headPhotoUplod";// 确认上传
	public static final String MYCAR_DATA = URL + "/app/vehicle/getMyVehicle";// 我的车辆
	public static final String MYDRIVER_DATA = URL + "/app/driver/getMydriver";// 我的驾驶员
	public static final String FREEDRIVER_DATA = URL
			+ "/app/driver/getMydriverIsFreeAndAuth";// 我的驾驶员(筛选空闲)
	public static final String CXXX_DATA = URL + "/app/user/getUserInfo";// 查询我的信息
	public static final String XGXX_DATA = URL + "/app/user/editUserInfo";// 修改个人信息
	public static final String YUETX_DATA = URL
			+ "/app/myfinance/withdrawsCash";// 余额提现
	public static final String CWDDLB_DATA = URL
			+ "/app/myfinance/getMyFinance";// 财务订单
	public static final String ORDER_DATA = URL + "/app/order/saveOrder";// 下订单
	/**
	 * Several upload constants resolve to the same path string. Editing one of them does not
	 * change the others, so each must be updated separately.
	 */
	public static final String BDPIC_DATA = URL
			+ "/app/vehicle/policyPhotoUpload";// 保单pic
	public static final String XSZPIC_DATA = URL
			+ "/app/vehicle/policyPhotoUpload";// 行驶证
	public static final String YSPIC_DATA = URL
			+ "/app/vehicle/vehiclePhotoUpload";// 营运证
	public static final String QYRZ_DATA = URL
			+ "/app/user/enterpriseAuthentication";// 企业认证
	public static final String YYZZ_DATA = URL
			+ "/app/user/BusinessLicenceUplod";// 营业执照
	public static final String GRRZ_DATA = URL
			+ "/app/user/personAuthentication";// 个人认证
	public static final String SFZZM_DATA = URL
			+ "/app/user/idCardCorrectSideUpload";// 身份证正面
	public static final String SFZFM_DATA = URL
			+ "/app/user/idCardOppositeSideUplod";// 身份证反面
	public static final String JGDMZ_DATA = URL
			+ "/app/user/OrganizCodeCertificateUplod";// 机构组织证
	public static final String SWDJ_DATA = URL
			+ "/app/user/TaxRegistCertificateUpload";// 税务登记证
	public static final String CYZZM_DATA = URL
			+ "/app/driver/qualiCertificateCorrectSideUpload";// 从业证
	public static final String CYZFM_DATA = URL
			+ "/app/driver/qualiCertificateOppositeSideUplod";
	public static final String ADDCAR_DATA = URL
			+ "/app/vehicle/vehicleAuthentication";// 添加车辆
	public static final String ADDDRIVER_DATA = URL
			+ "/app/driver/driverAuthentication";// 添加驾驶员
	public static final String JSZZM_DATA = URL
			+ "/app/driver/drivingLicenseCorrectSideUpload";// 驾驶证正面
	public static final String JSZFM_DATA = URL
			+ "/app/driver/drivingLicenseOppositeSideUpload";// 驾驶证反面
	/**
	 * Order image uploads go to /app/order, while departure image uploads use the /app/departs
	 * path in CZFBPIC_DATA.
	 */
	public static final String XQPIC_DATA = URL + "/app/order/uploadImg";// 图片
	public static final String FBCY_DATA = URL + "/app/departs/saveDeparts";// 发布出运
	public static final String ZCLB_DATA = URL
			+ "/app/departs/getDepartsTitleAndroid";// 出运列表
	public static final String ZCXQ_DATA = URL
			+ "/app/departs/getDepartsInformation";// 出运详情
	public static final String SCCD_DATA = URL + "/app/departs/deleteDeparts";// 删除出运
	public static final String GXCD_DATA = URL + "/app/departs/updateDeparts";// 更新出运
	/**
	 * SELECT_DATA and REVISE_DATA hold the same order-state path, so either name reaches the same
	 * endpoint.
	 */
	public static final String SELECT_DATA = URL
			+ "/app/order/updateOrderState";// 更新订单状态
	public static final String DELET_DATA = URL
			+ "/app/Mynotes/deleteMynotes";// 删除便签
	public static final String REVISE_DATA = URL
			+ "/app/order/updateOrderState";// 更新订单状态
	public static final String QUERY_DATA = URL
			+ "/app/myfinance/getRechargeTitle";// 充值记录
	public static final String QUERYTX_DATA = URL
			+ "/app/myfinance/getWithdrawalsTitle";// 提现记录
	public static final String ADDBANK_DATA = URL
			+ "/app/myfinance/addMyBank";// 添加银行账号
	public static final String ADDBQ_DATA = URL
			+ "/app/Mynotes/insertMynotes";// 添加便签
	/**
	 * The delete endpoints for vehicles, drivers and bank accounts sit beside the matching list
	 * and add paths of the same module.
	 */
	public static final String DELETECAR_DATA = URL
			+ "/app/vehicle/deleMyVehicle";// 删除车辆
	public static final String DELETEDRIVER_DATA = URL
			+ "/app/driver/deleMydriver";// 删除司机
	public static final String DELETEBANK_DATA = URL
			+ "/app/myfinance/deleteMyBank";// 删除银行账号
	public static final String CZFBPIC_DATA = URL
			+ "/app/departs/uploadImg";// 图片（出运）
	public static final String LCAR_DATA = URL
			+ "/app/vehicle/certifiedFree";// 空闲车辆
	public static final String BQLB_DATA = URL
			+ "/app/Mynotes/getMynotes";// 便签列表
	public static final String CLLX_DATA = URL
			+ "/app/vehicle/getVehicleType";// 车辆类型
	public static final String AMEND_DATA = URL
			+ "/app/Mynotes/updateMynotes";// 更新便签
	public static final String BANKLB_DATA = URL
			+ "/app/myfinance/getMyBank";// 银行账号
	public static final String TJ_DATA = URL + "/app/user/headPhotoUplod";// 提交头像
	public static final String NEWS_DATA = URL + "/app/message/getMessage";// 消息通知
	public static final String NEWSXQ_DATA = URL
			+ "/app/message/getMessageInformation";// 消息详情
	public static final String CLPIC_DATA = URL
			+ "/app/vehicle/vehiclePhotoUpload";// 上传车辆图片
	public static final String XSORDER_DATA = URL
			+ "/app/order/getOrderTitle";// 我的订单列表
	public static final String ORDERXQ_DATA = URL
			+ "/app/order/getOrderInformation";// 订单详情
	public static final String GG_DATA = URL
			+ "/app/advertisement/getAdvertisementTitle";// 广告列表
	public static final String GGXQ_DATA = URL
			+ "/app/advertisement/getAdvertisementInformation";// 广告详情
	/**
	 * News, like messages and advertisements, uses one endpoint for the title list and another for
	 * a single item's information.
	 */
	public static final String XWLB_DATA = URL + "/app/news/getNewsTitle";// 新闻列表
	public static final String XWXQ_DATA = URL
			+ "/app/news/getNewsInformation";// 新闻详情

	// 微信支付
	public static final String B_WX_DATA = URL
			+ "/app/pay/weixin/saveprepay";

}
