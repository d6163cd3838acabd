// Stand-in for the MSA OAID SDK's InnerIdSupplier: the members IdSupplierImpl implements.
package com.bun.supplier;

public interface InnerIdSupplier {
    boolean isSupported();

    boolean a();

    void a(SupplierListener listener);

    String getOAID();

    String getAAID();

    String getVAID();

    String getUDID();

    void shutDown();
}
