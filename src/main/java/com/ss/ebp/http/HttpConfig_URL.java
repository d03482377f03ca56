/*
 * Holds the server endpoints used by the HTTP helpers. Two base addresses are read from JVM system
 * properties, with defaults when a property is unset. Every other URL is a public static String
 * built by appending a fixed path to one of the two bases. Only LONG_Connection_URL uses
 * LONG_BASE_URL; the rest use BASE_URL. GET_Status_URL and SEND_HTTPCONTROL_URL resolve to the
 * same /devctrl path, and UPDATE_URL already carries a platform=android query string.
 */
package com.ss.ebp.http;

/**
 * The fields are not final and are computed once when the class is initialized, so reassigning
 * BASE_URL later changes none of the derived URLs; each one would have to be reassigned itself.
 * The two base fields must stay declared above every field built from them, because the derived
 * fields read them by simple name during initialization.
 */
public class HttpConfig_URL {
    /**
     * System.getProperty returns the default when melsarel.cloud.url is unset. The property must
     * therefore be set before this class is first loaded for it to affect any URL here.
     */
    public static String BASE_URL = System.getProperty("melsarel.cloud.url", "http://cloud.example:8080");
    /**
     * Same lookup for the long-connection host under melsarel.cloud.long.url, defaulting to port
     * 8100 instead of 8080; only LONG_Connection_URL is derived from it.
     */
    public static String LONG_BASE_URL = System.getProperty("melsarel.cloud.long.url", "http://cloud.example:8100");
    /**
     * 用户登录
     */
    public static String LOGIN_URL = BASE_URL + "/login";
    /**用户注册
     * */
    public static String REGISTER_URL = BASE_URL + "/register";
    /**修改密码
     * */
    public static String MODIFY_PASSWORD_URL = BASE_URL + "/chgpass";
    /**忘记密码
     * */
    public static String Forget_PASSWORD_URL = BASE_URL + "/forgetpass";
    /**检查软件是否更新
     * 
     * */
    public static String UPDATE_URL=BASE_URL+"/appversion?platform=android";
    /**长链接
     * */
    public static String LONG_Connection_URL=LONG_BASE_URL+"/link";
    /**用UID获取设备PID
     * */
    public static String GET_PID_URL=BASE_URL+"/devfind";
    /**获取设备状态
     * */
    public static String GET_Status_URL=BASE_URL+"/devctrl";
    /**发送http 控制commond
     * */
    public static String SEND_HTTPCONTROL_URL=BASE_URL+"/devctrl";
    /**收货地址管理.列表
     */
    public static String RECEIVER_LIST_URL = BASE_URL + "/receiver/list";
    /**收货地址管理.添加
     */
    public static String RECEIVER_ADD_URL = BASE_URL + "/receiver/add";
    /**收货地址管理.修改
     */
    public static String RECEIVER_UPDATE_URL = BASE_URL + "/receiver/update";
    /**收货地址管理.详情
     */
    public static String RECEIVER_DETAIL_URL = BASE_URL + "/receiver/detail";
    /**收货地址管理.删除
     */
    public static String RECEIVER_DELETE_URL = BASE_URL + "/receiver/delete";


    /**获取专柜/获取分类.获取所有顶级分类
     */
    public static String PRODUCTCATEGORY_FINDROOTS_URL = BASE_URL + "/productCategory/findRoots";
    /**获取专柜/获取分类.获取子分类
     */
    public static String PRODUCTCATEGORY_FINDCHILDREN_URL = BASE_URL + "/productCategory/findChildren";
    /**品牌列表
     */
    public static String BRAND_LIST_URL = BASE_URL + "/brand/list";
    /**收藏管理.添加
     */
    public static String FAVORITE_ADD_URL = BASE_URL + "/favorite/add";
    /**收藏管理.判断否已收藏
     */
    public static String FAVORITE_EXIST_URL = BASE_URL + "/favorite/isExist";
    /**收藏管理.删除
     */
    public static String FAVORITE_DELETE_URL = BASE_URL + "/favorite/delete";
    /**收藏管理.列表
     */
    public static String FAVORITE_LIST_URL = BASE_URL + "/favorite/list";
    /**消息中心.未读消息数量
     */
    public static String UNREAD_MESSAGE_COUNT_URL = BASE_URL + "/message/unreadCount";
    /**消息中心.消息列表
     */
    public static String MESSAGE_LIST_URL = BASE_URL + "/message/list";
    /**消息中心.消息详情
     */
    public static String MESSAGE_DETAIL_URL = BASE_URL + "/message/detail";
    /**支付密码.设置
     */
    public static String PAYPASSWORD_SETING_URL = BASE_URL + "/payPassword/seting";
    /**支付密码.修改密码
     */
    public static String PAYPASSWORD_MODIFYPWD_URL = BASE_URL + "/payPassword/modifyPwd";
    /**上传图像
     */
    public static String MEMBER_UPLOADHEAD_URL = BASE_URL + "/member/uploadHead";
    /**意见反馈
     */
    public static String FEEDBACK_ADD_URL = BASE_URL + "/feedback/add";
    /**获取个人信息
     */
    public static String MEMBER_SHOWMEMBER_URL = BASE_URL + "/member/showMember";
    /**获取配送方式
     */
    public static String SHIPPINGMETHOD_LIST_URL = BASE_URL + "/shippingMethod/list";
    /**我的订单
     */
    public static String ORDER_LIST_URL = BASE_URL + "/order/list";
    /**获取订单详情
     */
    public static String ORDER_VIEW_URL = BASE_URL + "/order/view";
    /**我的账户.账户明细
     */
    public static String DEPOSIT_LIST_URL = BASE_URL + "/deposit/list";
    /**我的账户.详情
     */
    public static String DEPOSIT_VIEW_URL = BASE_URL + "/deposit/view";
    /**购物车管理.列表
     */
    public static String CART_LIST_URL = BASE_URL + "/cart/list";
    /**购物车管理.添加
     */
    public static String CART_ADD_URL = BASE_URL + "/cart/add";
    /**购物车管理.修改数量
     */
    public static String CART_MODIFYQUANTITY_URL = BASE_URL + "/cart/modifyQuantity";
    /**购物车管理.删除
     */
    public static String CART_DELETE_URL = BASE_URL + "/cart/delete";
    /**订单管理.创建
     */
   public static String ORDER_CREATE_URL = BASE_URL + "/order/create";
    /**订单管理.从购物车创建
     */
    public static String ORDER_CARTCREATE_URL = BASE_URL + "/order/cartCreate";
    /**商品管理.商品搜索建议
     */
    public static String SEARCH_SUGGEST_URL = BASE_URL + "/product/searchSuggest";
    /**商品列表
     */
    public static String PRODUCT_LIST_URL = BASE_URL + "/product/list";
    /**商品管理.获取搜索商品列表
     */
    public static String SEARCH_PRODUCT_LIST_URL = BASE_URL + "/product/search";
    /**商品管理.获取商品详情
     */
    public static String PRODUCT_DETAIL_URL = BASE_URL + "/product/detail";
    /**广告管理.获取热销列表
     */
    public static String AD_HOTLIST_URL = BASE_URL + "/ad/hotList";
    /**广告管理.获取最新列表
     */
    public static String AD_NEWLIST_URL = BASE_URL + "/ad/newList";
    /**广告管理.获取品牌列表
     */
    public static String AD_BRANDLIST_URL = BASE_URL + "/ad/brandList";
    /**广告管理.获取头条列表
     */
    public static String AD_HEADLIST_URL = BASE_URL + "/ad/headList";
    /**广告管理.获取其他列表
     */
    public static String AD_OTHERLIST_URL = BASE_URL + "/ad/otherList";
    /**抢购.获取列表
     */
    public static String PROMOTION_SNAPUP_URL = BASE_URL + "/promotion/snapUp";
    /**地址管理.获取省列表
     */
    public static String GET_PROVINCE_LIST_URL = BASE_URL + "/area/provinceList";
    /**地址管理.获取下级地区列表
     */
    public static String GET_CHILD_AREA_LIST_URL = BASE_URL + "/area/findChilds";
    /**用户管理.校验验证码
     */
    public static String MEMBER_VALIDAUTHCODE=BASE_URL+"/member/validAuthCode";
    /**商品管理.商品筛选列表
     */
    public static String PRODUCT_SCREENLIST_URL=BASE_URL+"/product/screenList";
    /**获取支付方式列表
     */
    public static String PAYMENTMETHOD_LIST_URL=BASE_URL+"/paymentMethod/list";
    /**订单管理.取消订单
     */
    public static String ORDER_CANCEL_URL=BASE_URL+"/order/cancel";
    /**商品管理.猜你喜欢
     */
    public static String PRODUCT_GUESSYOULIKE_URL=BASE_URL+"/product/guessYouLike";
}
