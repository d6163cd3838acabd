// Stand-in for the MSA OAID SDK's IdCallback (a type in IdManager's fields only).
package com.bun.miitmdid.manager;

public interface IdCallback {
}
