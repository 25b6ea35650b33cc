/*
 * Builds the request URLs that the app sends to its shop server. Every method and most fields
 * start from BASE_SERVER and append further "&name=value" pairs, mainly an op and often an act.
 * Methods take the changing values as arguments and build a fresh string on each call. Static
 * fields are concatenated once, when the class loads, and either end in an open "name=" for the
 * caller to append a value or carry #name# tokens that nothing here replaces. Only ApplySettled
 * sends its arguments through encode; every other builder appends its values exactly as given.
 */
package com.brilevio.weistore.uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Path {
	/**
	 * Already holds the query's "?" and a first parameter, so every builder appends only
	 * "&"-prefixed pairs. It is a mutable static: the fields below copy its value during class
	 * initialisation, so reassigning it later changes what the methods return but not the
	 * precomputed fields.
	 */
	public static String BASE_SERVER = "https://shop.example/app/app.php?verify=YOUR_VERIFY_KEY";

	// ************************ 图片入口 Begin ****************************//
	public static String Image_base = "https://shop.example/";

	// ************************图片入口 End
	// ****************************//

	public static String HOMEShufflFigure() {// 首页轮播广告位
		// Takes no arguments, so the URL is the same on every call, with the position name written
		// as literal text in the string.
		return BASE_SERVER + "&op=ad&position_name=首页轮播广告位&num=10";
	}

	public static String HOMEShuffInfo(String id) { // 进入商品页面 id
		return BASE_SERVER + "&op=goods_info&id=" + id;
	}
	/**
	 * Ends in "id=" so the caller appends the store id directly; it is built on Image_base, not
	 * BASE_SERVER, so it carries no verify parameter.
	 */
	public static String Store_shareurl=Path.Image_base+"store.php?id=";

	public static String getrebangpintuan(String user_id) { // 热榜拼团
		// For the same user_id this yields exactly the same string as home_pintuan; with "7" both
		// end in "&cat_id=0&user_id=7".
		return BASE_SERVER
				+ "&op=index&act=team_list&page_size=10&cat_id=0&user_id="
				+ user_id;

	}

	public static String getrebangjingpin() { // 热榜精品
		// Same op and act as getjingpingshangcheng, but with size=1 instead of size=10.
		return BASE_SERVER + "&op=rank&act=new&size=1";
	}

	public static String home_pintuan(String user_id) { // 首页拼团
		return BASE_SERVER
				+ "&op=index&act=team_list&page_size=10&cat_id=0&user_id="
				+ user_id;
	}

	public static String home_pintuan_chakangengduo(String id,
			String user_id) { // 首页拼团 -查看更多 id 分类 ID
		// The id argument goes into cid, giving the same layout as getpingtuan_zonghe minus
		// page_size, plus user_id.
		return BASE_SERVER + "&op=tuan&cid=" + id
				+ "&user_id=" + user_id;
	}

	public static String home_jingpin() { // 首页精品
		return BASE_SERVER + "&op=index&act=mall&page_size=10";
	}

	public static String home_jingpin_chakangengduo(String id) { // 首页精品-查看更多
																	// id分类
																	// id
		return BASE_SERVER + "&op=mall&cid=" + id;
	}

	public static String home_xinrenzhuanxiang() { // 新人专享
		return BASE_SERVER + "&op=newusers&page=1&page_size=10";
	}

	public static String home_xinrenzhuanxiangyouhunquan() { // 全局新人专享优惠券
		return BASE_SERVER + "&op=coupon";
	}

	public static String shop_NewExclusiveCoupons(String goods_id) { // 关于该商家的新人专享优惠卷
		// The goods_id argument is sent as id with op=store, so the result equals
		// getdiangpuxiangqing for the same value.
		return BASE_SERVER + "&op=store&id=" + goods_id;
	}

	public static String home_xinrenzhuanxiangyouhunquan_lingqu(
			String yhq_ID, String user_ID) { // 新人专享优惠卷-领取
		return BASE_SERVER + "&op=get_coupon&bid=" + yhq_ID
				+ "&user_id=" + user_ID;
	}

	public static String home_xianshimiaosha_quanbu() { // 精彩预告-全部
		// type is sent empty here; the three variants below send 2, 1 and 3, and that value is
		// their only difference.
		return BASE_SERVER + "&op=spike&type=";
	}

	public static String home_xianshimiaosha_weikaishi() { // 精彩预告-类型：
															// 未开始
		return BASE_SERVER + "&op=spike&type=2";
	}

	public static String home_xianshimiaosha_zhengzaijinxing() { // 精彩预告-类型：
																	// 正在进行
		return BASE_SERVER + "&op=spike&type=1";
	}

	public static String home_xianshimiaosha_yishouqing() { // 精彩预告-类型：已售罄
		return BASE_SERVER + "&op=spike&type=3";
	}

	public static String getshangcheng_zonghe(String id, int page) {// 商城-分类-综合
		// page is an int turned into text by concatenation and lands in the page_size parameter;
		// id "5" with page 2 gives "&op=mall&cid=5&page_size=2".
		return BASE_SERVER + "&op=mall&cid=" + id
				+ "&page_size=" + page;
	}

	public static String getshangcheng_renqi(String id, int page) {// 商城-分类-人气
		// The sorted mall variants share the order op, sort, cid, page_size and differ only in the
		// sort field name.
		return BASE_SERVER + "&op=mall&sort=click_count" + "&cid="
				+ id + "&page_size=" + page;
	}

	public static String getshangcheng_xiaoliang(String id, int page) {// 商城-分类-销量
		return BASE_SERVER + "&op=mall&sort=sales_num" + "&cid="
				+ id + "&page_size=" + page;
	}

	public static String getshangcheng_jiage(String id, int page) {// 商城-分类-价格
		return BASE_SERVER + "&op=mall&sort=shop_price" + "&cid="
				+ id + "&page_size=" + page;
	}

	public static String getpingtuan_zonghe(String id, int page) {// 拼团-分类-综合
		// The tuan builders mirror the mall ones, but here the sort pair sits after cid.
		return BASE_SERVER + "&op=tuan&cid=" + id
				+ "&page_size=" + page;
	}

	public static String getpingtuan_renqi(String id, int page) {// 拼团-分类-人气
		return BASE_SERVER + "&op=tuan&cid=" + id
				+ "&sort=click_count" + "&page_size=" + page;
	}

	public static String getpingtuan_xiaoliang(String id, int page) {// 拼团-分类-销量
		return BASE_SERVER + "&op=tuan&cid=" + id
				+ "&sort=sales_num" + "&page_size=" + page;
	}

	public static String getpingtuan_jiage(String id, int page) {// 拼团-分类-价格
		return BASE_SERVER + "&op=tuan&cid=" + id
				+ "&sort=shop_price" + "&page_size=" + page;
	}

	public static String getpintuanshangping_dianpujie(String id,
			String user_id) {// 拼团-店铺进-店铺拼团商品-热门

		// act=hot selects this list, while getjingpinshangping uses act=new and sends no user_id.
		return BASE_SERVER + "&op=store_goods&act=hot&id="
				+ id + "&user_id=" + user_id;

	}

	/**
	 * <p>
	 * Title: getjingpinshangping
	 * </p>
	 * <p>
	 * Description: 截取商家精品
	 * </p>
	 * 
	 * @return
	 */
	public static String getjingpinshangping(String id) {// 拼团-店铺进-店铺精品商品
		return BASE_SERVER + "&op=store_goods&act=new&id="
				+ id;
	}

	public static String getdiangpuxiangqing(String id) {// 点铺详情
		// Identical output to shop_NewExclusiveCoupons for the same id.
		return BASE_SERVER + "&op=store&id=" + id;
	}

	public static String getQRCode(String dp_ID, String user_id) {// 店铺二维码
		return BASE_SERVER + "&op=qrcode&act=store&id=" + dp_ID
				+ "&user_id=" + user_id;
	}

	public static String getshangpinjianjie(String id) {// 商品简介
		return BASE_SERVER + "&op=goods_desc&id=" + id;
	}

	public static String getjingpingshangcheng() {// 精品商城
		return BASE_SERVER + "&op=rank&act=new&size=10";
	}

	public static String gettoubufenglei() {// 获取商城-头部分类
		return BASE_SERVER + "&op=cat";
	}

	public static String getgoumaiyemian(String id) {// 购买详情页面
		return BASE_SERVER + "&op=goods_properties&id="
				+ id + "&page=1";
	}

	public static String getsousuo(String keywords) {// 搜索页面
		// keywords is appended as given, so a space or "&" in it is not escaped here; search_type
		// is fixed to is_team.
		return BASE_SERVER + "&op=search&keywords=" + keywords
				+ "&search_type=is_team";
	}

	public static String getdianbujie(String id) {// 店铺街
		// The id argument is sent together with act=store_list, whereas getdianpujiefenlei sends
		// act=category_list without an id.
		return BASE_SERVER + "&op=store_list&act=store_list&id="
				+ id;
	}

	public static String getdianpujiefenlei() {// 获取分类
		return BASE_SERVER + "&op=store_list"
				+ "&act=category_list";
	}

	public static String getAddShangPinShouCang(String goods_Id, String userID) {// 加入商品收藏
		return BASE_SERVER
				+ "&op=ucenter&act=collect&goods_id="
				+ goods_Id + "&user_id=" + userID;
	}

	public static String getCancelShangPinShouCang(String rec_id, String userID) {// 取消商品收藏
		return BASE_SERVER
				+ "&op=ucenter&act=delete_collection&rec_id=" + rec_id
				+ "&user_id=" + userID;
	}

	public static String getAddShopShouCang(String dp_ID, String userID) {// 加入店铺收藏

		return BASE_SERVER
				+ "&op=ucenter&act=collect_store&store_id=" + dp_ID
				+ "&user_id=" + userID;
	}

	/**
	 * 资金明细
	 * 
	 * @param user_id
	 * @return
	 */
	public static String getAccountDetail(String user_id) {
		// The page is fixed at 1, so this builder only ever asks for the first page.
		return BASE_SERVER
				+ "&op=ucenter&act=account_detail&user_id=" + user_id
				+ "&page=1";
	}

	/**
	 * 提现
	 * 
	 * @param user_id
	 * @param amount
	 * @param user_note
	 * @return
	 */
	public static String withdraw(String user_id, String amount,
			String user_note) {
		// amount is a String appended verbatim, so "10.50" appears as "&amount=10.50" with no
		// number formatting.
		return BASE_SERVER + "&op=ucenter&act=act_account"
				+ "&user_id=" + user_id + "&amount=" + amount + "&user_note="
				+ user_note;
	}

	/**
	 * 充值
	 * 
	 * @param user_id
	 * @param amount
	 * @param user_note
	 * @param payment
	 * @return
	 */
	public static String recharge(String user_id, String amount,
			String user_note, String payment) {
		// Same fields as withdraw plus payment, which is sent under the name payment_id.
		return BASE_SERVER + "&op=ucenter&act=account_deposit_act"
				+ "&user_id=" + user_id + "&amount=" + amount + "&user_note="
				+ user_note + "&payment_id=" + payment;
	}
	/**
	 * <p>Title: recharge_zfb_Callback</p>
	 * <p>Description:充值支付宝支付回调</p> 
	 * @param resultstatus
	 * @param sn
	 * @param uid
	 * @return
	 */
	public static String recharge_zfb_Callback(String resultstatus,String sn,String uid){
		// The three arguments map, in order, to resultstatus, order_sn and user_id.
		return BASE_SERVER + "&op=ucenter&act=account_deposit_resultalipay&resultstatus="
				+ resultstatus +"&order_sn="+sn+"&user_id="+uid;
	}
	/**
	 * Takes no values and puts act before op; any order number or user for this callback has to be
	 * supplied by the caller in the request itself.
	 */
	public static String Recharge_WeXinpaySuccessCallback=BASE_SERVER + "&act=account_deposit_resultwxpay&op=ucenter";
	/**
	 * 查看申请记录列表
	 * 
	 * @param user_id
	 * @return
	 */
	public static String getApplyRecord(String user_id) {
		// Like getAccountDetail, the page is fixed at 1.
		return BASE_SERVER + "&op=ucenter&act=account_log"
				+ "&user_id=" + user_id + "&page=1";
	}

	/**
	 * 取消申请
	 * 
	 * @param user_id
	 * @param id
	 * @return
	 */
	public static String getApplyRecordCancle(String user_id, String id) {
		return BASE_SERVER + "&op=ucenter&act=cancel" + "&user_id="
				+ user_id + "&id=" + id;
	}

    public static String myAccountInfo=BASE_SERVER+"&op=ucenter&act=default";
	/**
	 * #user_id# and #act# are literal tokens; a caller must replace both, for example with
	 * String.replace, before the URL is usable, since nothing in this class substitutes them.
	 */
	public static String myCollect = BASE_SERVER + "&op=ucenter"
			+ "&user_id=#user_id#&act=#act#";// 拼接

	public static String myProductCollectDetails = BASE_SERVER
			+ "&op=goods_info" + "&id=#id#";

	public static String myShopCollectCancle = BASE_SERVER
			+ "&op=ucenter&user_id=#user_id#&act=del_collect_store&id=#id#";

	public static String myProductCollectCancle = BASE_SERVER
			+ "&op=ucenter&user_id=#user_id#&act=delete_collection&collection_id=#id#";

	/**
	 * Ends in "serv_time=" so a time value is appended directly.
	 */
	public static String getOrderBroadcast = BASE_SERVER + "&op=api"
			+ "&serv_time=";

	/**
	 * Template counterpart of myOrderWaitPay: two tokens to replace plus a trailing "page=" for
	 * appending the page number.
	 */
	public static String myOrderAll = BASE_SERVER
			+ "&op=ucenter&user_id=#user_id#&composite_status=#composite_status#"
			+ "&act=order_list" + "&page=";

	public static String myOrderWaitPay(String user_id, int composite_status,
			int page) {
		// composite_status and page are ints; user "7", status 1, page 2 give
		// "&user_id=7&composite_status=1&act=order_list&page=2".
		return BASE_SERVER + "&op=ucenter" + "&user_id=" + user_id
				+ "&composite_status=" + composite_status + "&act=order_list"
				+ "&page=" + page;
	}

	/**
	 * Carries only op and act, so order and user values are not part of this string.
	 */
	public static String CancleOrder = BASE_SERVER + "&op=ucenter"
			+ "&act=cancel_order";

	public static String confirmGoods = BASE_SERVER + "&op=ucenter"
			+ "&act=affirm_received&order_id=#order_id#&user_id=#user_id#";

	/**
	 * Built on Image_base, so it targets a plugin script outside the app endpoint and has no
	 * verify parameter; #com# and #nu# are tokens to replace.
	 */
	public static String checkLogistics = Image_base
			+ "plugins/juhe/app_kuaidi.php?com=#com#&nu=#nu#"; // 物流查询

	public static String appraiseOrder = BASE_SERVER + "&op=ucenter"
			+ "&act=create_comment&user_id=#user_id#&content=#content#&comment_rank=#comment_rank#&id_value=#id_value#&order_id=#order_id#";// 拼接

	public static String cancleAfterVerification = BASE_SERVER
			+ "&op=orderqrcode&order_id=#order_id#&user_id=#user_id#"; // 取消核销

	/**
	 * 优惠券
	 */
	public static String myCouponAll(String user_id) {
		// Sends no status at all, while the three builders below add status values; all fix page
		// at 1.
		return BASE_SERVER + "&op=ucenter" + "&user_id=" + user_id
				+ "&act=bonus" + "&page=1";
	}

	public static String myCouponUse(String user_id) {
		// status=null is the four literal characters, not a Java null.
		return BASE_SERVER + "&op=ucenter" + "&user_id=" + user_id
				+ "&status=null" + "&act=bonus" + "&page=1";
	}

	public static String myCouponNonactivated(String user_id) {
		return BASE_SERVER + "&op=ucenter" + "&user_id=" + user_id
				+ "&status=not_start" + "&act=bonus" + "&page=1";
	}

	public static String myCouponPastDue(String user_id) {
		return BASE_SERVER + "&op=ucenter" + "&user_id=" + user_id
				+ "&status=overdue" + "&act=bonus" + "&page=1";
	}

	public static String myCouponBind(String user_id, String bind) {
		// bind goes into a parameter spelled send_bouns; that spelling is the name the request
		// carries.
		return BASE_SERVER + "&op=ucenter" + "&user_id=" + user_id
				+ "&act=add_bonus" + "&send_bouns=" + bind;
	}

	public static String myCoupon = BASE_SERVER
			+ "&op=ucenter&act=bonus&user_id=#user_id#&status=#status#";

	/*
	 * user_name:手机号码
	 */
	public static String sendVerificationCode(String user_name) {
		return BASE_SERVER + "&op=user" + "&user_name=" + user_name
				+ "&act=get_code";
	}

	/**
	 * The only final field. code= is left empty and the question marks after username and password
	 * are literal characters, so a caller must rewrite them rather than append.
	 */
	public static final String REGISTERURL = BASE_SERVER
			+ "&op=user&act=register_act&code="// code: 验证码
			+ "&username=?&password=?";// username：手机号码
										// password：密码

	/*
	 * 登录
	 */
	public static String login(String username, String code) {
		// username and code are appended as given, with act placed last.
		return BASE_SERVER + "&op=user" + "&username=" + username
				+ "&code=" + code + "&act=login_act";
	}

	/**
	 * <p>
	 * Title: weixinLogin
	 * </p>
	 * <p>
	 * Description:微信联合登录
	 * </p>
	 */

	public static String weixinLogin = BASE_SERVER + "&op=user&act=weixin_reg";

	/*
	 * 收货地址列表
	 */
	public static String shipAddressList(String user_id) {
		return BASE_SERVER + "&op=ucenter&act=address_list"
				+ "&user_id=" + user_id;
	}

	/*
	 * 删除地址
	 */
	public static String delectAddressList(String id, String user_id) {
		return BASE_SERVER + "&op=ucenter&act=drop_consignee"
				+ "&id=" + id + "&user_id=" + user_id;
	}

	/**
	 * <p>
	 * Title: setDefaultAddress
	 * </p>
	 * <p>
	 * Description:设置默认地址
	 * </p>
	 * 
	 * @param id
	 * @param user_id
	 * @return
	 */
	public static String setDefaultAddress(String id, String user_id) {

		// Starting the builder from BASE_SERVER gives the same string the concatenating methods
		// would produce.
		StringBuilder sb = new StringBuilder(BASE_SERVER);
		sb.append("&op=ucenter&act=set_address");
		sb.append("&id=").append(id);
		sb.append("&user_id=").append(user_id);
		return sb.toString();
	}

	/**
	 * <p>
	 * Title: getAddressProvice
	 * </p>
	 * <p>
	 * Description:获取地区列表
	 * </p>
	 * 
	 * @param type
	 * @param id
	 * @param uid
	 * @return
	 */
	public static String getAddressProvice(String type, String id,String uid) {
		return BASE_SERVER + "&op=ucenter&act=get_regions_list"
				+ "&type=" + type + "&id=" + id+"&user_id="+uid;
	}

	/*
	 * 添加地址
	 */
	public static String newAddAddress(String user_id, String consignee,
			String mobile, String province, String city, String district,
			String address) {

		// A null argument becomes the text "null", because StringBuilder.append writes that for a
		// null String; values are not escaped.
		StringBuilder sb = new StringBuilder(BASE_SERVER);
		sb.append("&op=ucenter&act=act_edit_consignee");
		sb.append("&user_id=").append(user_id);
		sb.append("&consignee=").append(consignee);
		sb.append("&mobile=").append(mobile);
		sb.append("&province=").append(province);
		sb.append("&city=").append(city);
		sb.append("&district=").append(district);
		sb.append("&address=").append(address);
		return sb.toString();
	}

	/**
	 * <p>
	 * Title: editAddress
	 * </p>
	 * <p>
	 * Description:编辑地址
	 * </p>
	 * 
	 * @param user_id
	 * @param consignee
	 * @param mobile
	 * @param province
	 * @param city
	 * @param district
	 * @param address
	 * @param address_id
	 * @return
	 */
	public static String editAddress(String user_id, String consignee,
			String mobile, String province, String city, String district,
			String address, String address_id) {

		// Same act and fields as newAddAddress; the trailing address_id is the only difference
		// between the two requests.
		StringBuilder sb = new StringBuilder(BASE_SERVER);
		sb.append("&op=ucenter&act=act_edit_consignee");
		sb.append("&user_id=").append(user_id);
		sb.append("&consignee=").append(consignee);
		sb.append("&mobile=").append(mobile);
		sb.append("&province=").append(province);
		sb.append("&city=").append(city);
		sb.append("&district=").append(district);
		sb.append("&address=").append(address);
		sb.append("&address_id=").append(address_id);
		return sb.toString();
	}

	/**
	 * <p>
	 * Title: myDistribution
	 * </p>
	 * <p>
	 * Description:我的分销佣金信息
	 * </p>
	 * 
	 * @param user_id
	 * @return
	 */
	public static String myDistribution(String user_id) {

		// Takes only user_id; the related lists below are templates whose level, checked and uid
		// tokens must be filled by the caller.
		return BASE_SERVER + "&op=ucenter&act=fenxiao&user_id="
				+ user_id;
	}

	/**
	 * <p>
	 * Title: myDistributionMyAlly
	 * </p>
	 * <p>
	 * Description:我的下级
	 * </p>
	 */
	public static String myDistributionMyAlly = BASE_SERVER
			+ "&op=ucenter&act=level&level=#level#&user_id=#user_id#";

	/**
	 * <p>
	 * Title: myDistributionBrokerageDetails
	 * </p>
	 * <p>
	 * Description:佣金明细
	 * </p>
	 */
	public static String myDistributionBrokerageDetails = BASE_SERVER
			+ "&op=ucenter&act=moneycheck&checked=#checked#&user_id=#user_id#";

	/**
	 * Same act as myDistributionBrokerageDetails, but with a uid token in place of checked.
	 */
	public static String myAllyDistributionOrder = BASE_SERVER
			+ "&op=ucenter&act=moneycheck&uid=#uid#&user_id=#user_id#";

	public static String ToChangeNickName = BASE_SERVER
			+ "&op=ucenter&act=update_username";

	public static String distributionPoster = BASE_SERVER
			+ "&op=ucenter&act=share_code_show&user_id=#user_id#";
	
	/**
	 *<p>Title: generatePoster</p> 
	 * <p>Description:生成带文字的分销海报</p> 
	 */
	public static String generatePoster = BASE_SERVER
			+ "&op=ucenter&act=share_code_show&user_id=#user_id#&force=1&text=#text#";
	/************
	 * 
	 *  积分商城
	 */
	public static String getIntegraleMall=BASE_SERVER+"&op=exchange"+"&act=list";
	/**
	 * #goods_id# is a token to replace; the list and buy fields beside it carry no tokens.
	 */
	public static String getIntegraleMallDetails=BASE_SERVER+"&op=exchange"+"&act=view"+"&goods_id=#goods_id#";
	public static String IntegraleAddtoCar=BASE_SERVER+"&op=exchange"+"&act=buy";
	/**
	 * 
	 * 签到
	 */
	public static String SignIn=BASE_SERVER+"&op=ucenter"+"&act=registration"+"&user_id=#user_id#";
	/**************发现分类**********************/
	public static String categoryAddress=BASE_SERVER+"&op=acatall";//分类
	/**
	 * The category id goes into the #aaa# token; sort_order is fixed.
	 */
	public static String category_allList=BASE_SERVER+"&op=mall"+"&cid=#aaa#&sort=sort_order";//分类下的全部产品
	public static String BrandsList=BASE_SERVER+"&op=brand&id=";//品牌列表
	public static String Squarelist=BASE_SERVER+"&op=square&keywords=";//广场列表
	//-------我的的拼团==
	public static String MyGroup=BASE_SERVER+"&op=ucenter&user_id=#user#&composite_status=#status#&act=team_list&page=1";
	/**
	 * Needs the #aaa# token replaced and the team sign appended at the end.
	 */
	public static String MyGroup_Detail=BASE_SERVER+"&op=share&user_id=#aaa#&team_sign=";
	public static String Square_fabu=BASE_SERVER+"&op=ucenter&act=create_square&user_id=#fff#&square=#a#&order_id=#b#";
	/*************搜索****************************/
	public static String Search=BASE_SERVER+"&op=search&keywords=";//搜索
	public static String ORDER_DETAIL=BASE_SERVER+"&op=ucenter&user_id=#aaa#&act=order_detail&order_id=#bbb#";
	/**
	 * Has act and type but no op parameter.
	 */
	public static String ADD_toCar=BASE_SERVER+"&act=add_to_cart&type=0";
	/**
	 * Two tokens to replace, and the attribute value is appended after "attr=".
	 */
	public static String guige_ChangePrice=BASE_SERVER+"&op=goods_price"+"&act=goods_price&id=#aaa#&number=#bbb#&attr=";
	/** 立即购买，调转到结算页面 */
	public static String PT_JieSuan = BASE_SERVER
			+ "&op=flow&act=checkout";
	/**
	 * PT_JieSuan uses op=flow while this uses op=flows; the cart and payment fields below keep the
	 * same split, flow for group-buy and flows for ordinary purchases.
	 */
	public static String SC_JieSuan = BASE_SERVER
			+ "&op=flows&act=checkout";
	/** 购物车界面 */
	public static String CARLIST = BASE_SERVER + "&op=flows"
			+ "&act=cart";
	/** 删除购物车中的一项信息 */
	public static String CARLIST_Delete = BASE_SERVER
			+ "&op=flows&act=drop_goods";
	/** 购物车中改变数量 */
	public static String CARLIST_ChangeNum = BASE_SERVER
			+ "&op=flows&act=update_cart";
	/**
	 * Group-buy counterpart of CARLIST_ChangeNum, differing only in op=flow.
	 */
	public static String CARLIST_ChangeNum_tuan = BASE_SERVER
			+ "&op=flow&act=update_cart";
	/**
	 * Replace #rec_id# and #UID#, then append the checked flag after "is_checked=".
	 */
	public static String CARLIST_check_change = BASE_SERVER
			+ "&op=flows&act=check_goods&rec_id=#rec_id#"
			+ "&user_id=#UID#&is_checked=";
	/**
	 * <p>
	 * Title: CARLIST_check_all
	 * </p>
	 * <p>
	 * Description:是否全选购购物车中的商品
	 * </p>
	 */
	public static String CARLIST_check_all=BASE_SERVER+"&op=flows&act=check_all&user_id=#aaa#&is_checked=";
	/**
	 * Ends in "user_id=" so the id is appended.
	 */
	public static String CARLIST_clear=BASE_SERVER+"&op=flows&act=clear&user_id=";
	/** 直接从第三方进行跳转支付宝支付 */
	public static String jiesuan_zhifu = BASE_SERVER + "&op=flow"
			+ "&act=json_done";
	/** 拼团支付成功跳转到后台 */
	public static String Tuan_paySuccessCallback = BASE_SERVER + "&op=flow&act=alipayresult";
	/** 散购支付成功跳转到后台 */
	public static String SC_paySuccessCallback = BASE_SERVER + "&op=flows&act=alipayresult";
	/**微信散购支付成功后回调*/
	public static String SC_WeXinpaySuccessCallback = BASE_SERVER + "&act=wxpayresult";
	/** 现在跳转到支付宝支付 */
	public static String SC_jiesuan_zhifu = BASE_SERVER + "&op=flows"
			+ "&act=done";

	/**---------------------切换优惠券接口连-----------*/
	public static String SC_ship_changePrice=BASE_SERVER + "&op=flows&act=select_shipping&user_id=#UID#" 
			+"&shipping_id=#SID#&suppliers_id=#bbb#&bonus_id="; 
	/**
	 * Each of these two templates ends with the parameter the other fills through a token: the
	 * shipping one leaves bonus_id open, this one leaves shipping_id open.
	 */
	public static String SC_yhq_changePrice=BASE_SERVER + "&op=flows&act=change_bonus&user_id=#UID#" 
			+"&bonus_id=#BID#&suppliers_id=#aaa#&shipping_id=";
	public static String tuan_selectshipping = BASE_SERVER+"&op=flow&act=select_shipping";
	/**
	 * shipid and boundid are sent as shipping and bonus, not as shipping_id and bonus_id as in the
	 * flows templates above.
	 */
	public static String tuan_selectbound(String uid,String shipid ,String boundid){
		return BASE_SERVER+"&op=flow&act=change_bonus&user_id="+uid+"&shipping="+shipid+"&bonus="+boundid;
	}
	/**
	 * Same prefix as getgoumaiyemian, but without page=1, so the id is appended by the caller.
	 */
	public static String guigeurl = BASE_SERVER + "&op=goods_properties&id=";
	
	public static String getcartnum = BASE_SERVER
			+ "&op=flows&act=cart_num";

/*****************抽奖******************************/
	public static String LuckyDrawList=BASE_SERVER+"&op=luckdraw&act=list&type=";//列表
	/**
	 * Both lucky-draw fields end in an open parameter, type= and id=, for appending.
	 */
	public static String ZhongJiangList=BASE_SERVER+"&op=luckdraw&act=drawn&id=";//抽奖
	public static String LuckyDrawRecord=BASE_SERVER+"&op=ucenter&act=luckdraw";//大转盘抽奖记录
	public static String LingYuanGouList=BASE_SERVER+"&op=index&act=zero";
	public static String LingYuanGouSuccess=BASE_SERVER+"&op=flow&act=suc_zero";

/*****************商家入驻******************************/
	/*
	 * 经营行业列表
	 */
	public static String getTrade() {
		return BASE_SERVER + "&op=ucenter&act=get_trade";
	}

	/*
	 * 申请入驻
	 */
	public static String ApplySettled(String user_id, String suppliers_name,
			String hangye_id, String province, String city, String district,
			String address, String real_name, String phone, String user_name,
			String password) {

		// Each argument goes through encode, so "Main St 1" becomes "Main+St+1" and "&" becomes
		// "%26", which keeps a value from splitting into extra parameters. A null argument makes
		// URLEncoder throw NullPointerException, so all eleven values must be non-null.
		StringBuilder sb = new StringBuilder(BASE_SERVER);
		sb.append("&op=ucenter&act=apply_settled");
		sb.append("&user_id=").append(encode(user_id));
		sb.append("&suppliers_name=").append(encode(suppliers_name));
		sb.append("&hangye_id=").append(encode(hangye_id));
		sb.append("&province=").append(encode(province));
		sb.append("&city=").append(encode(city));
		sb.append("&district=").append(encode(district));
		sb.append("&address=").append(encode(address));
		sb.append("&real_name=").append(encode(real_name));
		sb.append("&phone=").append(encode(phone));
		sb.append("&user_name=").append(encode(user_name));
		sb.append("&password=").append(encode(password));
		return sb.toString();
	}

	/* 用户输入的值按UTF-8编码后再放进URL（空格等字符原样放入会使请求失败） */
	private static String encode(String value) {
		// Form encoding: letters and digits stay, a space becomes "+", and other characters become
		// percent escapes of their UTF-8 bytes.
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this fallback that returns the raw value
			// is not reached in practice.
			return value;
		}
	}
	
}
