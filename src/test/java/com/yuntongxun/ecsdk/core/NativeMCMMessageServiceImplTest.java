/*
 * Fires the native send-message callback for a serial that has a pending message registered, then
 * checks which listener method ran and what status the message ends with. Each test goes through
 * the callback helper. The helper registers the message, invokes onMCMMessageServiceCallback and
 * spins the main looper until a listener appends to the shared calls list.
 */
package com.yuntongxun.ecsdk.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.pending.PendingMessages;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The native desk callback reaches the listener of the pending send, and only a send sets the message status. */
@RunWith(RobolectricTestRunner.class)
public class NativeMCMMessageServiceImplTest {
	/**
	 * Both listener classes write here, with entries such as "send 200" or "start 200". Tests
	 * compare the whole list's string form, so both the order and the count of entries matter.
	 */
	private final List<String> calls = new ArrayList<String>();
	private final NativeMCMMessageServiceImpl impl =
			new NativeMCMMessageServiceImpl(RuntimeEnvironment.getApplication(), new ECHandlerHelper());

	private class SendListener implements ECDeskManager.OnSendDeskMessageListener {
		@Override
		public void onSendMessageComplete(int status, ECMessage message) {
			calls.add("send " + status);
		}
	}

	/** A start listener that is also a send listener gets only the start callback. */
	private class StartListener extends SendListener implements ECDeskManager.OnStartConsultationListener {
		@Override
		public void onStartConsultation(int status, ECMessage message) {
			calls.add("start " + status);
		}
	}

	private ECMessage callback(ECDeskManager.OnSendDeskMessageListener listener, int status, int serial) {
		ECMessage message = new ECMessage();
		// The message is registered under the serial's decimal string, the same serial that is
		// then handed to the callback.
		PendingMessages.add(String.valueOf(serial), listener, message);
		int before = calls.size();
		impl.onMCMMessageServiceCallback(NativeMCMMessageServiceImpl.McmEventType.UserEvt_SendMSG.getValue(), "hi", status, serial);
		// Idles the main looper until a listener adds a call, since the result can arrive on a
		// posted task. After 5000 ms it gives up and returns, and the later list assertion then
		// fails.
		for (long end = System.currentTimeMillis() + 5000; calls.size() == before && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		return message;
	}

	@Test
	public void sendResultSetsStatusFromTheCode() {
		// Code 200 gives SUCCESS and 500 gives FAILED. The distinct serials 9001 and 9002 keep the
		// two pending entries apart.
		assertEquals(ECMessage.MessageStatus.SUCCESS, callback(new SendListener(), 200, 9001).getMsgStatus());
		assertEquals(ECMessage.MessageStatus.FAILED, callback(new SendListener(), 500, 9002).getMsgStatus());
		assertEquals("[send 200, send 500]", calls.toString());
	}

	@Test
	public void startResultLeavesStatusAlone() {
		// Even with code 200, where a send listener's message would become SUCCESS, the start
		// listener's message is expected to stay SENDING. Its inherited send method is never
		// called.
		assertEquals(ECMessage.MessageStatus.SENDING, callback(new StartListener(), 200, 9003).getMsgStatus());
		assertEquals("[start 200]", calls.toString());
	}
}
