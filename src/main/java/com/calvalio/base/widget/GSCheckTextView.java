package com.calvalio.base.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The terms check box: a tap on the text ticks or unticks it (listener type 1); each 《…》 in the
 * text is a link to a document (types 2, 3 and 4 in order).
 */
public class GSCheckTextView extends TextView {
    private boolean checked;
    private boolean linkClicked;
    private OnCheckedListen onCheckedListen;

    public GSCheckTextView(Context context) {
        this(context, null);
    }

    public GSCheckTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CharSequence text = getText();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int type = 2;
        int start = TextUtils.indexOf(text, '《');
        while (start >= 0) {
            int end = TextUtils.indexOf(text, '》', start);
            if (end < 0) {
                break;
            }
            final int linkType = type++;
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The tap that hit a link is not also a tick.
                    linkClicked = true;
                    notifyChecked(linkType);
                }
            }, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = TextUtils.indexOf(text, '《', end);
        }
        setText(builder);
        setMovementMethod(LinkMovementMethod.getInstance());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkClicked) {
                    linkClicked = false;
                    return;
                }
                setChecked(!checked);
                notifyChecked(1);
            }
        });
        setChecked(false);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setCompoundDrawablesWithIntrinsicBounds(checked ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background, 0, 0, 0);
    }

    public void setOnCheckedListen(OnCheckedListen onCheckedListen) {
        this.onCheckedListen = onCheckedListen;
    }

    private void notifyChecked(int type) {
        if (onCheckedListen != null) {
            onCheckedListen.checked(type);
        }
    }

    public interface OnCheckedListen {
        void checked(int type);
    }
}
