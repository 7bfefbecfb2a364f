/*
 * Shows a result screen after a scan or cleanup step. The int given to the constructor picks a
 * ScanType: its title fills the heading and its type code picks a fixed summary line. All views
 * are filled once in onCreateView. onActivityCreated only gets a MainViewModel scoped to this
 * fragment.
 */
package com.fenvobex.ql.fsyhzs.ui.main.wifi.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.process.coroutines.ScanType;

import com.fenvobex.ql.fsyhzs.ui.main.homepage.MainViewModel;
import com.fenvobex.ql.fsyhzs.R;

import kotlin.jvm.internal.Intrinsics;

public final class ResultFragment extends Fragment {
    /**
     * Selector given at construction and kept in the arguments, so a restored fragment reads it
     * again. Values 1 to 6 each map to one ScanType in onCreateView; any other value, including 0,
     * keeps the MEM default.
     */
    public int resultType;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        ViewModel viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(this).…ainViewModel::class.java)");
        MainViewModel mainViewModel = (MainViewModel) viewModel;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        final View inflate = layoutInflater.inflate(R.layout.fragment_result, viewGroup, false);
        this.resultType = requireArguments().getInt("resultType");
        // MEM is the fallback when resultType matches no case below, for example 0 or 7.
        ScanType scanType = ScanType.MEM;
        // Example: resultType 3 selects CPU, so the heading becomes CPU.getTitle() and the summary
        // is scanTypeDesc(CPU.getType()).
        switch (this.resultType) {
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
        }
        ((TextView) inflate.findViewById(R.id.result_title)).setText(scanType.getTitle());
        ((TextView) inflate.findViewById(R.id.tv_desc)).setVisibility(View.INVISIBLE);
        ((TextView) inflate.findViewById(R.id.tv_result_desc)).setText(scanTypeDesc(scanType.getType()));
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou…\n            }\n\n        }");
        return inflate;
    }

    /**
     * Maps a ScanType type code to a fixed summary line. Codes 0, 1, 2, 4 and 5 have their own
     * text; every other code, such as 3, gets the generic default.
     */
    private final String scanTypeDesc(int i) {
        switch (i) {
            case 0:
                return "已为您优化内存！";
            case 1:
                return "已为您完成清理！";
            case 2:
                return "已为您完成电量优化！";
            case 4:
                return "当前wifi环境安全！";
            case 5:
                return "已为您完成加速！";
            default:
                return "已为您完成优化！";
        }
    }

    /**
     * Stores the selector that onCreateView reads to choose the ScanType.
     */
    public ResultFragment(int i) {
        this.resultType = i;
        Bundle arguments = new Bundle();
        arguments.putInt("resultType", i);
        setArguments(arguments);
    }

    /**
     * For the fragment manager, which restores the selector from the arguments.
     */
    public ResultFragment() {
    }
}
