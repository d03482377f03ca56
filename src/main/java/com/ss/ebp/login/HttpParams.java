/*
 * Maps request parameter names to the exact key strings sent to the server, with one nested class
 * per request. Callers read a field such as Login.password to get its key, here "passwd", so a
 * Java field name and its wire key can differ. Several groups repeat the same keys, such as pageNo
 * and pageSize for paged lists, and some groups declare no keys at all. Every field is a mutable
 * public static String, so assigning one at runtime changes that key for every later reader.
 */
package com.ss.ebp.login;

/***
 * 网络请求的http参数
 */
public class HttpParams {

	/*** 登录*/
	public static class Login {
		/**
		 * The login user name is sent under the key "email", not "username".
		 */
		public static String userName = "email";
		/**
		 * Sent as "passwd"; Register.password uses the same key.
		 */
		public static String password = "passwd";
		public static String token = "token";
		public static String type = "type";
	}

	/*** 注册*/
	public static class Register {
		/**
		 * Registration reuses the login keys "email" and "passwd" and adds "vender".
		 */
		public static String userName = "email";
		public static String password = "passwd";
		public static String vender = "vender";
	}

	/*** 获取用户登录信息*/
	public static class GetUserInfo {
	}

	/*** 重新设置密码*/
	public static class ModifyLoginPwd {
		public static String email = "email";
		/**
		 * Shortened on the wire to "oldpass" and "newpass", unlike ModifyPayPwd's "oldPassword"
		 * and "newPassword".
		 */
		public static String oldpassword = "oldpass";
		public static String newPassword = "newpass";
	}

	/*** 重新设置密码*/
	public static class ForgetLoginPwd {
		/**
		 * Only the email key is listed for this request.
		 */
		public static String email = "email";
	}

	/*** 设置支付密码*/
	public static class SetPayPwd {
		/**
		 * The pay-password keys are spelled out in full, unlike the "passwd" key used for login.
		 */
		public static String password = "password";
		public static String authCode = "authCode";
	}

	/*** 修改支付密码*/
	public static class ModifyPayPwd {
		public static String oldPassword = "oldPassword";
		public static String newPassword = "newPassword";
	}

	/*** 反馈*/
	public static class Feedback {
		public static String type = "type";
		public static String content = "content";
	}

	/*** 按条件搜索商品*/
	public static class GetProductList {
		/**
		 * SearchProductList below shares the price, order and paging keys, but replaces the
		 * category, brand, promotion, tag and sale filters with "keyword".
		 */
		public static String productCategoryId = "productCategoryId";
		public static String brandId = "brandId";
		public static String promotionId = "promotionId";
		public static String startPrice = "startPrice";
		public static String endPrice = "endPrice";
		public static String orderType = "orderType";
		public static String tagIds = "tagIds";
		public static String saleType = "saleType";
		/**
		 * pageNo and pageSize recur with this exact spelling in every paged group below.
		 */
		public static String pageNo = "pageNo";
		public static String pageSize = "pageSize";

	}
	public static class guessYourLike{
		public static String productCategoryId = "productCategoryId";
	}
	/*** 关键字搜索商品接口*/
	public static class SearchProductList {
		public static String keyword = "keyword";
		public static String startPrice = "startPrice";
		public static String endPrice = "endPrice";
		public static String orderType = "orderType";
		public static String pageNo = "pageNo";
		public static String pageSize = "pageSize";

	}

	/*** 取消订单*/
	public static class ProductCancel {
		/**
		 * Cancelling identifies the order by the key "sn".
		 */
		public static String sn = "sn";
	}

	/*** 获取商品详情*/
	public static class GetProductDetail {
		public static String id = "id";
	}

	/*** 搜索建议*/
	public static class GetSuggestList {
		public static String query = "query";
		public static String limit = "limit";
	}
	
	//以下为获取pid所需参数
	public static class GetPIDHttp {
		/**
		 * uid, token and did form one set; GetStatusHttp swaps did for pid.
		 */
		public static String uid = "uid";
		public static String token = "token";
		public static String did = "did";
	}

	//以下为获取状态所需参数
	public static class GetStatusHttp {
		public static String pid = "pid";
		public static String uid = "uid";
		public static String token = "token";
	}
	
	//以下为长连接所需参数
	public static class LongConnectHttp {
		public static String uid = "uid";
		public static String token = "token";
	}

	/*** 检查连通性验证参数*/
	public static class Send_Http_Check_Status {
		public static String uid = "uid";
		public static String sid = "sid";
		public static String cmd = "cmd";
	}


	/*** 获取特价促销/新品上市*/
	public static class GetHotList {
		/**
		 * GetHotList, GetHeadList, GetOtherList and GetNewList hold the same pageNo and pageSize
		 * pair.
		 */
		public static String pageNo = "pageNo";
		public static String pageSize = "pageSize";
	}

	/*** 获取首页广告*/
	public static class GetHeadList {
		public static String pageNo = "pageNo";
		public static String pageSize = "pageSize";
	}
	
	/*** 获取其他广告*/
	public static class GetOtherList {
		public static String pageNo = "pageNo";
		public static String pageSize = "pageSize";
	}
	
	/*** 获取特价促销/新品上市*/
	public static class GetNewList {
		public static String pageNo = "pageNo";
		public static String pageSize = "pageSize";
	}
	
	/*** 消息列表*/
	public static class GetMessageList {
		public static String pageNo = "pageNo";
		public static String pageSize = "pageSize";
	}
	/*** 配送方式列表*/
	public static class GetShippingMethodList {
		public static String pageNo = "pageNo";
		public static String pageSize = "pageSize";
	}
	
	/*** 支付方式列表*/
	public static class GetPaymentMethodList {
		public static String pageNo = "pageNo";
		public static String pageSize = "pageSize";
	}
	
	
	/*** 订单列表*/
	public static class GetOrderList {
		/**
		 * Three status filter keys followed by the paging pair.
		 */
		public static String orderStatus = "orderStatus";
		public static String paymentStatus = "paymentStatus";
		public static String shippingStatus = "shippingStatus";
		public static String pageNo = "pageNo";
		public static String pageSize = "pageSize";
	}
	
	
	/*** 收货地址*/
	public static class UpdateAddress {
		/**
		 * Same keys as AddAddress, plus the "id" of the address being updated.
		 */
		public static String id = "id";
		public static String consignee = "consignee";
		public static String mobile = "mobile";
		public static String address = "address";
		public static String areaId = "areaId";
		public static String sendWhere = "sendWhere";
		public static String zipCode = "zipCode";
		public static String isDefault = "isDefault";
	}
	/*** 添加收货地址*/
	public static class AddAddress {
		public static String consignee = "consignee";
		public static String mobile = "mobile";
		public static String address = "address";
		public static String areaId = "areaId";
		public static String sendWhere = "sendWhere";
		public static String zipCode = "zipCode";
		public static String isDefault = "isDefault";
		
	}
	/*** 删除收货地址*/
	public static class DeleteAddress {
		/**
		 * Names the address by "receiverId", not by the "id" key used in UpdateAddress.
		 */
		public static String receiverId = "receiverId";
	}
	
	/*** 心愿单*/
	public static class GetFavoriteList {
		public static String pageNo = "pageNo";
		public static String pageSize = "pageSize";
	}
	
	/*** 添加心愿单*/
	public static class FavoriteAdd {
		public static String productId = "productId";
	}
	

	/*** 移除心愿单*/
	public static class FavoriteRemove {
		/**
		 * FavoriteRemove, FavoriteExist and FavoriteDelete all carry only "productId".
		 */
		public static String productId = "productId";
	}
	
	/*** 心愿单是否存在此商品*/
	public static class FavoriteExist {
		public static String productId = "productId";
	}
	
	/*** 删除心愿单*/
	public static class FavoriteDelete {
		public static String productId = "productId";
	}
	
	/*** 收货地址*/
	public static class GetAddressList {
		public static String pageNo = "pageNo";
		public static String pageSize = "pageSize";
	}
	
	/*** 品牌*/
	public static class GetBrandList {
		public static String pageNo = "pageNo";
		public static String pageSize = "pageSize";
	}
	
	/*** 添加商品*/
	public static class AddCartItem {
		public static String productId = "productId";
		public static String quantity = "quantity";
	}
	
	
	/*** 获取购物车条目*/
	public static class GetCartItemList {
		public static String pageNo = "pageNo";
		public static String pageSize = "pageSize";
	}
	
	/*** 修改购物车条目*/
	public static class ModifyCartQuantity {
		public static String quantity = "quantity";
		/**
		 * Names the cart entry by "cartItemId" together with its new "quantity".
		 */
		public static String cartItemId = "cartItemId";
	}
	
	/*** 删除购物车条目*/
	public static class DeleteCartItem {
		/**
		 * A single key spelled "ids", in the plural.
		 */
		public static String ids = "ids";
	}
	
	/*** 清序购物车条目*/
	public static class CleanCart {
	}
	
	/*** 创建生成订单*/
	public static class CreateOrder {
		/**
		 * Shares the receiver, payment, shipping, code, invoice, balance and memo keys with
		 * CreateOrderFromCart; this group adds productId and quantity.
		 */
		public static String receiverId = "receiverId";
		public static String paymentMethodId = "paymentMethodId";
		public static String shippingMethodId = "shippingMethodId";
		public static String code = "code";
		public static String isInvoice = "isInvoice";
		public static String invoiceTitle = "invoiceTitle";
		public static String useBalance = "useBalance";
		public static String memo = "memo";
		public static String productId = "productId";
		public static String quantity = "quantity";
	}
	
	/*** 创建通过购物车方式生成的订单*/
	public static class CreateOrderFromCart {
		public static String receiverId = "receiverId";
		public static String paymentMethodId = "paymentMethodId";
		public static String shippingMethodId = "shippingMethodId";
		public static String code = "code";
		public static String isInvoice = "isInvoice";
		public static String invoiceTitle = "invoiceTitle";
		public static String useBalance = "useBalance";
		public static String memo = "memo";
		/**
		 * Takes the place of CreateOrder's productId and quantity keys.
		 */
		public static String cartItemIds = "cartItemIds";
	}
	
	/**
	 * AdHotListParams and AdNewListParams declare no keys.
	 */
	public static class AdHotListParams{}
	public static class AdNewListParams{}
	/** 收获地址*/
	public static class GetProvince{}
	public static class GetArea{
		/**
		 * GetChildCategory also uses "parentId", together with "count".
		 */
		public static String parentId = "parentId";
	}
	
	public static class ValidAuthCode {
		/**
		 * Uses the same "authCode" spelling as SetPayPwd.
		 */
		public static String mobile = "mobile";
		public static String authCode = "authCode";
	}
	
	/**
	 * Declares no keys, like GetUnreadMessageCount below.
	 */
	public static class GetScreenList {
	}
	
	public static class GetUnreadMessageCount {
	}
	public static class GetRootCategory {
		public static String count = "count";
	}
	public static class GetChildCategory {
		public static String parentId = "parentId";
		public static String count = "count";
	}


}
