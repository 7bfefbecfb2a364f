/*
 * Shows a feedback form under a white status bar. Tapping submit checks the content field first
 * and then the contact field, and shows a short toast naming the first empty one. When both hold
 * text, it clears both fields and toasts a success message.
 */
package com.fenvobex.ql.fsyhzs.ui.main.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvobex.ql.fsyhzs.R;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window.setStatusBarColor exists from API 21, and Context.getColor(int) exists only from
        // API 23 (M), so older devices keep the theme's status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getColor(R.color.white));
        }
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.tv_submit)).setOnClickListener(view -> onSubmitClick(this, view));
    }

    /**
     * This is a static click handler that takes the activity explicitly, and onCreate's listener
     * lambda passes `this`. One tap shows exactly one toast. Content is checked before contact, so
     * with both fields empty the user sees only the content prompt.
     */
    public static final void onSubmitClick(FeedbackActivity feedbackActivity, View view) {
        String str;
        Intrinsics.checkNotNullParameter(feedbackActivity, "this$0");
        CharSequence text = ((EditText) feedbackActivity.findViewById(R.id.et_content)).getText();
        // An empty field has length 0 and takes this branch. Nothing trims the text, so a field
        // holding only spaces counts as filled.
        if (text == null || text.length() == 0) {
            str = "请填写反馈内容";
        } else {
            CharSequence text2 = ((EditText) feedbackActivity.findViewById(R.id.et_contact)).getText();
            if (text2 == null || text2.length() == 0) {
                str = "请填写联系方式";
            } else {
                ((EditText) feedbackActivity.findViewById(R.id.et_content)).setText("");
                ((EditText) feedbackActivity.findViewById(R.id.et_contact)).setText("");
                str = "反馈提交成功";
            }
        }
        // Every branch above assigns str, so the toast always has text.
        Toast.makeText(feedbackActivity, str, Toast.LENGTH_SHORT).show();
    }
}
