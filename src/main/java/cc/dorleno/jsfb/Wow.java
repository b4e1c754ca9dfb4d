/*
 * Runs the game as its launcher activity. It shows a full-screen logo until closeLogo removes it,
 * and it carries out the game's purchase, Facebook login and logout, and pay-page requests.
 * Outcomes go back to native code through QDeliveryHelper.nativeReceiveErrorCode or the delivery's
 * login_finished and logout_finished. The delivery is fetched from WowApplication on each use, and
 * every lifecycle callback reaches it after the activity's own handling, except destroy, which
 * reaches it first.
 */
package cc.dorleno.jsfb;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cc.dorleno.jsfb.delivery.QDelivery;
import cc.dorleno.jsfb.delivery.QDeliveryHelper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity. Shows the logo until the game closes it, carries out the game's purchase,
 * Facebook and MyCard calls, and forwards its lifecycle to the delivery.
 */
public class Wow extends Cocos2dxActivity implements PurchasesUpdatedListener {
	static {
		// Loaded when the class initializes, before any instance exists, so the native methods are
		// bound before onCreate runs.
		System.loadLibrary("game");
	}
	
	// error categories of nativeReceiveErrorCode
	private static final int LOGIN = 1;
	/**
	 * Facebook callbacks report under LOGIN, and onPurchasesUpdated reports under PAYMENT.
	 */
	private static final int PAYMENT = 2;
	
	/**
	 * Set in onCreate and read by instance(); a later Wow replaces the earlier one.
	 */
	private static Wow s_instance;
	
	private View _logo;
	private WebView _webView;
	private BillingClient _billingClient;
	
	public static Wow instance() {
		return s_instance;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned first, so instance() returns this activity for the rest of onCreate and
		// afterwards.
		s_instance = this;
		new WowTools(this);
		
		ImageView logo = new ImageView(this);
		logo.setImageResource(R.drawable.logo);
		logo.setScaleType(ImageView.ScaleType.FIT_XY);
		// addContentView stacks the logo over the activity's content and fills the window until
		// closeLogo removes it.
		addContentView(logo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		_logo = logo;
		
		// The listener is this activity, so every purchase result arrives in onPurchasesUpdated.
		_billingClient = BillingClient.newBuilder(this).setListener(this).build();
		
		// Registered once per onCreate; every later loginFacebook call answers through this
		// callback.
		LoginManager.getInstance().registerCallback(new FacebookCallback<LoginResult>() {
			public void onSuccess(LoginResult result) {
				AccessToken token = result.getAccessToken();
				QDelivery delivery = delivery();
				// The user id and token are stored before login_finished, so the game can read
				// them as soon as it hears the login finished.
				delivery.setUserID(token.getUserId());
				delivery.setSessionID(token.getToken());
				delivery.login_finished();
			}
			
			public void onCancel() {
				// Cancel reports code 1 and an error reports code 2; either way the message is
				// kept on the delivery and the game gets nativeReceiveErrorCode(1, code).
				reportError(LOGIN, 1, "Facebook login cancelled");
			}
			
			public void onError(FacebookException error) {
				reportError(LOGIN, 2, "Facebook login failed: " + error.getMessage());
			}
		});
	}
	
	private QDelivery delivery() {
		// Fetched on each use rather than cached, so the delivery() of the running WowApplication,
		// including an overriding subclass, receives the calls.
		return WowApplication.instance().delivery();
	}
	
	/**
	 * Tells the game the outcome of a login or payment; 0 is success, and anything else also
	 * becomes the delivery's error message.
	 */
	private void reportError(int category, int errorCode, String message) {
		if(errorCode != 0) {
			delivery().setErrorMessage(message, errorCode);
		}
		// Sent for success too, so the game hears every outcome; for example, a purchase answered
		// 0 stores no message and calls nativeReceiveErrorCode(2, 0).
		QDeliveryHelper.nativeReceiveErrorCode(category, errorCode);
	}
	
	/**
	 * Called from the game's GL thread, so the view is removed on the UI thread.
	 */
	public void closeLogo() {
		runOnUiThread(new Runnable() {
			public void run() {
				// The null check makes repeated calls harmless: the first call removes the logo
				// and clears the field, and later calls do nothing.
				if(_logo != null) {
					((ViewGroup) _logo.getParent()).removeView(_logo);
					_logo = null;
				}
			}
		});
	}
	
	public void payForProduct(String productID, String payload, String usePayload, int price) {
		// The payload goes to the billing request as the account id; only the product and that
		// payload are sent.
		BillingFlowParams params = BillingFlowParams.newBuilder().setSku(productID).setAccountId(payload).build();
		_billingClient.launchBillingFlow(this, params);
	}
	
	public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
		// Every response code, OK included, becomes the error code, so OK (0) reports success and
		// anything else, such as USER_CANCELED (1), becomes a PAYMENT error carrying this message.
		reportError(PAYMENT, responseCode, "Purchase failed with response code " + responseCode);
	}
	
	public void loginFacebook() {
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
	}
	
	public void loginOut() {
		LoginManager.getInstance().logOut();
		// The delivery is told right after the session is dropped, with no callback in between.
		delivery().logout_finished();
	}
	
	/**
	 * Shows the MyCard pay page over the game until the back key closes it.
	 */
	public void payToMycard(final String url, final String paytoken) {
		runOnUiThread(new Runnable() {
			public void run() {
				_webView = new WebView(Wow.this);
				_webView.setWebViewClient(new WebViewClient());
				_webView.getSettings().setJavaScriptEnabled(true);
				// AuthCode is appended after any query the URL already has; a URL ending in
				// ?lang=tw gets &AuthCode= followed by the token.
				_webView.loadUrl(Uri.parse(url).buildUpon().appendQueryParameter("AuthCode", paytoken).build().toString());
				// Added last, so the page sits above the game and the logo; _webView keeps it for
				// the back key.
				addContentView(_webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only while a pay page is shown; otherwise the key gets the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && _webView != null) {
			((ViewGroup) _webView.getParent()).removeView(_webView);
			_webView = null;
			WowTools.webViewBackKeyDown();
			// Returning true consumes the key, so it does not finish the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		delivery().onActivityStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		delivery().onActivityResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		delivery().onActivityPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		delivery().onActivityStop();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		delivery().onActivitySaveInstanceState(outState);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		delivery().onActivityConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		delivery().onActivityNewIntent(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded after the base handling, with the request code given to
		// startActivityForResult.
		delivery().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		// The delivery's destroy hook runs before the activity's own teardown, the reverse of the
		// other forwarded callbacks.
		delivery().onActivityDestroy();
		super.onDestroy();
	}
}
