package com.calvalio.base.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A terms line whose parts in 《》 are links: each reports its type to the
 * {@link OnCheckedListen}, counting from {@link #firstLinkType()} in text order. When the links
 * start at 2, a tap on the rest of the line ticks or unticks it and reports type 1.
 */
public class GSCheckTextView extends TextView {
    public OnCheckedListen onCheckedListen;
    private boolean checked;
    private boolean linkClicked;

    public GSCheckTextView(Context context) {
        this(context, null);
    }

    public GSCheckTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(linkText(getText()));
        if (firstLinkType() > 1) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap that hit a link is not also a tick.
                    if (linkClicked) {
                        linkClicked = false;
                        return;
                    }
                    setChecked(!checked);
                    if (onCheckedListen != null) {
                        onCheckedListen.checked(1);
                    }
                }
            });
            setChecked(false);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setCompoundDrawablesWithIntrinsicBounds(checked ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background, 0, 0, 0);
    }

    /** The type of the first link; type 1 is the line's own check. */
    protected int firstLinkType() {
        return 2;
    }

    private CharSequence linkText(CharSequence text) {
        SpannableString spannable = new SpannableString(text);
        String plain = text.toString();
        int type = firstLinkType();
        for (int start = plain.indexOf('《'); start >= 0; start = plain.indexOf('《', start + 1)) {
            int end = plain.indexOf('》', start);
            if (end < 0) {
                break;
            }
            final int linkType = type++;
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    linkClicked = true;
                    if (onCheckedListen != null) {
                        onCheckedListen.checked(linkType);
                    }
                }
            }, start, end + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public void setOnCheckedListen(OnCheckedListen onCheckedListen) {
        this.onCheckedListen = onCheckedListen;
    }

    public interface OnCheckedListen {
        void checked(int type);
    }
}
