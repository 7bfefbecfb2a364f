package com.fenvobex.ql.fsyhzs.sdk;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * Asks the device's OAID provider for its ids and hands the OAID to the listener; null when the
 * device gives none.
 */
public class OaidBackHelper {

    public interface OnIdsValidListener {
        void onIdsValid(String oaid);
    }

    public final OnIdsValidListener listener;
    /**
     * The provider's native library.
     */
    public final String libraryName;

    public OaidBackHelper(OnIdsValidListener listener, String libraryName) {
        this.listener = listener;
        this.libraryName = libraryName;
    }

    public void getDeviceIds(Context context, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID) {
        MdidSdkHelper.InitSdk(context, isGetOAID, supplier ->
                listener.onIdsValid(supplier != null && supplier.isSupported() ? supplier.getOAID() : null));
    }
}
