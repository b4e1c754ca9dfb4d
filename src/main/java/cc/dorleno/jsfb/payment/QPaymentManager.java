package cc.dorleno.jsfb.payment;

/**
 * Process-wide payment object, held by WowApplication.
 */
public class QPaymentManager {
	/**
	 * Change this factory to plug in a different QPaymentManager subclass.
	 */
	public static QPaymentManager createPaymentInstance() {
		// Each call returns a new object.
		return new QPaymentManager();
	}
}
