/*
 * An empty ViewModel with no state; MineFragment obtains it but reads nothing from it.
 */
package com.fenvobex.ql.fsyhzs.ui.main.homepage;

import androidx.lifecycle.ViewModel;


public final class MainViewModel extends ViewModel {
}
