/*
 * A clickable text span that opens TermsOfServiceActivity when tapped. It starts the activity from
 * the EnterActivity2 given at construction, not from the tapped view's context.
 */
package app.agreement.links;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fenvobex.ql.fsyhzs.ui.about.TermsOfServiceActivity;
import com.fenvobex.ql.fsyhzs.ui.enter.EnterActivity2;

public final class TermsLinkSpan2 extends ClickableSpan {

    public final EnterActivity2 activity;

    public TermsLinkSpan2(EnterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.startActivity(new Intent(activity, TermsOfServiceActivity.class));
    }
}
