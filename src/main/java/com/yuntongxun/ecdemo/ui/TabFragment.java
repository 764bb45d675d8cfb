package com.yuntongxun.ecdemo.ui;

import android.support.v4.app.Fragment;

/** Base of the chat pages that the message center shows as tabs. */
public abstract class TabFragment extends Fragment {
}
