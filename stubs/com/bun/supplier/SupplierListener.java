// Stand-in for the MSA OAID SDK's SupplierListener (a type in InnerIdSupplier's signatures only).
package com.bun.supplier;

public interface SupplierListener {
}
