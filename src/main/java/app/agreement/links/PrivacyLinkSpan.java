/*
 * A clickable text span that opens PrivacyAgreementActivity when tapped. It starts the activity
 * from the EnterActivity given at construction, not from the tapped view's context.
 */
package app.agreement.links;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fenvobex.ql.fsyhzs.ui.about.PrivacyAgreementActivity;
import com.fenvobex.ql.fsyhzs.ui.enter.EnterActivity;

public final class PrivacyLinkSpan extends ClickableSpan {

    public final EnterActivity activity;

    public PrivacyLinkSpan(EnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.startActivity(new Intent(activity, PrivacyAgreementActivity.class));
    }
}
