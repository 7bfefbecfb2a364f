/*
 * Launcher gate that reads is_agreed from my_preferences and either forwards to MainActivity or
 * shows the privacy dialog.
 */
package com.fenvobex.ql.fsyhzs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvobex.ql.fsyhzs.ui.dialog.PrivacyPolicyDialogFragment;
import com.fenvobex.ql.fsyhzs.ui.main.activity.MainActivity;

/**
 * Opens the home screen once the privacy policy is agreed to, and asks for that agreement first.
 */
public final class HomeSplashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSharedPreferences("my_preferences", Context.MODE_PRIVATE).getBoolean("is_agreed", false)) {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing takes the splash off the back stack, so Back from the home screen does not
            // return here.
            finish();
        } else if (savedInstanceState == null) {
            new PrivacyPolicyDialogFragment().show(getSupportFragmentManager(), "privacy_policy");
        }
    }
}
