/*
 * Runs a scan screen chosen by the "type" intent extra. initView maps the extra to a ScanType,
 * whose title, list title and Lottie setup fill the header and the animation. It then reads up to
 * 16 installed packages, sizes the RecyclerView at 80dp per row, and attaches an AppListAdapter.
 * Last, it launches ProcessDelayCoroutine in the activity's lifecycle scope, so that coroutine is
 * cancelled when the activity is destroyed.
 */
package com.fenvobex.ql.fsyhzs.ui.main.process;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.process.coroutines.ProcessDelayCoroutine;
import app.process.coroutines.ScanType;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvobex.ql.fsyhzs.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ProcessActivity extends AppCompatActivity {
    public RecyclerView recyclerView;

    /**
     * Handles the back arrow; finish() closes this screen.
     */
    public static final void onBackClick(ProcessActivity processActivity, View view) {
        Intrinsics.checkNotNullParameter(processActivity, "this$0");
        processActivity.finish();
    }

    public final void initView() {
        ScanType scanType;
        Log.d("ProcessActivity", "initView");
        int intExtra = getIntent().getIntExtra("type", 0);
        // Values 1 through 6 each pick a specific type. Both 0, which is the default when the
        // extra is absent, and any other value fall through to MEM.
        switch (intExtra) {
            case 1:
                scanType = ScanType.GARBAGE;
                break;
            case 2:
                scanType = ScanType.BATTARY;
                break;
            case 3:
                scanType = ScanType.CPU;
                break;
            case 4:
                scanType = ScanType.SAFE;
                break;
            case 5:
                scanType = ScanType.WIFI;
                break;
            case 6:
                scanType = ScanType.NET;
                break;
            default:
                scanType = ScanType.MEM;
                break;
        }
        ((TextView) findViewById(R.id.title)).setText(scanType.getTitle());
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(view -> onBackClick(this, view));
        LottieAnimationView lottieAnimationView = (LottieAnimationView) findViewById(R.id.lottie_view);
        // getInitLottie returns a function that is applied to the view before playback starts, so
        // it configures the animation ahead of playAnimation.
        scanType.getInitLottie().invoke(lottieAnimationView);
        lottieAnimationView.playAnimation();
        ((TextView) findViewById(R.id.tv_head1)).setText(scanType.getListTitle());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        ArrayList arrayList = new ArrayList();
        try {
            // The GET_ACTIVITIES | GET_SERVICES flags fill those arrays in each PackageInfo,
            // though the adapter reads only applicationInfo. On Android 11 and later, package
            // visibility rules can limit what this returns.
            List<PackageInfo> installedPackages = recyclerView.getContext().getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
            Intrinsics.checkNotNullExpressionValue(installedPackages, "context.packageManager.g…CES\n                    )");
            Iterator<PackageInfo> it = installedPackages.iterator();
            // Collect installed packages until the list holds more than 15 entries
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                PackageInfo packageInfo = it.next();
                Intrinsics.checkNotNullExpressionValue(packageInfo, "info");
                arrayList.add(packageInfo);
                // The size check runs after the add, so the loop stops at 16 entries, not 15:
                // after the 16th add, size is 16, which is greater than 15.
                if (arrayList.size() > 15) {
                    break;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Size the list to 80dp per row
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        float size = (float) (arrayList.size() * 80);
        Resources resources = recyclerView.getResources();
        // Converts dp to px with rounding. For example, 16 rows give 1280dp; at density 2.0 that
        // is 2560 plus 0.5, which the int cast truncates to 2560 px.
        layoutParams.height = (int) ((size * resources.getDisplayMetrics().density) + 0.5f);
        PackageManager packageManager = recyclerView.getContext().getPackageManager();
        Intrinsics.checkNotNullExpressionValue(packageManager, "context.packageManager");
        recyclerView.setAdapter(new AppListAdapter(arrayList, packageManager));
        Intrinsics.checkNotNullExpressionValue(recyclerView, "findViewById<RecyclerVie…packageManager)\n        }");
        this.recyclerView = recyclerView;
        recyclerView.setFocusable(false);
        // Launched last, after the animation and the list are in place.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProcessDelayCoroutine(this));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.d("ProcessActivity", "onCreate");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getColor(R.color.white));
        }
        setContentView(R.layout.activity_process);
        // initView must run after setContentView, because every lookup in it calls findViewById.
        initView();
    }
}
