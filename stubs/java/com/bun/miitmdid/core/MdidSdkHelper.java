/*
 * Stand-in for the device's OAID provider (the MSA SDK and the phone's id service, not available
 * here): gives a stable id made from the package name and the Android id.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    public interface IdSupplier {
        boolean isSupported();

        String getOAID();
    }

    public interface IIdentifierListener {
        void onSupport(IdSupplier supplier);
    }

    /**
     * Answers the listener at once; returns 0, the provider's code for success.
     */
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String oaid = UUID.nameUUIDFromBytes((context.getPackageName() + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        listener.onSupport(new IdSupplier() {
            @Override
            public boolean isSupported() {
                return isGetOAID;
            }

            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return 0;
    }
}
