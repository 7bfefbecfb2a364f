package com.fenvobex.ql.fsyhzs.ui.main.homepage;

import androidx.lifecycle.ViewModel;

import kotlin.Metadata;

/**
 * Holds no state; MineFragment obtains one but uses nothing from it.
 */
@Metadata
public final class MainViewModel extends ViewModel {
}
