package myviews;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that drops emoji (characters outside the basic plane, typed as surrogate pairs),
 * which the server cannot store. Filters set in XML, such as maxLength, stay in force.
 */
public class EmojiEditText extends EditText {
	private static final InputFilter NO_EMOJI = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			StringBuilder kept = null;
			for (int i = start; i < end; i++) {
				char c = source.charAt(i);
				if (Character.isSurrogate(c)) {
					if (kept == null) {
						kept = new StringBuilder(source.subSequence(start, i));
					}
				} else if (kept != null) {
					kept.append(c);
				}
			}
			return kept;
		}
	};

	public EmojiEditText(Context context) {
		this(context, null);
	}

	public EmojiEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InputFilter[] filters = getFilters();
		InputFilter[] all = new InputFilter[filters.length + 1];
		System.arraycopy(filters, 0, all, 0, filters.length);
		all[filters.length] = NO_EMOJI;
		setFilters(all);
	}
}
