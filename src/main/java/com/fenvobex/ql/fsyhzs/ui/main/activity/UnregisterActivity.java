/*
 * Shows the unregister screen's layout and does nothing else. The "type" extra that MineFragment
 * puts on its launch intent is not read here.
 */
package com.fenvobex.ql.fsyhzs.ui.main.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvobex.ql.fsyhzs.R;


public final class UnregisterActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_unregister);
    }
}
