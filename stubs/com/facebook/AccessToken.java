package com.facebook;

/**
 * Stand-in for the Facebook SDK's access token. There is no Facebook account here: the current
 * token stays null unless a test's own call sets one.
 */
public class AccessToken {
	private static AccessToken s_current;
	
	private final String _token;
	private final String _userId;
	
	public AccessToken(String token, String userId) {
		_token = token;
		_userId = userId;
	}
	
	public String getToken() {
		return _token;
	}
	
	public String getUserId() {
		return _userId;
	}
	
	public static AccessToken getCurrentAccessToken() {
		return s_current;
	}
	
	public static void setCurrentAccessToken(AccessToken accessToken) {
		s_current = accessToken;
	}
}
