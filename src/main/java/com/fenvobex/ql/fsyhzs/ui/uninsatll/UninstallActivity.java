/*
 * Screen that lists two action cards through ItemAdapter and lets the user either go back or
 * confirm removing this app. The cancel button returns to EnterActivity. The continue button asks
 * for confirmation and then sends the system uninstall request for this package. onCreate sets up
 * the status bar, toolbar, list and click handlers. The static handler methods hold the click
 * bodies and receive the activity as an explicit argument.
 */
package com.fenvobex.ql.fsyhzs.ui.uninsatll;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.item.ItemData;
import app.ads.core.StatusBarHelper;

import kotlin.collections.CollectionsKt;

import com.fenvobex.ql.fsyhzs.ui.enter.EnterActivity;
import com.fenvobex.ql.fsyhzs.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class UninstallActivity extends AppCompatActivity {
    /**
     * The view, list and button fields are assigned in onCreate and stay null until then.
     */
    public Button cancelButton;
    public TextView continueButton;
    public List<ItemData> items;
    public RecyclerView recyclerView;

    /**
     * Opens a confirmation dialog. Only the positive button leads to onConfirmUninstall; the
     * negative button's handler does nothing, so the dialog just closes.
     */
    public static final void onContinueClick(final UninstallActivity uninstallActivity, View view) {
        Intrinsics.checkNotNullParameter(uninstallActivity, "this$0");
        // 创建对话框构建器
        AlertDialog.Builder builder = new AlertDialog.Builder(uninstallActivity);
        builder.setTitle("提示");
        builder.setMessage("你确定要卸载这个应用吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                UninstallActivity.onConfirmUninstall(uninstallActivity, dialogInterface, i);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                UninstallActivity.onCancelUninstall(dialogInterface, i);
            }
        });
        builder.show();
    }

    /**
     * Builds a package: URI from this app's own getPackageName() and sends it with the DELETE
     * action, which asks the system to remove this app.
     */
    public static final void onConfirmUninstall(UninstallActivity uninstallActivity, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(uninstallActivity, "this$0");
        Uri parse = Uri.parse(Intrinsics.stringPlus("package:", uninstallActivity.getPackageName()));
        uninstallActivity.startActivity(new Intent(Intent.ACTION_DELETE, parse));
    }


    /**
     * Empty because AlertDialog dismisses itself after a button click, so no further step is
     * needed.
     */
    public static final void onCancelUninstall(DialogInterface dialogInterface, int i) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_uninstall);
        StatusBarHelper statusBarHelper = StatusBarHelper.of(this);
        statusBarHelper.makeStatusBarTransparent();
        statusBarHelper.addTintView();
        // Pads the root by StatusBarHelper.statusBarHeight, read after the helper calls above, so
        // that content starts below the transparent status bar instead of under it.
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.root_view);
        viewGroup.setPadding(0, StatusBarHelper.statusBarHeight, 0, 0);
        // Installs the toolbar as the action bar, whose item selections arrive in
        // onOptionsItemSelected.
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        View findViewById = findViewById(R.id.header_text_view_1);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.header_text_view_1)");
        TextView textView2 = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.header_text_view_2);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.header_text_view_2)");
        TextView textView3 = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.recycler_view);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.recycler_view)");
        this.recyclerView = (RecyclerView) findViewById3;
        View findViewById4 = findViewById(R.id.cancel_button);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.cancel_button)");
        this.cancelButton = (Button) findViewById4;
        View findViewById5 = findViewById(R.id.continue_button);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.continue_button)");
        this.continueButton = (TextView) findViewById5;


        // The button labels here must match the literals ItemAdapter.onActionClick compares
        // against. Passing this activity as the context satisfies that method's cast to Activity.
        List<ItemData> f = CollectionsKt.listOf(new ItemData(R.drawable.icon_phone_bosot, "手机加速", "实时显示手机状态，一键加速手机", "一键加速", this), new ItemData(R.drawable.icon_feedback, "反馈问题", "反馈您遇到的问题，期待带来更好的使用体验", "一键反馈", this));
        this.items = f;

        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));// 使用垂直布局管理器
        RecyclerView recyclerView = this.recyclerView;
        List<ItemData> list = this.items;
        // These checks follow the pattern of Kotlin late-initialised property access. Both buttons
        // were assigned from lookups already checked non-null, so their throw branches are not
        // reached; a null items list throws an exception naming items.
        if (list != null) {
            recyclerView.setAdapter(new ItemAdapter(list));
            Button button = this.cancelButton;
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        UninstallActivity.onCancelClick(UninstallActivity.this, view);
                    }
                });
                TextView textView4 = this.continueButton;
                if (textView4 != null) {
                    textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            UninstallActivity.onContinueClick(UninstallActivity.this, view);
                        }
                    });
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("continueButton");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("cancelButton");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("items");
        throw null;
    }

    /**
     * Starts EnterActivity with a launch flag and then finishes this screen, so going back does
     * not return here.
     */
    public static final void onCancelClick(UninstallActivity uninstallActivity, View view) {
        Intrinsics.checkNotNullParameter(uninstallActivity, "this$0");
        Intent intent = new Intent(uninstallActivity, EnterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        uninstallActivity.startActivity(intent);
        uninstallActivity.finish();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Compares the item id with a fixed value and finishes on a match. In every case the
        // superclass handler still runs and its result is returned.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }


}
