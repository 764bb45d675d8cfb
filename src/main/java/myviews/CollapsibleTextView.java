/*
 * Shows text that collapses to a line limit, with an arrow image that toggles it between shrunk
 * and spread. setDesc loads text and marks it spread. The next first-pass onLayout compares the
 * line count with the limit, and either hides the arrow or posts InnerRunnable, which flips the
 * state. A click on the arrow row clears flag and requests layout, so the following onLayout posts
 * one more flip.
 */
package myviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import my.test.models_app.R;

public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {
    private TextView desc;// 文本描述内容
    /**
     * Line limit used when shrunk; text with at most this many lines gets no arrow.
     */
    public int DEFAULT_MAX_STRING_COUNT = 3;// 默认最大显示行数
    // 箭头布局
    private ImageView turn;
    private LinearLayout layout;

    public static final int COLLAPSIBLE_STATE_NONE = 0;// 该段文本没有显示行数限制
    public static final int COLLAPSIBLE_STATE_SHRINKUP = 1; // 文本收缩
    public static final int COLLAPSIBLE_STATE_SPREAD = 2; // 文本展开
    public int mState; // 标记, 用于标记文本的状态

    private boolean flag; // 用于标记是否是第一次进入onLayout()方法

    public int getDEFAULT_MAX_STRING_COUNT() {
        return DEFAULT_MAX_STRING_COUNT;
    }

    public void setDEFAULT_MAX_STRING_COUNT(int dEFAULT_MAX_STRING_COUNT,int type) {
        DEFAULT_MAX_STRING_COUNT = dEFAULT_MAX_STRING_COUNT;
    }

    public int getmState() {
        return mState;
    }

    public void setmState(int mState) {
        this.mState = mState;
    }

    public final void setDesc(CharSequence text, int size) {
        desc.setText(text);
        if(size != 0)
        desc.setTextSize(size);
        // Starting spread makes the first flip shrink the text. flag is left alone, so after the
        // first layout new text is rechecked only on the next click.
        mState = COLLAPSIBLE_STATE_SPREAD;
        requestLayout();
    }

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With this view as root, inflate returns this view, so the padding below applies to the
        // widget itself.
        View view = inflate(context, R.layout.collapsible_textview1, this);
        view.setPadding(0, -1, 0, 0);
        layout = (LinearLayout) view.findViewById(R.id.desc_op_layout);
        desc = (TextView) view.findViewById(R.id.desc_tv);
        turn = (ImageView) view.findViewById(R.id.desc_op_tv);
        // 为该控件添加点击监听器
        layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 修改展开缩放状态标记
        flag = false;
        requestLayout();
    }

    public ImageView getTurn() {
        return turn;
    }

    public void setTurnVisible(int s) {
        turn.setVisibility(s);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 该控制只执行onLayout()方法一次
        super.onLayout(changed, l, t, r, b);
        // Line count is known only after layout, hence the check here. With a limit of 3, five
        // lines post a flip that shrinks to 3 lines under a down arrow; two lines give state none
        // and no arrow.
        if (!flag) {
            flag = true;

            if(desc.getLineCount()<=DEFAULT_MAX_STRING_COUNT )
            {
                mState = COLLAPSIBLE_STATE_NONE;
                turn.setVisibility(View.GONE);
                desc.setMaxLines(DEFAULT_MAX_STRING_COUNT+1);

            }
            else
            {
                // Posting defers the maxLines change until this layout pass is done.
                post(new InnerRunnable());
            }
        }
    }

    class InnerRunnable implements Runnable {

        @Override
        public void run() {
            // State none, set when the text fits or left as is when setDesc was never called,
            // matches neither branch, so nothing changes.
            if (mState == COLLAPSIBLE_STATE_SPREAD) {
                // 收缩文本
                desc.setMaxLines(DEFAULT_MAX_STRING_COUNT);
                turn.setVisibility(View.VISIBLE);
                turn.setImageResource(R.drawable.doubledownarrow);
                mState = COLLAPSIBLE_STATE_SHRINKUP;
            } else if (mState == COLLAPSIBLE_STATE_SHRINKUP) {
                // 伸展文本
                desc.setMaxLines(Integer.MAX_VALUE);
                turn.setVisibility(View.VISIBLE);
                turn.setImageResource(R.drawable.doubleuparrow);
                mState = COLLAPSIBLE_STATE_SPREAD;
            }
        }
    }

}
