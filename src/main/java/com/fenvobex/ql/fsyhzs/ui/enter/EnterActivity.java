/*
 * Decides at launch whether the user must accept the privacy and terms agreement before going on,
 * and reports app and device details first. onCreate sends package name, version, upload user id
 * and channel through AdEventReporter, and calls the native NLR only when isCheckDisabled is true.
 * It then reads FIRST_ENTER from MMKV and the B_AU and B_STATUS flags from shared preferences, and
 * asks MyContentProvider when B_AU is false there. On a first entry without B_AU it shows a
 * non-cancelable agreement dialog: accepting clears FIRST_ENTER and opens HomeSplashActivity, and
 * declining swaps in a confirm dialog that either does the same or finishes. Otherwise it forwards
 * at once to HomeSplashActivity or WelComeActivity.
 */
package com.fenvobex.ql.fsyhzs.ui.enter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.common.util.report.AdEventReporter;
import app.model.AppInfo;
import app.ads.core.AdPreferences;
import app.ads.core.DeviceInfo;
import app.ads.core.StatusBarHelper;
import app.agreement.links.PrivacyLinkSpan;
import app.agreement.links.TermsLinkSpan;

import com.fenvobex.ql.fsyhzs.HomeSplashActivity;
import com.fenvobex.ql.fsyhzs.MarvApplication;
import com.fenvobex.ql.fsyhzs.service.MyContentProvider;
import com.fenvobex.ql.fsyhzs.service.WelComeActivity;
import com.fenvobex.ql.fsyhzs.R;
import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class EnterActivity extends AppCompatActivity {

    /**
     * Default MMKV instance holding the FIRST_ENTER flag; onCreate reads it, and the dialog accept
     * handlers clear it.
     */
    public final MMKV kvStore;

    /**
     * MMKV must already be initialized when the activity is constructed, because the default
     * instance is fetched here rather than in onCreate.
     */
    public EnterActivity() {
        MMKV defaultMMKV = MMKV.defaultMMKV();
        this.kvStore = defaultMMKV;
    }

    /**
     * Finishes without touching FIRST_ENTER, so the agreement is offered again on the next launch
     * as long as B_AU is still false.
     */
    public static final void exitOnClick(EnterActivity enterActivity, View view) {
        enterActivity.finish();
    }

    /**
     * Accept handler of the confirm dialog. FIRST_ENTER is written as false before
     * HomeSplashActivity starts, so later launches skip the agreement; finish removes this screen
     * from the back stack.
     */
    public static final void dismissDialogAndEnterHome(Ref.ObjectRef<AlertDialog> dialogRef, EnterActivity enterActivity, View view) {
        AlertDialog dialog = dialogRef.element;
        if (dialog != null) {
            dialog.dismiss();
        }
        enterActivity.kvStore.putBoolean("FIRST_ENTER", false);
        enterActivity.startActivity(new Intent(enterActivity, HomeSplashActivity.class));
        enterActivity.finish();
    }

    /**
     * Accept handler of the agreement dialog, with the same effect as dismissDialogAndEnterHome.
     */
    public static final void dismissGuideAndEnterHome(Ref.ObjectRef<AlertDialog> dialogRef, EnterActivity enterActivity, View view) {
        AlertDialog dialog = dialogRef.element;
        if (dialog != null) {
            dialog.dismiss();
        }
        enterActivity.kvStore.putBoolean("FIRST_ENTER", false);
        enterActivity.startActivity(new Intent(enterActivity, HomeSplashActivity.class));
        enterActivity.finish();
    }

    /**
     * Builds the second dialog from the same layout as the agreement, with its own title and body
     * strings, both formatted with the app name (the body uses it twice). The Ref holder lets the
     * click lambdas reach a dialog that is only created after they are attached.
     */
    public static final void showConfirmExitDialog(EnterActivity enterActivity, View view) {
        Ref.ObjectRef<AlertDialog> dialogRef = new Ref.ObjectRef<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(enterActivity);
        View inflate = LayoutInflater.from(enterActivity).inflate(2131493050, null);
        String string = enterActivity.getString(R.string.app_name);
        // title_label and body_label
        ((TextView) inflate.findViewById(2131297715)).setText(enterActivity.getString(2131755232, string));
        ((TextView) inflate.findViewById(2131296682)).setText(enterActivity.getString(2131755231, string, string));
        // Accepting here counts as agreeing, so the user lands in HomeSplashActivity with
        // FIRST_ENTER cleared.
        inflate.findViewById(2131296326).setOnClickListener(v -> dismissDialogAndEnterHome(dialogRef, enterActivity, v));
        // The dialog is dismissed before finish so its window is gone when the activity ends.
        inflate.findViewById(2131296759).setOnClickListener(v -> {
            dialogRef.element.dismiss();
            exitOnClick(enterActivity, v);
        });
        builder.setView(inflate);
        builder.setCancelable(false);
        AlertDialog create = builder.create();
        // Assigned before show, so any click handler sees a non-null dialog.
        dialogRef.element = create;
        create.show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492898);

        StatusBarHelper statusBarHelper = StatusBarHelper.of(this);
        statusBarHelper.makeStatusBarTransparent();
        statusBarHelper.addTintView();
        // keep the content below the status bar
        ViewGroup group = (ViewGroup) findViewById(2131297589);
        // The status bar is made transparent above, so the top padding equal to its height keeps
        // the layout from sliding under it.
        group.setPadding(0, StatusBarHelper.statusBarHeight, 0, 0);
        // Report payload assembled and sent on every creation, before any routing decision.
        AppInfo localLog = new AppInfo();
        localLog.setPackageName(getPackageName());
        // Stays empty if the package lookup for this app's own name fails.
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        localLog.setVersionName(versionName);
        localLog.setUserId(AdPreferences.getInstance().getUploadUserId());
        DeviceInfo deviceInfo = new DeviceInfo(MarvApplication.getAppContext());
        Context applicationContext = getApplicationContext();
        localLog.setChannelBadge(deviceInfo.getChannel(applicationContext));
        AdEventReporter.report(localLog);
        Boolean isCheckDisabled = AdPreferences.getInstance().isCheckDisabled();
        if (isCheckDisabled.booleanValue()) {
            NLR(this);
        }
        // Defaults to true, so a fresh install counts as a first entry.
        boolean firstEnter = kvStore.getBoolean("FIRST_ENTER", true);
        SharedPreferences sharedPreferences = MarvApplication.getAppContext().getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
        boolean bAuStatus = sharedPreferences.getBoolean("B_AU", false);
        boolean savedBStatus = sharedPreferences.getBoolean("B_STATUS", false);
        // The provider is queried only when the preferences say B_AU is false. Its B_AU replaces
        // that value, while its B_STATUS counts only if the saved one was false, so a true from
        // either source wins. For example, saved B_STATUS false and provider 1 gives true. A null
        // or empty cursor leaves both preference values as they were.
        if (!bAuStatus) {
            // fall back to the values shared through the content provider
            Uri uri = MyContentProvider.CONTENT_URI;
            Cursor query = getContentResolver().query(uri, new String[]{"B_AU", "B_STATUS"}, null, null, null);
            if (query != null) {
                if (query.moveToFirst()) {
                    bAuStatus = query.getInt(query.getColumnIndex("B_AU")) == 1;
                    boolean providerBStatus = query.getInt(query.getColumnIndex("B_STATUS")) == 1;
                    if (!savedBStatus) {
                        savedBStatus = providerBStatus;
                    }
                }
                query.close();
            }
        }
        // The agreement appears only when both conditions hold; a true B_AU skips it even on a
        // first run and leaves FIRST_ENTER true.
        if (firstEnter && !bAuStatus) {
            Ref.ObjectRef<AlertDialog> dialogRef = new Ref.ObjectRef<>();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View inflate = LayoutInflater.from(this).inflate(2131493050, null);
            // title_label and body_label
            ((TextView) inflate.findViewById(2131297715)).setText(getString(2131755236, getString(R.string.app_name)));
            TextView textView = (TextView) inflate.findViewById(2131296682);
            String privacyPolicy = getString(2131755234);
            String termsOfService = getString(2131755235);
            String message = getString(2131755233, privacyPolicy, termsOfService);
            SpannableString spannableString = new SpannableString(message);
            // the link spans leave out the first and last character of each name
            int privacyStart = StringsKt.indexOf(message, privacyPolicy, 0, false);
            int privacyEnd = privacyPolicy.length() + privacyStart;
            if (privacyStart >= 0 && privacyEnd <= message.length()) {
                spannableString.setSpan(new UnderlineSpan(), privacyStart + 1, privacyEnd - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new PrivacyLinkSpan(this), privacyStart + 1, privacyEnd - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, 2131099992)), privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int termsStart = StringsKt.indexOf(message, termsOfService, 0, false);
            int termsEnd = termsOfService.length() + termsStart;
            if (termsStart >= 0 && termsEnd <= message.length()) {
                spannableString.setSpan(new UnderlineSpan(), termsStart + 1, termsEnd - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new TermsLinkSpan(this), termsStart + 1, termsEnd - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, 2131099992)), termsStart, termsEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableString);
            // Lets the link spans in the text receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            inflate.findViewById(2131296326).setOnClickListener(v -> dismissGuideAndEnterHome(dialogRef, this, v));
            // the confirm dialog takes the agreement's place: both of its answers leave this screen
            inflate.findViewById(2131296759).setOnClickListener(v -> {
                dialogRef.element.dismiss();
                showConfirmExitDialog(this, v);
            });
            builder.setView(inflate);
            // Back and outside taps cannot close it, so the user must pick one of the two buttons.
            builder.setCancelable(false);
            AlertDialog create = builder.create();
            dialogRef.element = create;
            create.show();
        } else {
            // If either the AdPreferences B status or the merged saved B_STATUS is true,
            // WelComeActivity opens with CLEAR_TOP and SINGLE_TOP; only when both are false does
            // HomeSplashActivity open.
            Boolean bStatus = AdPreferences.getInstance().getBStatus();
            Intent intent = !bStatus.booleanValue() && !savedBStatus ? new Intent(this, HomeSplashActivity.class) : new Intent(this, WelComeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
        // Runs on both paths, including right after the agreement dialog is shown, because
        // onCreate does not return early there.
        AdPreferences.getInstance().putLongIfAbsent("APP_FRIST_OPEN_TIME", System.currentTimeMillis());
    }

    /**
     * Implemented in native-lib; onCreate calls it only when isCheckDisabled is true.
     */
    public final native void NLR(Context context);

    static {
        // Loaded when the class is initialized, so NLR is bound before onCreate can call it.
        System.loadLibrary("native-lib");
    }
}
