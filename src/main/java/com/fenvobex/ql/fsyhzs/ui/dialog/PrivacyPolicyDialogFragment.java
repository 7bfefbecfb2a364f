/*
 * Builds a consent dialog that cannot be cancelled, so the user must tap one of its buttons.
 * Agreeing stores is_agreed=true in the "my_preferences" preferences, starts MainActivity,
 * finishes the host activity and dismisses the dialog. Disagreeing calls finishAffinity on the
 * host. Two text links open TextActivity with a "type" extra, 1 for the user agreement and 0 for
 * the privacy policy. The button and link lambdas do the same work as the static helpers below,
 * with the fragment passed in.
 */
package com.fenvobex.ql.fsyhzs.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvobex.ql.fsyhzs.R;
import com.fenvobex.ql.fsyhzs.ui.main.activity.MainActivity;
import com.fenvobex.ql.fsyhzs.ui.main.activity.TextActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * The link views are null until onCreateDialog assigns them from the inflated layout.
 */
public final class PrivacyPolicyDialogFragment extends AppCompatDialogFragment {
    public TextView txtUserAgreement;
    public TextView txtPrivacyPolicyLink;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated with no parent because the AlertDialog attaches it later through
        // setView.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_privacy_policy, null);
        // With cancelable set to false, Back and taps outside the dialog do not close it, so only
        // the two buttons close it.
        setCancelable(false);
        TextView txtTitle = (TextView) dialogView.findViewById(R.id.txt_title);
        View findViewById = dialogView.findViewById(R.id.text_user_agreement);
        Intrinsics.checkNotNullExpressionValue(findViewById, "dialogView.findViewById<…R.id.text_user_agreement)");
        this.txtUserAgreement = (TextView) findViewById;
        View findViewById2 = dialogView.findViewById(R.id.text_privacy_policy_link);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "dialogView.findViewById<…text_privacy_policy_link)");
        this.txtPrivacyPolicyLink = (TextView) findViewById2;
        FragmentActivity activity = getActivity();
        // Throws if the fragment is not attached to an activity, since the builder needs a
        // context.
        Intrinsics.checkNotNull(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.privacy_policy_text).setView(dialogView);
        // Both buttons hand their work to the static handlers, passing this fragment so the
        // handlers can reach its host activity.
        builder.setPositiveButton(R.string.privacy_agree, (dialog, which) -> agreeAndContinue(this, dialog, which));
        builder.setNegativeButton(R.string.privacy_disagree, (dialog, which) -> disagreeAndExit(this, dialog, which));
        TextView textView = this.txtUserAgreement;
        if (textView != null) {
            // TextActivity gets "type" 1 for the user agreement and 0 for the privacy policy.
            textView.setOnClickListener(view -> {
                Intent textActivityIntent = new Intent(getActivity(), TextActivity.class);
                textActivityIntent.putExtra("type", 1);
                startActivity(textActivityIntent);
            });
            TextView textView2 = this.txtPrivacyPolicyLink;
            if (textView2 != null) {
                textView2.setOnClickListener(view -> {
                    Intent textActivityIntent = new Intent(getActivity(), TextActivity.class);
                    textActivityIntent.putExtra("type", 0);
                    startActivity(textActivityIntent);
                });
                // The built dialog is returned for the DialogFragment to show and manage. It is
                // created only after both link listeners are set.
                AlertDialog alertDialog = builder.create();
                Intrinsics.checkNotNullExpressionValue(alertDialog, "builder.create()");
                return alertDialog;
            }
            String str = "txtPrivacyPolicyLink";
            Intrinsics.throwUninitializedPropertyAccessException(str);
            throw null;
        }
        String str2 = "txtUserAgreement";
        Intrinsics.throwUninitializedPropertyAccessException(str2);
        throw null;
    }

    /**
     * If the fragment has no activity, the preferences lookup and editor are both null and the
     * preference write is skipped. apply updates the in-memory value at once and writes to disk in
     * the background.
     */
    public static final void agreeAndContinue(PrivacyPolicyDialogFragment fragment, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Activity it = fragment.getActivity();
        SharedPreferences sharedPreferences = it == null ? null : it.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences == null ? null : sharedPreferences.edit();
        if (edit != null) {
            edit.putBoolean("is_agreed", true);
        }
        if (edit != null) {
            edit.apply();
        }
        // MainActivity is started before the host finishes, so it replaces the host in the task.
        fragment.startActivity(new Intent(fragment.getActivity(), MainActivity.class));
        Activity activity = fragment.getActivity();
        // checkNotNull throws if the fragment has already lost its activity.
        Intrinsics.checkNotNull(activity);
        activity.finish();
        fragment.dismiss();
    }

    /**
     * finishAffinity finishes the host and every activity below it in the current task that shares
     * its affinity.
     */
    public static final void disagreeAndExit(PrivacyPolicyDialogFragment fragment, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Activity activity = fragment.getActivity();
        Intrinsics.checkNotNull(activity);
        activity.finishAffinity();
    }

    /**
     * Opens TextActivity with type 1, the same value the user agreement link uses. It throws if
     * the fragment is null.
     */
    public static final void openUserAgreement(PrivacyPolicyDialogFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intent textActivityIntent = new Intent(fragment.getActivity(), TextActivity.class);
        textActivityIntent.putExtra("type", 1);
        fragment.startActivity(textActivityIntent);
    }

    /**
     * Opens TextActivity with type 0, the same value the privacy policy link uses. It throws if
     * the fragment is null.
     */
    public static final void openPrivacyPolicy(PrivacyPolicyDialogFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intent textActivityIntent = new Intent(fragment.getActivity(), TextActivity.class);
        textActivityIntent.putExtra("type", 0);
        fragment.startActivity(textActivityIntent);
    }
}
