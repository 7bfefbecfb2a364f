package app.channel.reader.api;

import android.content.Context;

import com.tencent.vasdolly.helper.ChannelReaderUtil;

public final class ChannelReader {

    /**
     * The channel written into this build by VasDolly; null when it has none.
     */
    public static String readChannel(Context context) {
        return ChannelReaderUtil.getChannel(context);
    }
}
