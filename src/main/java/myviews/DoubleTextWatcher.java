package myviews;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a money input a valid amount: at most one dot and two decimals, "." becomes "0." and a
 * leading zero before a digit is dropped ("05" becomes "5"). The cursor goes to the end after a
 * correction.
 */
public class DoubleTextWatcher implements TextWatcher {
	private final EditText editText;

	public DoubleTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		String fixed = text.startsWith(".") ? "0" + text : text;
		while (fixed.length() > 1 && fixed.charAt(0) == '0' && fixed.charAt(1) != '.') {
			fixed = fixed.substring(1);
		}
		int dot = fixed.indexOf('.');
		if (dot >= 0) {
			String decimals = fixed.substring(dot + 1).replace(".", "");
			fixed = fixed.substring(0, dot + 1) + (decimals.length() > 2 ? decimals.substring(0, 2) : decimals);
		}
		if (!fixed.equals(text)) {
			// The new text passes through this watcher once more and is left as it is.
			editText.setText(fixed);
			editText.setSelection(fixed.length());
		}
	}
}
