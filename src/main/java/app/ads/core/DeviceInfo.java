/*
 * Reads device and install identifiers: the MAC address, the Android ID, the distribution channel,
 * a second "jl" channel and the OAID. Each value is cached in a "device_info" SharedPreferences
 * file that is opened lazily on first use. Each getter returns the cached value when it is
 * non-empty; otherwise it queries the source and stores the result. getMacAddress, getAndroidId
 * and getJlChannel store even an empty result, so the lookup is not repeated, while getChannel
 * stores only a non-empty one.
 */
package app.ads.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import app.channel.reader.api.ChannelReader;
import app.core.ChannelHelper;
import com.fenvobex.ql.fsyhzs.sdk.OaidBackHelper;
import com.kwai.monitor.payload.TurboHelper;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class DeviceInfo {
    public final Context context;
    public final Lazy<SharedPreferences> lazyPreferences;

    public DeviceInfo(Context context) {
        this.context = context;
        // Wrapping the lookup in a lazy value means the preferences file is not opened until a
        // getter first needs it.
        this.lazyPreferences = LazyKt.lazy(new Function0<SharedPreferences>() {
            @Override
            public SharedPreferences invoke() {
                return DeviceInfo.this.context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
            }
        });
    }

    public final SharedPreferences getSharedPreferences() {
        return this.lazyPreferences.getValue();
    }

    public final String getMacAddress() {
        String string = getSharedPreferences().getString("mac_address", "");
        if (string == null || string.length() == 0) {
            String str = "";
            try {
                // Interfaces are scanned in enumeration order, and the first one with a non-empty
                // hardware address wins. If getNetworkInterfaces returns null, Collections.list
                // throws, and the catch block leaves the result as "".
                Iterator<NetworkInterface> it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    byte[] hardwareAddress = it.next().getHardwareAddress();
                    if (hardwareAddress != null) {
                        StringBuilder sb = new StringBuilder();
                        for (byte b : hardwareAddress) {
                            // Each byte becomes two uppercase hex digits and a colon. For example,
                            // bytes 0x0A and 0x1B give "0A:1B:" before the trailing colon is
                            // removed.
                            String format = String.format("%02X:", b);
                            sb.append(format);
                        }
                        if (sb.length() > 0) {
                            // drop the trailing ':'
                            sb.deleteCharAt(sb.length() - 1);
                            str = sb.toString();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty result is cached too, so later calls return "" without scanning again.
            getSharedPreferences().edit().putString("mac_address", str).apply();
            string = str;
        }
        return String.valueOf(string);
    }

    public final String getAndroidId() {
        String string = getSharedPreferences().getString("android_id", "");
        if (string == null || string.length() == 0) {
            // Records the time of the first Android ID lookup; putLongIfAbsent keeps the earliest
            // time across calls.
            AdPreferences.getInstance().putLongIfAbsent("ANDROID_GET_TIME", Long.valueOf(System.currentTimeMillis()));
            String androidId = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
            if (androidId == null) {
                androidId = "";
            }
            getSharedPreferences().edit().putString("android_id", androidId).apply();
            string = androidId;
        }
        return string;
    }

    public final String getChannel(Context context) {
        String string = getSharedPreferences().getString("channelBadge", "");
        if (string == null || string.length() == 0) {
            // Each platform name selects its own channel reader. A name that matches none of them
            // leaves the value empty, so the general fallback below is used.
            String platform = ChannelHelper.getPlatform(context);
            if ("Baidu".equals(platform)) {
                string = ChannelReaderUtil.getChannel(context);
            }
            if ("BaiduDs".equals(platform)) {
                string = ChannelReaderUtil.getChannel(context);
            }
            if ("ByteDance".equals(platform)) {
                String channel = ChannelReader.readChannel(context);
                // Every "jl" occurrence is removed, for example "jl123" becomes "123".
                string = StringsKt.replace(channel, "jl", "", false);
            }
            if ("Kuaishou".equals(platform)) {
                string = TurboHelper.getChannel(context);
            }
            if ("Tencent".equals(platform)) {
                string = ChannelReaderUtil.getChannel(context);
            }
        }
        if (string == null || string.length() == 0) {
            string = ChannelReaderUtil.getChannel(context);
        }
        // Only a non-empty channel is cached, so an empty result is looked up again on the next
        // call.
        if (!(string == null || string.length() == 0)) {
            getSharedPreferences().edit().putString("channelBadge", string).apply();
        }
        return string != null ? string : "";
    }

    public final String getJlChannel(Context context) {
        String string = getSharedPreferences().getString("jlChannelBadge", "");
        if (string == null || string.length() == 0) {
            string = ChannelReader.readChannel(context);
            // The value read here is stored even when it is empty.
            getSharedPreferences().edit().putString("jlChannelBadge", string).apply();
        }
        return string != null ? string : "";
    }

    public final String getOaid(Context context) {
        final Ref.ObjectRef<String> objectRef = new Ref.ObjectRef<>();
        objectRef.element = getSharedPreferences().getString("oaid", "");
        CharSequence charSequence = objectRef.element;
        if (charSequence == null || charSequence.length() == 0) {
            try {
                // Whatever the helper returns is ignored. The value is set only through the
                // callback, which may run before getDeviceIds returns or later.
                new OaidBackHelper(oaid -> onOaidReceived(objectRef, this, oaid), "msaoaidsec")
                        .getDeviceIds(context, true, false, false);
            } catch (Exception ignored) {
            }
            // This stores the value the callback has set so far, which may still be the empty
            // cached value. A later callback stores the OAID itself through onOaidReceived.
            getSharedPreferences().edit().putString("oaid", objectRef.element).apply();
        }
        String oaid = objectRef.element;
        return oaid != null ? oaid : "";
    }

    public static final void onOaidReceived(Ref.ObjectRef<String> objectRef, DeviceInfo deviceInfo, String oaid) {
        // A null OAID is ignored, so the current value and the cache stay unchanged.
        if (oaid != null) {
            objectRef.element = oaid;
            deviceInfo.getSharedPreferences().edit().putString("oaid", oaid).apply();
        }
    }
}
