/*
 * Calls QDeliveryHelper's static methods the way native code does and checks the views, the
 * delivery's state and the lines that native calls print, one per call. The Facebook and billing
 * answers are chosen inside each test, by setting an access token or calling
 * answerNextPurchaseForTest; without that, a login or purchase is cancelled. One test swaps in an
 * application whose delivery records the lifecycle hooks it receives.
 */
package cc.dorleno.jsfb.delivery;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import cc.dorleno.jsfb.R;
import cc.dorleno.jsfb.Wow;
import cc.dorleno.jsfb.WowApplication;

import com.android.billingclient.api.BillingClient;
import com.facebook.AccessToken;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app through the static bridge, as the game's native code does, and reads what the
 * native stand-in prints.
 */
@RunWith(RobolectricTestRunner.class)
public class QDeliveryHelperTest {
	private final ByteArrayOutputStream _out = new ByteArrayOutputStream();
	private PrintStream _systemOut;
	private ActivityController<Wow> _controller;
	private Wow _wow;
	
	@Before
	public void setUp() {
		_systemOut = System.out;
		// Swapped before the activity is built, with autoflush, so the buffer holds everything
		// printed from setup onward and tearDown can restore the real stream.
		System.setOut(new PrintStream(_out, true));
		// setup() runs create, start and resume, so the logo is already shown and the delivery has
		// seen start and resume.
		_controller = Robolectric.buildActivity(Wow.class).setup();
		_wow = _controller.get();
	}
	
	@After
	public void tearDown() {
		System.setOut(_systemOut);
	}
	
	private String printed() {
		// The main looper is idled first, so runnables posted to it have run and printed before
		// the buffer is read.
		shadowOf(Looper.getMainLooper()).idle();
		return _out.toString();
	}
	
	private ViewGroup content() {
		// The window's content frame, where addContentView puts the logo and the pay page.
		return (ViewGroup) _wow.findViewById(android.R.id.content);
	}
	
	@Test
	public void startHoldsDeliveryAndPaymentAndShowsTheLogo() {
		assertNotNull(WowApplication.instance().delivery());
		assertNotNull(WowApplication.instance().payment());
		ImageView logo = (ImageView) content().getChildAt(0);
		assertEquals(R.drawable.logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertTrue(logo.isShown());
	}
	
	@Test
	public void initLoginGuestLoginAndLogoutSetStateThenCallNative() {
		QDeliveryHelper.deliveryInit();
		assertTrue(QDeliveryHelper.deliveryIsInited());
		QDeliveryHelper.deliveryLogin();
		assertTrue(QDeliveryHelper.deliveryIsLoggedIn());
		QDeliveryHelper.deliveryLogout();
		assertFalse(QDeliveryHelper.deliveryIsLoggedIn());
		QDeliveryHelper.deliveryGuestLogin();
		assertTrue(QDeliveryHelper.deliveryIsLoggedIn());
		// Each login or logout reaches native code once, in call order; a guest login reports
		// through the same nativeLoginFinished as a normal login.
		assertEquals("native nativeInitializeFinished()\nnative nativeLoginFinished()\nnative nativeLogoutFinished()\nnative nativeLoginFinished()\n", printed());
	}
	
	@Test
	public void displayLogoSetsTheFlagAndCloseLogoTakesItOff() {
		View logo = content().getChildAt(0);
		QDeliveryHelper.deliveryDisplayLogo();
		assertTrue(QDeliveryHelper.deliveryIsLogoDisplayed());
		QDeliveryHelper.deliveryCloseLogo();
		// Idled so that any removal posted to the main looper has run before checking that the
		// logo has no parent.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(logo.getParent());
	}
	
	@Test
	public void localIpAddressIsNullOrNotLoopback() throws Exception {
		String ip = QDeliveryHelper.getGPRSLocalIpAddress();
		// Passes when no address is found; a found address must not be loopback.
		assertTrue(ip == null || !InetAddress.getByName(ip).isLoopbackAddress());
	}
	
	@Test
	public void purchaseAnswersUnpaidUnlessTheTestPays() {
		QDeliveryHelper.payForProduct("gem_100", "order-7", "1", 300);
		// With no chosen answer, the purchase is cancelled with code 1, so Wow reports
		// nativeReceiveErrorCode(2, 1) and stores a non-empty error message.
		assertEquals("native nativeReceiveErrorCode(2, 1)\n", printed());
		assertFalse(WowApplication.instance().delivery()._errorMessage.isEmpty());
		
		BillingClient.answerNextPurchaseForTest(BillingClient.BillingResponse.OK);
		QDeliveryHelper.payForProduct("gem_100", "order-8", "1", 300);
		// The chosen answer applies to one purchase only: OK (0) gives nativeReceiveErrorCode(2,
		// 0). Only the end is checked, because the buffer still holds the first purchase's line.
		assertTrue(printed().endsWith("native nativeReceiveErrorCode(2, 0)\n"));
	}
	
	@Test
	public void mycardPageShowsUntilTheBackKeyTellsTheGame() {
		QDeliveryHelper.payToMycard("https://pay.example/mycard?lang=tw", "token-1");
		// The page is the last child, added above the logo.
		WebView page = (WebView) content().getChildAt(content().getChildCount() - 1);
		assertEquals("https://pay.example/mycard?lang=tw&AuthCode=token-1", shadowOf(page).getLastLoadedUrl());
		
		// Dispatched through Wow.onKeyDown, which removes the page, tells native code and consumes
		// the key, so the activity keeps running.
		_wow.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(page.getParent());
		assertEquals("native onWebViewBackKeyDown()\n", printed());
		assertFalse(_wow.isFinishing());
	}
	
	@Test
	public void facebookLoginUsesTheSignedInAccountAndLogoutSignsOut() {
		// A login answers with the current access token when one is set, so setting it first makes
		// loginFacebook succeed at once.
		AccessToken.setCurrentAccessToken(new AccessToken("session-1", "user-1"));
		QDeliveryHelper.loginFacebook();
		assertTrue(QDeliveryHelper.deliveryIsLoggedIn());
		assertEquals("user-1", QDeliveryHelper.deliveryUserId());
		assertEquals("session-1", QDeliveryHelper.deliverySessionId());
		
		QDeliveryHelper.onFacebookLoginOut();
		assertFalse(QDeliveryHelper.deliveryIsLoggedIn());
		// Logout clears the current access token as well as the delivery's logged-in state.
		assertNull(AccessToken.getCurrentAccessToken());
		assertEquals("native nativeLoginFinished()\nnative nativeLogoutFinished()\n", printed());
	}
	
	@Test
	public void facebookLoginWithNoAccountTellsTheGameItWasCancelled() {
		QDeliveryHelper.loginFacebook();
		assertFalse(QDeliveryHelper.deliveryIsLoggedIn());
		// With no token set, the login is cancelled and reported as category 1 (LOGIN) with code
		// 1, and the user stays logged out.
		assertEquals("native nativeReceiveErrorCode(1, 1)\n", printed());
	}
	
	/**
	 * Replaces the delivery with a recorder, so the test sees which lifecycle hooks Wow forwards
	 * and in what order.
	 */
	public static class RecordingApplication extends WowApplication {
		final List<String> _hooks = new ArrayList<String>();
		
		final QDelivery _recorder = new QDelivery() {
			public void onActivityStart() { _hooks.add("start"); }
			public void onActivityResume() { _hooks.add("resume"); }
			public void onActivityPause() { _hooks.add("pause"); }
			public void onActivityStop() { _hooks.add("stop"); }
			public void onActivitySaveInstanceState(Bundle outState) { _hooks.add("save"); }
			public void onActivityConfigurationChanged(Configuration newConfig) { _hooks.add("configuration"); }
			public void onActivityNewIntent(Intent intent) { _hooks.add("intent"); }
			public void onActivityResult(int requestCode, int resultCode, Intent data) { _hooks.add("result " + requestCode); }
			public void onActivityDestroy() { _hooks.add("destroy"); }
		};
		
		@Override
		public QDelivery delivery() {
			return _recorder;
		}
	}
	
	@Test
	@Config(application = RecordingApplication.class)
	public void lifecycleReachesTheDeliveryHooks() {
		Intent request = new Intent("pick");
		_wow.startActivityForResult(request, 5);
		// receiveResult reaches Wow.onActivityResult with request code 5, which is recorded as
		// "result 5".
		shadowOf(_wow).receiveResult(request, 0, null);
		// Each step runs one lifecycle callback in this order; the expected list also begins with
		// start and resume from setUp's setup().
		_controller.newIntent(new Intent()).configurationChange(new Configuration()).pause().saveInstanceState(new Bundle()).stop().destroy();
		assertEquals(Arrays.asList("start", "resume", "result 5", "intent", "configuration", "pause", "save", "stop", "destroy"), ((RecordingApplication) WowApplication.instance())._hooks);
	}
}
