/*
 * A singleton store over the default MMKV instance. That instance is created lazily on first
 * access through MmkvInitializer. recordCleanResult saves the clean time and size and adds the
 * size to a total kept since install.
 */
package app.mireria.storage;

import com.tencent.mmkv.MMKV;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class MireRiaStore {
    public static final MireRiaStore INSTANCE = new MireRiaStore();

    public static final Lazy<MMKV> mmkvLazy = LazyKt.lazy(MmkvInitializer.INSTANCE);

    public final MMKV getMmkv() {
        return mmkvLazy.getValue();
    }

    public final void recordCleanResult(long size) {
        getMmkv().putLong("JUNK_CLEAN_LAST_CLEAN_TIME", System.currentTimeMillis());
        getMmkv().putLong("JUNK_CLEAN_LAST_CLEAN_SIZE", size);
        // The old total defaults to 0 when absent, so cleaning 300 then 200 stores a total of 500.
        getMmkv().putLong("JUNK_CLEAN_TOTAL_CLEAN_SIZE_SINCE_INSTALL", getMmkv().getLong("JUNK_CLEAN_TOTAL_CLEAN_SIZE_SINCE_INSTALL", 0L) + size);
    }
}
