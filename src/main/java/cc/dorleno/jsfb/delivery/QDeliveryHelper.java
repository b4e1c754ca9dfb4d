/*
 * Gives static entry points for delivery operations and declares the native callbacks that
 * QDelivery fires. Each delivery* method looks up the QDelivery held by WowApplication.instance()
 * at call time and forwards to it, so all calls act on the one object created in
 * WowApplication.onCreate. Calling them before that onCreate fails, because instance() is still
 * null. deliveryCloseLogo is the exception: it goes straight to Wow. The extend methods return
 * fixed strings and never touch the delivery object.
 */
package cc.dorleno.jsfb.delivery;

import cc.dorleno.jsfb.Wow;
import cc.dorleno.jsfb.WowApplication;

public class QDeliveryHelper {
	/**
	 * The factory WowApplication uses; the type returned here decides what every forwarding method
	 * below does.
	 */
	public static QDelivery createDeliveryInstance() {
		return new QDelivery();
	}
	
	public static boolean deliveryIsLogoDisplayed() {
		// Looked up on each call rather than cached, so the object seen is the one current when
		// the call is made.
		QDelivery delivery = WowApplication.instance().delivery();
		return delivery.isLogoDisplayed();
	}
	
	public static boolean deliveryIsInited() {
		QDelivery delivery = WowApplication.instance().delivery();
		return delivery.isInited();
	}
	
	public static boolean deliveryIsLoggedIn() {
		QDelivery delivery = WowApplication.instance().delivery();
		return delivery.isLoggedIn();
	}
	
	public static boolean deliveryIsForceRelogin() {
		QDelivery delivery = WowApplication.instance().delivery();
		return delivery.isForceRelogin();
	}
	
	/**
	 * Returns an empty string until setChannelID has been called.
	 */
	public static String deviveryChannelID() {
		QDelivery delivery = WowApplication.instance().delivery();
		return delivery.channelID();
	}
	
	public static String deviveryDeviceUUID() {
		QDelivery delivery = WowApplication.instance().delivery();
		return delivery.deviceUUID();
	}
	
	public static String deliveryNickName() {
		QDelivery delivery = WowApplication.instance().delivery();
		return delivery.nickName();
	}
	
	public static String deliverySessionId() {
		QDelivery delivery = WowApplication.instance().delivery();
		return delivery.sessionId();
	}
	
	public static String deliveryUserId() {
		QDelivery delivery = WowApplication.instance().delivery();
		return delivery.userId();
	}
	
	public static String deliveryName() {
		QDelivery delivery = WowApplication.instance().delivery();
		return delivery.deliveryName();
	}
	
	// extend
	public static String deliveryExtend() {
		// Fixed placeholder text, the same whatever the delivery state.
		return "no delivery extend";
	}
	
	public static String deliveryExtend2() {
		return "no delivery extend2";
	}
	
	public static String deliveryExtend3() {
		return "no delivery extend3";
	}
	
	public static String deliveryExtend4() {
		return "no delivery extend4";
	}
	
	/**
	 * With the base QDelivery this is synchronous: nativeInitializeFinished is called before
	 * deliveryInit returns, so native code is re-entered during its own call.
	 */
	public static void deliveryInit() {
		QDelivery delivery = WowApplication.instance().delivery();
		delivery.init();
	}
	
	/**
	 * Completes synchronously too; nativeLoginFinished runs inside this call.
	 */
	public static void deliveryLogin() {
		QDelivery delivery = WowApplication.instance().delivery();
		delivery.login();
	}
	
	public static void deliveryLogout() {
		QDelivery delivery = WowApplication.instance().delivery();
		delivery.logout();
	}
	
	/**
	 * The base QDelivery terminate does nothing.
	 */
	public static void deliveryTerminate() {
		QDelivery delivery = WowApplication.instance().delivery();
		delivery.terminate();
	}
	
	public static void deliveryOnEvent(int event) {
		QDelivery delivery = WowApplication.instance().delivery();
		delivery.onEvent(event);
	}
	
	public static void deliveryOnEventWithGameData(int event, String serverId, String serverName, String accountId, String roleId, String roleName, String roleLevel) {
		QDelivery delivery = WowApplication.instance().delivery();
		delivery.onEventWithGameData(event, serverId, serverName, accountId, roleId, roleName, roleLevel);
	}
	
	/**
	 * Same as deliveryOnEventWithGameData, plus the int createAt argument.
	 */
	public static void deliveryOnEventWithGameData2(int event, String serverId, String serverName, String accountId, String roleId, String roleName, String roleLevel, int createAt) {
		QDelivery delivery = WowApplication.instance().delivery();
		delivery.onEventWithGameData2(event, serverId, serverName, accountId, roleId, roleName, roleLevel, createAt);
	}
	
	public static void deliveryDisplayLogo() {
		QDelivery delivery = WowApplication.instance().delivery();
		delivery.displayLogo();
	}
	
	/**
	 * Bypasses the delivery object, so the flag set by deliveryDisplayLogo stays true.
	 */
	public static void deliveryCloseLogo() {
		Wow.instance().closeLogo();
	}
	
	public static boolean deliveryIsHasGuestLogin() {
		QDelivery delivery = WowApplication.instance().delivery();
		return delivery.isHasGuestLogin();
	}
	
	public static void deliveryGuestLogin() {
		QDelivery delivery = WowApplication.instance().delivery();
		delivery.guestLogin();
	}
	
	public static void deliveryOpenFloatWindow(int x, int y) {
		QDelivery delivery = WowApplication.instance().delivery();
		delivery.openFloatWindow(x, y);
	}

	public static void deliveryCloseFloatWindow() {
		QDelivery delivery = WowApplication.instance().delivery();
		delivery.closeFloatWindow();
	}
	
	public static boolean deliveryIsHasForum() {
		QDelivery delivery = WowApplication.instance().delivery();
		return delivery.isHasForum();
	}
	
	public static void deliveryOpenForum() {
		QDelivery delivery = WowApplication.instance().delivery();
		delivery.openForum();
	}
	
	public static boolean deliveryIsHasPlatformCenter() {
		QDelivery delivery = WowApplication.instance().delivery();
		return delivery.isHasPlatformCenter();
	}
	
	public static void deliveryOpenPlatformCenter() {
		QDelivery delivery = WowApplication.instance().delivery();
		delivery.openPlatformCenter();
	}
	
	public static boolean deliveryIsHasCustomerService() {
		QDelivery delivery = WowApplication.instance().delivery();
		return delivery.isHasCustomerService();
	}
	
	public static void deliveryOpenCustomerService() {
		QDelivery delivery = WowApplication.instance().delivery();
		delivery.openCustomerService();
	}
	
	/**
	 * May return null; see QDelivery.getGPRSLocalIpAddress.
	 */
	public static String getGPRSLocalIpAddress()
	{
		QDelivery delivery = WowApplication.instance().delivery();
		return delivery.getGPRSLocalIpAddress();
	}
	/**
	 * Goes through QDelivery to Wow.payForProduct with productId, payload, usePayload and price in
	 * the same order.
	 */
	public static void payForProduct(String  productId,String payload,String usePayload,int price){
		QDelivery delivery = WowApplication.instance().delivery();
		delivery.payForProductId(productId, payload, usePayload, price);
	}
	
	public static void loginFacebook (){
		QDelivery delivery = WowApplication.instance().delivery();
		delivery.loginFacebook();
	}
	 
	public static void payToMycard(String url,String paytoken){
		QDelivery delivery = WowApplication.instance().delivery();
		delivery.payToMycard(url, paytoken);
	}
	public static void onFacebookLoginOut(){
		QDelivery delivery = WowApplication.instance().delivery();
		delivery.onFacebookLoginOut();
	}
	
	/**
	 * Called from QDelivery.init_finished after _isInited is set to true.
	 */
	public static native void nativeInitializeFinished();
	
	/**
	 * Called from QDelivery.login_finished after _isLoggedIn becomes true.
	 */
	public static native void nativeLoginFinished();
	
	/**
	 * Called from QDelivery.logout_finished after _isLoggedIn becomes false.
	 */
	public static native void nativeLogoutFinished();
	
	/**
	 * Native hook that takes an error category and an error code; QDelivery's methods do not call
	 * it.
	 */
	public static native void nativeReceiveErrorCode(int category, int errorCode);
}
