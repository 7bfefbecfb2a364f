/*
 * Binds a list of WifiScanResult entries to rows that show a network name and a connection hint,
 * and passes row taps to a listener the caller supplies. onCreateViewHolder inflates a row into a
 * VH. onBindViewHolder fills it from the result at that position and compares its SSID with the
 * WifiRepository's current connection. Each tap goes through dispatchItemClick to the
 * OnItemClickListener. The results list, listener and repository are fixed at construction and
 * shared by every bind.
 */
package com.fenvobex.ql.fsyhzs.ui.main.wifi.view;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.tools.wifi.WifiScanResult;
import app.tools.wifi.WifiRepository;

import com.fenvobex.ql.fsyhzs.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class WifiListAdapter extends RecyclerView.Adapter {
    /**
     * Receives every row tap with the bound position, the result and the holder. It is checked
     * non-null in the constructor and never reassigned.
     */
    public final OnItemClickListener listener;
    public final List<WifiScanResult> results;
    public final WifiRepository repository;

    /**
     * Callback that dispatchItemClick calls; the holder argument gives the caller the tapped row's
     * views.
     */
    public interface OnItemClickListener {
        // 当项目被点击时调用
        void onItemClick(int position, WifiScanResult itemData, VH holder);
    }

    public static final class VH extends RecyclerView.ViewHolder {
        public final TextView hintView;
        public final TextView nameView;
        /**
         * Looks up the row's views once per holder so that each bind reuses them. Each lookup
         * throws if its id is missing from the inflated row.
         */
        public VH(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            View findViewById = view.findViewById(R.id.iv_icon);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.iv_icon)");
            ImageView imageView = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.tv_name);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.tv_name)");
            this.nameView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.tv_connect_hint);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.tv_connect_hint)");
            this.hintView = (TextView) findViewById3;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wifi_list, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context)\n   …wifi_list, parent, false)");
        return new VH(inflate);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        final VH wifiViewHolder = (VH) viewHolder;
        // The click listener below captures this position and this result at bind time, so a later
        // tap reports them as they were when the row was bound.
        final WifiScanResult wifiScanResult = this.results.get(i);
        wifiViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WifiListAdapter.dispatchItemClick(WifiListAdapter.this, i, wifiScanResult, wifiViewHolder, view);
            }
        });
        // Below API 23 every row shows the placeholder label whatever the scan result holds. On
        // any version, an empty or null name also gets the placeholder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || TextUtils.isEmpty(wifiScanResult.name())) {
            wifiViewHolder.nameView.setText("未知WiFi");
        } else {
            wifiViewHolder.nameView.setText(wifiScanResult.name());
        }
        Log.d("WifiListAdapter", Intrinsics.stringPlus("当前ssid=", this.repository.getConnectionInfo().getSSID()));
        Log.d("WifiListAdapter", Intrinsics.stringPlus("result.name=", wifiScanResult.ssid()));
        // areEqual treats two nulls as equal, so a null SSID counts as connected when the
        // connection info also reports null. The connection info is read again on each bind, so
        // the hint follows the connection as it is at bind time.
        if (Intrinsics.areEqual(wifiScanResult.ssid(), this.repository.getConnectionInfo().getSSID())) {
            wifiViewHolder.hintView.setText("已连接");
        } else {
            wifiViewHolder.hintView.setText("免费连接");
        }
    }

    /**
     * The list is kept by reference, not copied, so a caller that changes it must notify the
     * adapter. All three arguments are rejected if null.
     */
    public WifiListAdapter(List<? extends WifiScanResult> list, OnItemClickListener onItemClickListener, WifiRepository wifiRepository) {
        Intrinsics.checkNotNullParameter(list, "data");
        Intrinsics.checkNotNullParameter(onItemClickListener, "onItemClickListener");
        Intrinsics.checkNotNullParameter(wifiRepository, "repository");
        this.results = (List<WifiScanResult>) list;
        this.listener = onItemClickListener;
        this.repository = wifiRepository;
    }

    /**
     * Bridge from the row's click listener to the OnItemClickListener. The clicked view argument
     * is not forwarded.
     */
    public static final void dispatchItemClick(WifiListAdapter wifiListAdapter, int i, WifiScanResult wifiScanResult, VH wifiViewHolder, View view) {
        Intrinsics.checkNotNullParameter(wifiListAdapter, "this$0");
        Intrinsics.checkNotNullParameter(wifiScanResult, "$result");
        Intrinsics.checkNotNullParameter(wifiViewHolder, "$holder");
        wifiListAdapter.listener.onItemClick(i, wifiScanResult, wifiViewHolder);
    }

    @Override
    public int getItemCount() {
        // Size of the shared list at call time, logged on every call.
        int size = this.results.size();
        Log.d("WifiListAdapter", Intrinsics.stringPlus("itemcount=", Integer.valueOf(size)));
        return size;
    }
}
