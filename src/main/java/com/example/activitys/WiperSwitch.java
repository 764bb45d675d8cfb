package com.example.activitys;

/**
 * The slide switch whose listener Accountset implements. No screen shows one, so only the
 * listener's type is here.
 */
public class WiperSwitch {
	public interface OnChangedListener {
		void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
	}
}
