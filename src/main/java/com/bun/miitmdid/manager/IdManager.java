package com.bun.miitmdid.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.bun.miitmdid.supplier.IdSupplierImpl;

/**
 * A singleton whose state is all static, so every caller in the process shares the same supplier,
 * worker thread, callbacks and cached IDs.
 */
public class IdManager {
    private static IdManager instance;
    private static IdSupplierImpl idSupplier;
    private static Context appContext;

    /**
     * A single static lock object shared by all callers of this class.
     */
    private static Object lock = new Object();

    private static HandlerThread workerThread;
    private static Handler workerHandler;

    private static boolean initialized;

    /**
     * Three separate callback slots are kept, so registering one does not replace the others.
     */
    private static IdCallback primaryCallback;
    private static IdCallback secondaryCallback;
    private static IdCallback tertiaryCallback;

    /**
     * Cached ID strings are static, so they outlive any single instance and stay until the process
     * ends.
     */
    private static String cachedOaid;
    private static String cachedVaid;
    private static String cachedAaid;
    private static String cachedUdid;

    /**
     * Private, so instances can only come from the static methods of this class.
     */
    private IdManager() {
    }

    public static native IdManager a(Context ctx);

    public static native void e();

    private static native void f();

    public native void a(int code, String id);

    private native void b(int type, String id);

    private static native void a(Context ctx, int code, String id);

    public static native String a(String key, String defaultValue);

    public native String a();

    public native String a(String type);

    public native String b(String type);

    public native boolean b();

    static native IdSupplierImpl access$7000();

    static native String access$7800(String value);

    static native Object access$7900();
}
