/*
 * Lists the seven scan kinds. Each carries a numeric type, a title, a list heading and the
 * function that configures the kind's Lottie animation. WIFI and NET share one animation setup,
 * and MEM and WIFI share a list heading. All fields are public and mutable.
 */
package app.process.coroutines;

import com.airbnb.lottie.LottieAnimationView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public enum ScanType {
    
    /**
     * Each constant's type value equals its ordinal in declaration order, from 0 for MEM to 6 for
     * NET.
     */
    MEM(0,"内存加速", "正在运行的应用", MemScanInitializer.INSTANCE),
    GARBAGE(1, "垃圾清理", "可清理垃圾的应用", GarbageScanInitializer.INSTANCE),
    BATTARY(2,"电量优化", "耗电量高的应用", BatteryScanInitializer.INSTANCE),
    CPU(3, "CPU降温", "消耗CPU的应用", CpuScanInitializer.INSTANCE),
    SAFE(4, "安全检测", "WiFi检测", SafeScanInitializer.INSTANCE),
    WIFI(5, "WiFi加速","正在运行的应用", WifiScanInitializer.INSTANCE),
    NET(6,"网络优化", "可优化的应用", NetScanInitializer.INSTANCE);

    /**
     * The initializer is stored with a wildcard type, so any function accepting a
     * LottieAnimationView or a supertype fits.
     */
    ScanType(int type, String title, String listTitle, Function1<? super LottieAnimationView, Unit> initLottie) {
        this.type = type;
        this.title = title;
        this.listTitle = listTitle;
        this.initLottie = initLottie;
    }


    /**
     * Enum constants are process-wide singletons, so setting this field changes it for every user
     * of that constant.
     */
    public int type;

    public String title;

    public final Function1<LottieAnimationView, Unit> getInitLottie() {
        // This unchecked cast narrows the wildcard type so callers can pass a LottieAnimationView
        // directly.
        return (Function1<LottieAnimationView, Unit>) initLottie;
    }

    public final void setInitLottie(Function1<? super LottieAnimationView, Unit> initLottie) {
        this.initLottie = initLottie;
    }

    public final String getListTitle() {
        return listTitle;
    }

    public final void setListTitle(String listTitle) {
        this.listTitle = listTitle;
    }

    public String listTitle;

    /**
     * The field is public and non-final, so it can be replaced directly or through setInitLottie.
     */
    public Function1<? super LottieAnimationView, Unit> initLottie;

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }





}
