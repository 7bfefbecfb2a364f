/*
 * A clickable text span that opens TermsOfServiceActivity when tapped. It starts the activity from
 * the EnterActivity held since construction, ignoring the tapped view.
 */
package app.agreement.links;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fenvobex.ql.fsyhzs.ui.about.TermsOfServiceActivity;
import com.fenvobex.ql.fsyhzs.ui.enter.EnterActivity;

public final class TermsLinkSpan extends ClickableSpan {

    public final EnterActivity activity;

    public TermsLinkSpan(EnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.startActivity(new Intent(activity, TermsOfServiceActivity.class));
    }
}
