package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's login manager. There is no Facebook here: a login answers with
 * the current access token when a test's own call has set one, and is cancelled otherwise.
 */
public class LoginManager {
	private static final LoginManager s_instance = new LoginManager();
	
	private FacebookCallback<LoginResult> _callback;
	
	public static LoginManager getInstance() {
		return s_instance;
	}
	
	public void registerCallback(FacebookCallback<LoginResult> callback) {
		_callback = callback;
	}
	
	/**
	 * Answers at once, without the Facebook SDK's login screen.
	 */
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		
		if(accessToken != null) {
			_callback.onSuccess(new LoginResult(accessToken));
		}
		else {
			_callback.onCancel();
		}
	}
	
	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}
