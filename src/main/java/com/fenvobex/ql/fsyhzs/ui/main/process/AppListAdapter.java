/*
 * A RecyclerView adapter that shows one row per PackageInfo: the app's label and icon, both loaded
 * through the supplied PackageManager when a row is bound. Each ViewHolder looks up its icon and
 * name views once in its constructor, so binding only sets values. The list is kept by reference
 * rather than copied, so changes to it appear only after the caller notifies the adapter.
 */
package com.fenvobex.ql.fsyhzs.ui.main.process;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvobex.ql.fsyhzs.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.VH> {
    /**
     * This is the same list object the caller passed in, and item count and positions come
     * straight from it.
     */
    public final List<PackageInfo> data;
    public final PackageManager packageManager;

    public AppListAdapter(List<? extends PackageInfo> list, PackageManager packageManager) {
        Intrinsics.checkNotNullParameter(list, "data");
        Intrinsics.checkNotNullParameter(packageManager, "packageManager");
        this.data = (List) list;
        this.packageManager = packageManager;
    }

    @Override
    public int getItemCount() {
        int size = this.data.size();
        // Logs the count each time RecyclerView asks for it, which happens on layout passes.
        Log.d("WifiListAdapter", Intrinsics.stringPlus("itemcount=", Integer.valueOf(size)));
        return size;
    }

    @Override
    public void onBindViewHolder(VH vh, int i) {
        VH vh2 = vh;
        Intrinsics.checkNotNullParameter(vh2, "holder");
        PackageInfo packageInfo = this.data.get(i);
        // loadLabel and loadIcon query the package manager on the UI thread for every bind. Each
        // PackageInfo in the list needs a non-null applicationInfo.
        vh2.name.setText(packageInfo.applicationInfo.loadLabel(this.packageManager));
        vh2.icon.setImageDrawable(packageInfo.applicationInfo.loadIcon(this.packageManager));
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_app_list, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context)\n   …_app_list, parent, false)");
        return new VH(inflate);
    }

    /**
     * Holds a row's icon and name views, found once per inflated row, so rebinding a recycled row
     * does not repeat findViewById.
     */
    public static final class VH extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public VH(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View findViewById = itemView.findViewById(R.id.iv_icon);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.iv_icon)");
            ImageView imageView = (ImageView) findViewById;
            this.icon = imageView;
            View findViewById2 = itemView.findViewById(R.id.tv_name);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.tv_name)");
            this.name = (TextView) findViewById2;
        }
    }
}
