/*
 * Defines the server address and the full request URL for each account, product, cart, order,
 * address, favorite, message and advertisement call. Every URL is BASE_URL followed by an endpoint
 * path, and BASE_URL is taken from HOME. The fields are plain static Strings computed once, in
 * declaration order, when the class is initialised. Reassigning HOME or BASE_URL at runtime
 * therefore does not update the URLs already built.
 */
package com.ss.ebp.login;

public class HttpConfig {

	/**
	 * Server root; every endpoint URL below begins with it through BASE_URL.
	 */
	public static String HOME = "http://www.shop.example";
	public static String PATH = "/mall/api/";
	
	/**
	 * Declared before the URL fields because they read it while the class initialises from top to
	 * bottom; Java rejects reading a field declared further down by its simple name.
	 */
	public static String BASE_URL = HOME;

	/**
	 * Kept alongside the URLs but not joined into any URL built in this class.
	 */
	public static String SignKey = "key=YOUR_SIGN_KEY";
	
	
	/**
	 * Each URL is the plain concatenation of BASE_URL and a path, so every path must begin with a
	 * slash to form a valid address.
	 */
	public static String MEMBER_SENDAUTHCODE_URL = BASE_URL + "/user/code.json";// 发送验证码
	public static String SET_NEW_PASSWORD = BASE_URL + "/user/reset.json"; //找回密码
	public static String LOGIN_URL = BASE_URL + "/user/login.json";// 登入
	public static String LOGOUT_URL = BASE_URL + "/user/login.json";//登出
	public static String REGISTER_URL = BASE_URL + "/user/register.json";// 注册
	/**
	 * From here on most paths carry no .json suffix, unlike the /user and /goods ones; each string
	 * is sent exactly as written.
	 */
	public static String MODIFY_PASSWORD_URL = BASE_URL + "/member/modifyPwd";// 修改密码
	public static String RESET_PASSWORD_URL = BASE_URL + "/member/resetPwd";// 重置密码
	public static String RESET_SHOPPING_URL = BASE_URL + "/goods/select.json";// 获取购物车商品列表
	public static String RECEIVER_LIST_URL = BASE_URL + "/receiver/list";// 获取提货人地址列表
	public static String RECEIVER_ADD_URL = BASE_URL + "/receiver/add";// 添加收货地址
	public static String RECEIVER_UPDATE_URL = BASE_URL + "/receiver/update";// 更新提货地址

	public static String RECEIVER_DETAIL_URL = BASE_URL + "/receiver/detail";// 收货地址详情

	public static String RECEIVER_DELETE_URL = BASE_URL + "/receiver/delete";// 删除提货地址

	/**
	 * Split across two source lines, but the concatenation still yields one string: BASE_URL
	 * followed by /productCategory/findRoots.
	 */
	public static String PRODUCTCATEGORY_FINDROOTS_URL = BASE_URL
			+ "/productCategory/findRoots";// 查找根级分类商品

	public static String PRODUCTCATEGORY_FINDCHILDREN_URL = BASE_URL
			+ "/productCategory/findChildren";// 查找商品

	public static String BRAND_LIST_URL = BASE_URL + "/brand/list";// 获取品牌列表

	public static String FAVORITE_ADD_URL = BASE_URL + "/favorite/add";// 商品添加心愿单

	public static String FAVORITE_EXIST_URL = BASE_URL + "/favorite/isExist";// 商品是否在心愿单中

	public static String FAVORITE_LIST_URL = BASE_URL + "/favorite/list";// 获取心愿单列表

	public static String FAVORITE_DELETE_URL = BASE_URL + "/favorite/delete";// 删除心愿单列表

	public static String UNREAD_MESSAGE_COUNT_URL = BASE_URL
			+ "/message/unreadCount";// 获取未读消息数量

	public static String MESSAGE_LIST_URL = BASE_URL + "/message/list";// 获取消息列表

	public static String MESSAGE_DETAIL_URL = BASE_URL + "/message/detail";// 消息详情

	public static String PAYPASSWORD_SETING_URL = BASE_URL
			+ "/payPassword/seting";// 设置支付密码

	public static String PAYPASSWORD_MODIFYPWD_URL = BASE_URL
			+ "/payPassword/modifyPwd";// 修改支付密码
	
	public static String MEMBER_UPLOADHEAD_URL = BASE_URL + "/member/uploadHead";
	
	public static String FEEDBACK_ADD_URL = BASE_URL + "/feedback/add";	//用户反馈

	public static String MEMBER_SHOWMEMBER_URL = BASE_URL+ "/member/showMember";	//用户详情
	
	//购物中心相关接口
	public static String SHIPPINGMETHOD_LIST_URL = BASE_URL + "/shippingMethod/list";//配送方式列表
	public static String ORDER_LIST_URL = BASE_URL + "/order/list";//订单列表
	public static String ORDER_VIEW_URL = BASE_URL + "/order/view";//订单查看
	
	public static String DEPOSIT_LIST_URL = BASE_URL + "/deposit/list";//预存款查看
	public static String DEPOSIT_VIEW_URL = BASE_URL + "/deposit/view";//预存款详细信息查看
	
	
	//购物流程相关接口
	
	public static String CART_LIST_URL = BASE_URL + "/cart/list";//获取购物车条目列表
	public static String CART_ADD_URL = BASE_URL +"/cart/add";// 添加商品到购物车
	public static String CART_MODIFYQUANTITY_URL = BASE_URL + "/cart/modifyQuantity";//修改购物车数量
	public static String CART_DELETE_URL = BASE_URL + "/cart/delete";// 删除购物车条目
	
	/**
	 * Compare the key sets in HttpParams.CreateOrder (productId, quantity) and CreateOrderFromCart
	 * (cartItemIds), which otherwise share the same order keys.
	 */
	public static String ORDER_CREATE_URL = BASE_URL + "/order/create";
	public static String ORDER_CARTCREATE_URL = BASE_URL + "/order/cartCreate";
	
	public static String SEARCH_SUGGEST_URL = BASE_URL + "/product/searchSuggest";
	
	//产品列表
	public static String PRODUCT_LIST_URL = BASE_URL + "/product/list";
	public static String SEARCH_PRODUCT_LIST_URL = BASE_URL + "/product/search";
	public static String PRODUCT_DETAIL_URL = BASE_URL + "/product/detail";//获取商品信息
	
	public static String AD_HOTLIST_URL = BASE_URL + "/ad/hotList";//获取热门分类
	public static String AD_NEWLIST_URL = BASE_URL + "/ad/newList";//获取新品
	public static String AD_BRANDLIST_URL = BASE_URL + "/ad/brandList";//获取推荐品牌
	public static String AD_HEADLIST_URL = BASE_URL + "/ad/headList";//获取首页广告
	public static String AD_OTHERLIST_URL = BASE_URL + "/ad/otherList";//获取商品页广告
	
	/** 促销*/
	public static String PROMOTION_SNAPUP_URL = BASE_URL + "/promotion/snapUp";

	/** 收货地址*/
	public static String GET_PROVINCE_LIST_URL = BASE_URL + "/area/provinceList";
	public static String GET_CHILD_AREA_LIST_URL = BASE_URL + "/area/findChilds";
	/** 验证码.*/
	public static String MEMBER_VALIDAUTHCODE = BASE_URL + "/member/validAuthCode";

	/** 筛选.*/
	public static String PRODUCT_SCREENLIST_URL = BASE_URL +"/product/screenList";
	
	/** 支付方式*/
	public static String PAYMENTMETHOD_LIST_URL = BASE_URL +"/paymentMethod/list";
	public static String ORDER_CANCEL_URL = BASE_URL + "/order/cancel";
	
	/** 猜你喜欢*/
	public static String PRODUCT_GUESSYOULIKE_URL = BASE_URL +"/product/guessYouLike";

	
}
