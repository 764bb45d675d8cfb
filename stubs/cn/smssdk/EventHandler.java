// Stand-in for the SMS verification SDK's EventHandler: gets each event's outcome on the main looper.
package cn.smssdk;

public class EventHandler {

	/** result is SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR; on an error, data is a Throwable. */
	public void afterEvent(int event, int result, Object data) {
	}
}
