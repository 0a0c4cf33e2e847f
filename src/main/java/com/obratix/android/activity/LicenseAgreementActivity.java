/*
 * Builds a plain vertical layout in code with a title text and agree and refuse buttons. The
 * agreed result code is chosen from the IN_TYPE extra once in onCreate, and refusing answers that
 * code plus one. Only agreeing records acceptance, through AppleAccount, for the UID extra.
 */
package com.obratix.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obratix.android.model.AppleAccount;

/**
 * The license agreement an account accepts once. Agreeing records it for "UID" and answers
 * 1001 / 1005 / 1007 (user / tourist / auto login, by "IN_TYPE"); refusing answers 1002 / 1006 / 1008.
 */
public class LicenseAgreementActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String inType = getIntent().getStringExtra("IN_TYPE");
        // For example, IN_TYPE_TOUR_LOGIN gives 1005, and a missing or unknown IN_TYPE gives 1001.
        final int agreed = "IN_TYPE_TOUR_LOGIN".equals(inType) ? 1005 : "IN_TYPE_USER_AUTO_LOGIN".equals(inType) ? 1007 : 1001;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("用户协议");
        root.addView(text);
        Button agree = new Button(this);
        agree.setText("同意");
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing UID extra is passed on as null.
                new AppleAccount(LicenseAgreementActivity.this).setAgreed(getIntent().getStringExtra("UID"), true);
                setResult(agreed);
                finish();
            }
        });
        root.addView(agree);
        Button refuse = new Button(this);
        refuse.setText("不同意");
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, 1005 + 1 gives 1006; nothing is stored on refusal.
                setResult(agreed + 1);
                finish();
            }
        });
        root.addView(refuse);
        setContentView(root);
    }
}
