/*
 * A clickable text span that opens PrivacyAgreementActivity when tapped. It starts the activity
 * from the EnterActivity2 held since construction, ignoring the tapped view.
 */
package app.agreement.links;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fenvobex.ql.fsyhzs.ui.about.PrivacyAgreementActivity;
import com.fenvobex.ql.fsyhzs.ui.enter.EnterActivity2;

public final class PrivacyLinkSpan2 extends ClickableSpan {

    public final EnterActivity2 activity;

    public PrivacyLinkSpan2(EnterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.startActivity(new Intent(activity, PrivacyAgreementActivity.class));
    }
}
