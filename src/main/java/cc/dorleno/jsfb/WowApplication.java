/*
 * When the process starts, creates the single QDelivery and QPaymentManager objects and exposes
 * them, with the application itself, through the static instance() accessor.
 */
package cc.dorleno.jsfb;

import android.app.Application;

import cc.dorleno.jsfb.delivery.QDelivery;
import cc.dorleno.jsfb.delivery.QDeliveryHelper;
import cc.dorleno.jsfb.payment.QPaymentManager;

public class WowApplication extends Application {
	
	private QDelivery _delivery;
	private QPaymentManager _payment;
	
	@Override
	public void onCreate() {
		super.onCreate();
		s_instance = this;
		
		_delivery = QDeliveryHelper.createDeliveryInstance();
		_payment = QPaymentManager.createPaymentInstance();
	}
	
	private static WowApplication s_instance;
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static WowApplication instance() {
		return s_instance;
	}
	
	public  QDelivery delivery() {
		return _delivery;
	}
	
	public  QPaymentManager payment() {
		return _payment;
	}
}
