/*
 * Holds login and session state for the default, SDK-less delivery: channel, device, user and
 * session strings plus init, login and logo flags. init, login, guestLogin and logout each finish
 * at once by calling their *_finished counterpart, which updates the flag and then notifies native
 * code through QDeliveryHelper. The event, float window, forum, platform, customer service and
 * activity lifecycle hooks do nothing, and every isHas* check returns false. Payment and Facebook
 * calls are passed on unchanged to Wow.instance().
 */
package cc.dorleno.jsfb.delivery;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import cc.dorleno.jsfb.Wow;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class QDelivery {
	protected String _deliveryName = "Default";
	protected boolean _isInited = false;
	/**
	 * Nothing in this class sets it to true, so isForceRelogin returns false here.
	 */
	protected boolean _isForceRelogin = false;
	protected boolean _isLoggedIn = false;
	protected boolean _isLogoDisplayed = false;
	protected String _channelID = "";
	protected String _deviceUUID = "";
	protected String _nickName = "";
	protected String _sessionId = "";
	protected String _userId = "";
	protected String _errorMessage = "";
	
	public String deliveryName() {
		return _deliveryName;
	}
	
	public boolean isInited() {
		return _isInited;
	}
	
	public boolean isLoggedIn() {
		return _isLoggedIn;
	}
	
	public boolean isForceRelogin() {
		
		return _isForceRelogin;
	}
	
	public boolean isLogoDisplayed() {
		return _isLogoDisplayed;
	}
	
	public String channelID() {
		return _channelID;
	}
	
	public String deviceUUID() {
		return _deviceUUID;
	}
	
	public String nickName() {
		return _nickName;
	}
	
	public String sessionId() {
		return _sessionId;
	}
	
	public String userId() {
		return _userId;
	}
	
	public void setChannelID(String channelID) {
		_channelID = channelID;
	}
	
	public void setDeviceUUID(String uuid) {
		_deviceUUID = uuid;
	}
	
	public void setIsLogoDisplayed(boolean isLogoDisplayed) {
		_isLogoDisplayed = isLogoDisplayed;
	}
	
	public void setNickName(String name) {
		_nickName = name;
	}
	
	public void setSessionID(String session) {
		_sessionId = session;
	}
	
	public void setUserID(String userId) {
		_userId = userId;
	}
	
	public void setErrorMessage(String error, int errorCode) {
		_errorMessage = error;
	}
	
	public void init() {
		
		// non-sdk
		
		init_finished();
	}
	
	/**
	 * The flag is set before the native callback, so native code that queries deliveryIsInited
	 * during that callback already sees true.
	 */
	public void init_finished() {
		_isInited = true;
		QDeliveryHelper.nativeInitializeFinished();
	}
	
	public void login() {
		// non-sdk
		
		login_finished();
	}
	
	/**
	 * Sets the flag before nativeLoginFinished for the same reason; guestLogin also ends here, so
	 * a guest counts as logged in.
	 */
	public void login_finished() {
		_isLoggedIn = true;
		QDeliveryHelper.nativeLoginFinished();
	}
	
	public void logout() {
		// non-sdk
		
		logout_finished();
	}
	
	/**
	 * Clears the flag before notifying native code, so the callback sees a logged-out state.
	 */
	public void logout_finished() {
		_isLoggedIn = false;
		QDeliveryHelper.nativeLogoutFinished();
	}
	
	public void terminate() {
		// non-sdk
	}
	
	public void onEvent(int event) {
		// non-sdk
	}
	
	public void onEventWithGameData(int event, String serverId, String serverName, String accountId, String roleId, String roleName, String roleLevel) {
		// non-sdk
	}
	
	public void onEventWithGameData2(int event, String serverId, String serverName, String accountId, String roleId, String roleName, String roleLevel, int createAt) {
		// non-sdk
	}
	
	public boolean isHasGuestLogin() {
	
		return false;
	}
	
	public void guestLogin() {
		// non-sdk
		
		login_finished();
	}

	public void openFloatWindow(int x, int y) {
		// non-sdk
	}
	
	public void closeFloatWindow() {
		// non-sdk
	}
	
	public boolean isHasForum() {

		return false;
	}
	
	public void openForum() {
		// non-sdk
	}
	
	public boolean isHasPlatformCenter() {
	
		return false;
	}
	
	public void openPlatformCenter() {
		// non-sdk
	}
	
	public boolean isHasCustomerService() {
	
		return false;
	}
	
	public void openCustomerService() {
		// non-sdk
	}
	
	/**
	 * Only records that the logo was shown; QDeliveryHelper.deliveryCloseLogo goes to Wow and
	 * leaves this flag true.
	 */
	public void displayLogo() {
		// non-sdk
		
		setIsLogoDisplayed(true);
	}
	
	/**
	 * Walks the interfaces and their addresses in enumeration order and returns the first address
	 * that is not loopback, whatever its interface or address family; returns null if none is
	 * found or a SocketException occurs.
	 */
	public String getGPRSLocalIpAddress()
	{
	        // first non-loopback address of any network interface
	        try 
	        {
	            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
	            while (en.hasMoreElements()) 
	            {
	                NetworkInterface intf = en.nextElement();
	                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
	                while (enumIpAddr.hasMoreElements()) 
	                {
	                    InetAddress inetAddress = enumIpAddr.nextElement();
	                    if (!inetAddress.isLoopbackAddress()) 
	                    {
	                    	return inetAddress.getHostAddress();
	                    }
	                }
	            }
	        }
	        catch(SocketException ex)
	        {
	          Log.e("WifiPreferenceIpAddress", ex.toString());
	        }
			return null;
	}
	/**
	 * Arguments keep their order and reach Wow.payForProduct unchanged.
	 */
	public void payForProductId(String productID,String payload,String usePayload,int price){
		Wow.instance().payForProduct(productID,payload,usePayload,price);
	}
	public void loginFacebook(){
		Wow.instance().loginFacebook();
	}
	
	public void payToMycard(String url,String paytoken){
		Wow.instance().payToMycard(url,paytoken);
	}
	
	/**
	 * Ends the Facebook session through Wow.loginOut; _isLoggedIn is not changed.
	 */
	public void onFacebookLoginOut(){
		Wow.instance().loginOut();
	}
	
	public void setToolBarVisible(boolean visible) {
		// non-sdk
	}
	
	public void onActivityStart() {
		// non-sdk
	}
	
	public void onActivityResume() {
		// non-sdk
	}
	
	public void onActivityPause() {
		// non-sdk
	}
	
	public void onActivityStop() {
		// non-sdk
	}
	
	public void onActivitySaveInstanceState(Bundle outState) {
		// non-sdk
	}
	
	public void onActivityConfigurationChanged(Configuration newConfig) {
		// non-sdk
	}
	
	public void onActivityNewIntent(Intent intent) {
		// non-sdk
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// non-sdk
	}
	
	public void onActivityDestroy() {
		// non-sdk
	}
	
	public void getProductFromGoogle(){
		
	}
}
