/*
 * Binds ItemData entries to card rows that each have an icon, a title, content text and one action
 * button, and decides what that button does. onCreateViewHolder inflates recycler_item_view into
 * an ItemViewHolder. onBindViewHolder copies the item's fields into it and wires the button to
 * onActionClick, which chooses an action by comparing the button label. The adapter reads the list
 * the caller passes in and never changes it.
 */
package com.fenvobex.ql.fsyhzs.ui.uninsatll;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.item.ItemData;

import com.fenvobex.ql.fsyhzs.ui.phoneboost.PhoneBoostScanActivity;
import com.fenvobex.ql.fsyhzs.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ItemAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference. UninstallActivity supplies a two-entry list built once in its onCreate.
     */
    public final List<ItemData> items;

    // 自定义 ViewHolder 类
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final Button actionButton;
        public final TextView contentView;
        public final ImageView iconView;
        public final TextView titleView;
        /**
         * Each lookup throws if its id is missing from the row layout, so a layout without
         * icon_view, title_view, content_view or button_view fails when the holder is created
         * rather than at bind.
         */
        public ItemViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            View findViewById = view.findViewById(R.id.icon_view);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.icon_view)");
            this.iconView = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.title_view);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.title_view)");
            this.titleView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.content_view);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.content_view)");
            this.contentView = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.button_view);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.button_view)");
            this.actionButton = (Button) findViewById4;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_item_view, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new ItemViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        final ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        // Reads the item at this position. The button listener set below is replaced on every
        // bind, so a recycled row's button always acts for its current item.
        ItemData itemData = this.items.get(i);
        itemViewHolder.iconView.setImageResource(itemData.icon);
        itemViewHolder.titleView.setText(itemData.title);
        itemViewHolder.contentView.setText(itemData.content);
        itemViewHolder.actionButton.setText(itemData.button);
        itemViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ItemAdapter.onActionClick(itemData, view);
            }
        });
    }

    public ItemAdapter(List<ItemData> list) {
        Intrinsics.checkNotNullParameter(list, "items");
        this.items = list;
    }

    public static final void onActionClick(ItemData itemData, View view) {
        Intrinsics.checkNotNullParameter(itemData, "$item");
        // The action depends on the exact button label. The two labels tested here match those
        // given in UninstallActivity; any other label makes the tap do nothing.
        if (Intrinsics.areEqual(itemData.button, "一键加速")) {
            // Precondition: the item's context must be an Activity, or this cast throws.
            // UninstallActivity passes itself, which meets this.
            Activity activity = (Activity) itemData.context;
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intent intent = new Intent(activity, PhoneBoostScanActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            // Called straight after startActivity with 0 for both enter and exit resources, since
            // the override applies only to the transition just started.
            activity.overridePendingTransition(0, 0);
        } else if (Intrinsics.areEqual(itemData.button, "一键反馈")) {
            // Shows a short toast through the item's context; this is the only action taken for
            // this label.
            Toast.makeText(itemData.context, "感谢您的反馈", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
