package app.mireria.storage;

import com.tencent.mmkv.MMKV;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the default MMKV instance to MireRiaStore's lazy holder on its first access.
 */
public final class MmkvInitializer extends Lambda<MMKV> implements Function0<MMKV> {
    public static final MmkvInitializer INSTANCE = new MmkvInitializer();

    public MmkvInitializer() {
        super(0);
    }

    @Override
    public final MMKV invoke() {
        return MMKV.defaultMMKV();
    }
}
