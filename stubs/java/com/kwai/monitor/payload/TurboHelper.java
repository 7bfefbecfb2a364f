/*
 * Stand-in for Kuaishou's channel helper (not served by any registry reached here): hands on to
 * the VasDolly channel reader.
 */
package com.kwai.monitor.payload;

import android.content.Context;

import com.tencent.vasdolly.helper.ChannelReaderUtil;

public class TurboHelper {
    public static String getChannel(Context context) {
        return ChannelReaderUtil.getChannel(context);
    }
}
