package com.bun.miitmdid.supplier;

import android.content.Context;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

/**
 * Implements the shared supplier interface, but every method's body is native, so this class holds
 * only the Java-side state those bodies work on.
 */
public class IdSupplierImpl implements InnerIdSupplier {
    private Context context;
    private boolean loaded = false;
    /**
     * The ID fields start as empty strings, not null.
     */
    private String aaid = "";
    private String oaid = "";
    private String udid = "";
    private SupplierListener listener;

    public IdSupplierImpl(Context context) {
        this.context = context;
    }

    /**
     * These static natives take the instance explicitly, so they reach its private state from
     * outside instance methods.
     */
    static native Context access$7000(IdSupplierImpl supplier);

    static native String access$7800(IdSupplierImpl supplier, String value);

    static native void access$7900(IdSupplierImpl supplier);

    @Override
    public native boolean isSupported();

    @Override
    public native boolean a();

    @Override
    public native void a(SupplierListener listener);

    @Override
    public native String getOAID();

    @Override
    public native String getAAID();

    @Override
    public native String getVAID();

    @Override
    public native String getUDID();

    @Override
    public native void shutDown();

    private native void b();
}
