/*
 * Builds the "mine" page. onCreateView inflates the layout and wires five rows to static handlers,
 * each of which starts an activity. The policy row opens TextActivity with a "type" extra of 0,
 * and the service and version rows both open it with 1. The feedback and unregister rows open
 * their own activities. onActivityCreated fetches the fragment-scoped MainViewModel, which holds
 * no state.
 */
package com.fenvobex.ql.fsyhzs.ui.main.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenvobex.ql.fsyhzs.R;
import com.fenvobex.ql.fsyhzs.ui.main.activity.FeedbackActivity;
import com.fenvobex.ql.fsyhzs.ui.main.activity.TextActivity;
import com.fenvobex.ql.fsyhzs.ui.main.activity.UnregisterActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MineFragment extends Fragment {
    public static final void onFeedbackClick(MineFragment mineFragment, View view) {
        Intrinsics.checkNotNullParameter(mineFragment, "this$0");
        mineFragment.startActivity(new Intent(mineFragment.getActivity(), FeedbackActivity.class));
    }

    /**
     * TextActivity receives 1 as the "type" extra here, the same value the version row sends,
     * while the policy row sends 0.
     */
    public static final void onServiceClick(MineFragment mineFragment, View view) {
        Intrinsics.checkNotNullParameter(mineFragment, "this$0");
        Intent intent = new Intent(mineFragment.getActivity(), TextActivity.class);
        intent.putExtra("type", 1);
        mineFragment.startActivity(intent);
    }

    public static final void onPolicyClick(MineFragment mineFragment, View view) {
        Intrinsics.checkNotNullParameter(mineFragment, "this$0");
        Intent intent = new Intent(mineFragment.getActivity(), TextActivity.class);
        intent.putExtra("type", 0);
        mineFragment.startActivity(intent);
    }

    public static final void onVersionClick(MineFragment mineFragment, View view) {
        Intrinsics.checkNotNullParameter(mineFragment, "this$0");
        Intent intent = new Intent(mineFragment.getActivity(), TextActivity.class);
        intent.putExtra("type", 1);
        mineFragment.startActivity(intent);
    }

    /**
     * UnregisterActivity receives a "type" extra of 1, but its onCreate never reads it.
     */
    public static final void onUnregisterClick(MineFragment mineFragment, View view) {
        Intrinsics.checkNotNullParameter(mineFragment, "this$0");
        Intent intent = new Intent(mineFragment.getActivity(), UnregisterActivity.class);
        intent.putExtra("type", 1);
        mineFragment.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // With attachToRoot set to false, the fragment manager adds the returned view to the
        // container itself. Passing viewGroup here only supplies the layout params.
        View inflate = layoutInflater.inflate(R.layout.fragment_mine, viewGroup, false);
        ((LinearLayout) inflate.findViewById(R.id.layout_policy)).setOnClickListener(view -> onPolicyClick(this, view));
        ((LinearLayout) inflate.findViewById(R.id.layout_version)).setOnClickListener(view -> onVersionClick(this, view));
        ((LinearLayout) inflate.findViewById(R.id.layout_feedback)).setOnClickListener(view -> onFeedbackClick(this, view));
        ((LinearLayout) inflate.findViewById(R.id.layout_unregister)).setOnClickListener(view -> onUnregisterClick(this, view));
        ((LinearLayout) inflate.findViewById(R.id.layout_service)).setOnClickListener(view -> onServiceClick(this, view));
        // This is a Kotlin null check on the inflated view, and its message string is used only if
        // the check fails.
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou…}\n            }\n        }");
        return inflate;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // ViewModelProvider(this) scopes the model to this fragment, so it survives configuration
        // changes along with the fragment. The local variable below is not used further.
        ViewModel viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(this).…ainViewModel::class.java)");
        MainViewModel mainViewModel = (MainViewModel) viewModel;
    }
}
