package billing;

import android.os.Handler;
import android.os.Looper;

import stubserver.StubServer;

/**
 * Stand-in for Alipay, the payment service behind the cash top-up (activitys.ZhifubaoXianjin_PayActivity), which
 * can't be had here. Every payment answers unpaid; only a test's own call to {@link #payNext()} makes the next one
 * paid. A paid payment credits the wallet on the stand-in server through its Java hook, as Alipay's notification to
 * the merchant server would; the app has no request of its own that credits a wallet.
 */
public final class AlipayStandIn {

	/** Receives the answer of a payment on the main looper. */
	public interface PayListener {
		void onPayResult(boolean paid);
	}

	private static int paidAhead;

	private AlipayStandIn() {
	}

	/** For tests only: the next payment is paid. */
	public static synchronized void payNext() {
		paidAhead++;
	}

	/** Asks the user userId to pay yuan into the wallet; the answer comes on the main looper. */
	public static void pay(int userId, double yuan, final PayListener listener) {
		final boolean paid;
		synchronized (AlipayStandIn.class) {
			paid = paidAhead > 0;
			if (paid) {
				paidAhead--;
			}
		}
		if (paid) {
			StubServer.start().creditFromOutside(userId, yuan);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onPayResult(paid);
			}
		});
	}
}
