/*
 * Keeps an activity in a static field so that the static webViewBackKeyDown can run a native
 * back-key callback on the Cocos2d-x GL thread; a WowTools must be constructed before that call.
 */
package cc.dorleno.jsfb;

import android.app.Activity;
import android.os.Handler;

import org.cocos2dx.lib.Cocos2dxActivity;

public class WowTools extends Handler {
	public static Cocos2dxActivity m_pContext = null;

	public WowTools(Activity pContext) {
		m_pContext = (Cocos2dxActivity) pContext;
	}
    public static void webViewBackKeyDown()
    {    	
		m_pContext.runOnGLThread(new Runnable() {	
			public void run() {
				onWebViewBackKeyDown();
			}
		});
    }

    private static native void onWebViewBackKeyDown();
}
