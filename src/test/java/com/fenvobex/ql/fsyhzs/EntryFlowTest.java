/*
 * Tests of the entry screens: the first-start consent dialog and its linked policies, the second
 * dialog after a refusal, how later starts are routed by FIRST_ENTER in MMKV and by the B flags,
 * the splash screen's privacy prompt, the policy and about pages, and the welcome screen's ads and
 * countdown. Each test builds activities with Robolectric, drives dialogs through their views, and
 * checks the next started activity and the stored values.
 */
package com.fenvobex.ql.fsyhzs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.ads.core.AdPreferences;

import com.alibaba.fastjson.JSONObject;
import com.fenvobex.ql.fsyhzs.service.WelComeActivity;
import com.fenvobex.ql.fsyhzs.ui.about.AboutWeActivity;
import com.fenvobex.ql.fsyhzs.ui.about.PrivacyAgreementActivity;
import com.fenvobex.ql.fsyhzs.ui.about.TermsOfServiceActivity;
import com.fenvobex.ql.fsyhzs.ui.enter.EnterActivity;
import com.fenvobex.ql.fsyhzs.ui.enter.EnterActivity2;
import com.fenvobex.ql.fsyhzs.ui.main.activity.MainActivity;
import com.fenvobex.ql.fsyhzs.ui.main.activity.TextActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EntryFlowTest extends AppTest {

    /**
     * Fails unless the newest dialog is showing, then returns its decor view so views inside can
     * be found by id.
     */
    private static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartAsksForConsentWithLinkedPolicies() {
        backend.checkStatus = 0;
        AdPreferences.getInstance().setCheckStatus(0);
        EnterActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        View consent = dialogView();
        assertEquals("欢迎使用清理管家", text(consent, R.id.title_label));
        TextView body = consent.findViewById(R.id.body_label);
        Spanned message = (Spanned) body.getText();
        String privacy = "《隐私政策》";
        // Finds the privacy title in the body so the link span's bounds can be checked against it.
        int start = message.toString().indexOf(privacy);
        assertTrue(start >= 0 && message.toString().contains("《用户协议》"));
        ClickableSpan[] links = message.getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The span leaves out both brackets. The title is 6 chars long, so for a start s the link
        // runs from s + 1 to an exclusive end of s + 5.
        assertEquals(start + 1, message.getSpanStart(links[0]));
        assertEquals(start + privacy.length() - 1, message.getSpanEnd(links[0]));
        // Each link is also underlined, and the first coloured span uses link_color.
        assertEquals(2, message.getSpans(0, message.length(), UnderlineSpan.class).length);
        assertEquals(ContextCompat.getColor(activity, R.color.link_color),
                message.getSpans(0, message.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        // The first-open time is written on the first start, and the later start below must not
        // change it.
        long firstOpen = data().getLong("APP_FRIST_OPEN_TIME", -1);
        assertTrue(firstOpen > 0);

        // The first link opens the privacy page and the second opens the terms page.
        links[0].onClick(body);
        started(PrivacyAgreementActivity.class);
        links[1].onClick(body);
        started(TermsOfServiceActivity.class);

        // Agreeing clears FIRST_ENTER in MMKV, starts the splash screen and finishes the entry
        // activity.
        consent.findViewById(R.id.btn_agree).performClick();
        assertFalse(MMKV.defaultMMKV().getBoolean("FIRST_ENTER", true));
        started(HomeSplashActivity.class);
        assertTrue(activity.isFinishing());

        // With FIRST_ENTER cleared, a new start goes straight to the splash screen.
        Robolectric.buildActivity(EnterActivity.class).setup();
        started(HomeSplashActivity.class);
        assertEquals(firstOpen, data().getLong("APP_FRIST_OPEN_TIME", -1));
    }

    @Test
    public void disagreeingAsksOnceMoreBeforeLeaving() {
        EnterActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        // Refusing shows a second dialog with the same ids.
        dialogView().findViewById(R.id.btn_disagree).performClick();
        View confirm = dialogView();
        assertEquals("确定离开清理管家吗？", text(confirm, R.id.title_label));
        assertTrue(text(confirm, R.id.body_label).startsWith("不同意将无法使用清理管家"));
        confirm.findViewById(R.id.btn_disagree).performClick();
        // Refusing again finishes the activity and leaves FIRST_ENTER true, so the next start asks
        // again.
        assertTrue(activity.isFinishing());
        assertTrue(MMKV.defaultMMKV().getBoolean("FIRST_ENTER", true));

        // Agreeing in the second dialog works the same as agreeing in the first.
        Robolectric.buildActivity(EnterActivity.class).setup();
        dialogView().findViewById(R.id.btn_disagree).performClick();
        dialogView().findViewById(R.id.btn_agree).performClick();
        started(HomeSplashActivity.class);
        assertFalse(MMKV.defaultMMKV().getBoolean("FIRST_ENTER", true));
    }

    @Test
    public void laterStartsGoToTheWelcomeScreenWithTheBStatus() {
        MMKV.defaultMMKV().putBoolean("FIRST_ENTER", false);
        // Once consent is recorded, either the B status in AdPreferences or B_STATUS in
        // mySharedPreferences sends the start to WelComeActivity.
        AdPreferences.getInstance().setBStatus(true);
        Robolectric.buildActivity(EnterActivity.class).setup();
        started(WelComeActivity.class);

        AdPreferences.getInstance().setBStatus(false);
        app().getSharedPreferences("mySharedPreferences", 0).edit().putBoolean("B_STATUS", true).commit();
        Robolectric.buildActivity(EnterActivity.class).setup();
        started(WelComeActivity.class);

        // B_AU set: the consent was given elsewhere, so even a first start asks nothing
        MMKV.defaultMMKV().putBoolean("FIRST_ENTER", true);
        // B_STATUS is cleared here so that the route to the splash screen comes from B_AU alone.
        app().getSharedPreferences("mySharedPreferences", 0).edit().putBoolean("B_AU", true).putBoolean("B_STATUS", false).commit();
        Robolectric.buildActivity(EnterActivity.class).setup();
        started(HomeSplashActivity.class);
    }

    @Test
    public void secondEnterScreenAsksForConsentWithoutTheBStatus() {
        AdPreferences.getInstance().setBStatus(true);
        // EnterActivity2 shows the consent dialog even with the B status set, and agreeing leads
        // to the splash screen, not the welcome screen.
        EnterActivity2 activity = Robolectric.buildActivity(EnterActivity2.class).setup().get();
        View consent = dialogView();
        assertEquals("欢迎使用清理管家", text(consent, R.id.title_label));
        ((Spanned) ((TextView) consent.findViewById(R.id.body_label)).getText())
                .getSpans(0, 40, ClickableSpan.class)[1].onClick(consent);
        // The span at index 1 is the terms link, so the first 40 chars of the body must contain
        // both links.
        started(TermsOfServiceActivity.class);
        consent.findViewById(R.id.btn_agree).performClick();
        started(HomeSplashActivity.class);
        assertTrue(activity.isFinishing());

        // Once consent is given, a restart goes straight to the splash screen.
        Robolectric.buildActivity(EnterActivity2.class).setup();
        started(HomeSplashActivity.class);
    }

    @Test
    public void splashAsksForThePrivacyPolicyUntilAgreed() {
        HomeSplashActivity splash = Robolectric.buildActivity(HomeSplashActivity.class).setup().get();
        // The splash prompt is an AppCompat AlertDialog. Its user-agreement link opens
        // TextActivity with type 1, and its privacy link opens it with type 0.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.text_user_agreement).performClick();
        assertEquals(1, started(TextActivity.class).getIntExtra("type", -1));
        dialog.findViewById(R.id.text_privacy_policy_link).performClick();
        assertEquals(0, started(TextActivity.class).getIntExtra("type", -1));

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The finish happens through posted work, so the looper must run before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());

        splash = Robolectric.buildActivity(HomeSplashActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Agreeing stores is_agreed in my_preferences and moves on to MainActivity.
        assertTrue(app().getSharedPreferences("my_preferences", 0).getBoolean("is_agreed", false));
        started(MainActivity.class);
        assertTrue(splash.isFinishing());

        splash = Robolectric.buildActivity(HomeSplashActivity.class).setup().get();
        // With is_agreed stored, the next splash goes straight to MainActivity.
        started(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void policyPagesShowTheirAssetPages() throws Exception {
        // Both ways to each text are covered: the dedicated pages, and TextActivity, where type 1
        // gives the terms and no extra gives the privacy policy.
        assertPage(Robolectric.buildActivity(PrivacyAgreementActivity.class).setup().get(), "web/privacy_policy.html");
        assertPage(Robolectric.buildActivity(TermsOfServiceActivity.class).setup().get(), "web/terms_of_service.html");
        Intent terms = new Intent(app(), TextActivity.class).putExtra("type", 1);
        assertPage(Robolectric.buildActivity(TextActivity.class, terms).setup().get(), "web/terms_of_service.html");
        assertPage(Robolectric.buildActivity(TextActivity.class).setup().get(), "web/privacy_policy.html");
    }

    private static void assertPage(AppCompatActivity page, String asset) throws Exception {
        assertEquals("file:///android_asset/" + asset, shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // Opening the asset shows that the file is packaged and contains an h1 heading.
        assertTrue(new String(page.getAssets().open(asset).readAllBytes(), "UTF-8").contains("<h1>"));
        // Selecting the home menu item must close the page.
        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndOpensStoreAndPolicies() {
        AboutWeActivity about = Robolectric.buildActivity(AboutWeActivity.class).setup().get();
        // The label is "版本 " followed by the version name, 1.0.0 here.
        assertEquals("版本 1.0.0", text(about.getWindow().getDecorView(), R.id.version_name_textview));
        about.findViewById(R.id.review_linear).performClick();
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        Intent market = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=com.fenvobex.ql.fsyhzs", market.getDataString());
        about.findViewById(R.id.privacy_linear).performClick();
        started(PrivacyAgreementActivity.class);
        about.findViewById(R.id.terms_of_service_linear).performClick();
        started(TermsOfServiceActivity.class);
    }

    @Test
    public void welcomeShowsItsAdsAndCountsDownToHome() {
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        Button enter = welcome.findViewById(R.id.btn_enter);
        // Right after setup, all three flags must already be false and the native ad view must be
        // visible and filled.
        assertFalse(welcome.isNativeShowAllowed);
        assertFalse(welcome.isRenderAllowed);
        assertFalse(welcome.isLoadAllowed);
        assertEquals(View.VISIBLE, welcome.nativeAdView.getVisibility());
        assertTrue(welcome.nativeAdView.getChildCount() > 0);
        List<JSONObject> uploads = backend.received("/api/mobile/adInfoUpload");
        // The nested loops wait in turn for each of the nine placement and action pairs, which are
        // REQ, SUCCESS and SHOW for each of the three placements.
        for (String placement : new String[]{"welcome_interstitial", "welcome_reward_video", "welcome_native"}) {
            for (String action : new String[]{"REQ", "SUCCESS", "SHOW"}) {
                await(() -> uploads.stream().anyMatch(upload -> upload.getJSONArray("adRecords").stream()
                        .map(JSONObject.class::cast)
                        .anyMatch(record -> placement.equals(record.getString("source")) && action.equals(record.getString("action")))));
            }
        }
        // After 1.1 s of looper time, the button must read 3 or 4 seconds left in its countdown.
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(enter.getText().toString().matches("进入首页 \\([34]\\)"));
        // Tapping the button before the countdown ends goes to MainActivity at once and finishes
        // the welcome screen.
        enter.performClick();
        started(MainActivity.class);
        assertTrue(welcome.isFinishing());
    }
}
