package app.mireria.storage;

import com.tencent.mmkv.MMKV;

import d.o.b.Function0;
import d.o.c.Lambda;

/**
 * Supplies the default MMKV instance to MireRiaStore's lazy holder on its first access.
 */
public final class MmkvInitializer extends Lambda implements Function0<MMKV> {
    public static final MmkvInitializer INSTANCE = new MmkvInitializer();

    public MmkvInitializer() {
        super(0);
    }

    @Override
    public final MMKV invoke() {
        return MMKV.defaultMMKV();
    }
}
