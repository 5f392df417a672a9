/*
 * Groups shared constant values for the location package in one package-private interface, so any
 * class in the package that implements or names it reads the same values. Most entries are plain
 * integers whose names repeat their values, and CODE_1_ALT and CODE_1 both hold 1. SERVICE_NAME is
 * a fixed string. TEMP_DATA_DIR is built once, when the interface is first initialized, from the
 * external storage root plus a fixed subpath.
 */
package com.baidu.location;

import android.os.Environment;

interface LocationConstants {
    public final static int CODE_1_ALT = 1;
    public final static int CODE_2 = 2;
    public final static int CODE_3 = 3;
    public final static int CODE_4 = 4;
    public final static String SERVICE_NAME = "baidu_location_service";
    /**
     * Evaluated when the interface is first initialized, so the path reflects the storage root at
     * that moment and does not follow later changes to it.
     */
    public final static String TEMP_DATA_DIR = Environment.getExternalStorageDirectory().getPath() + "/baidu/tempdata";
    public final static int CODE_56 = 56;
    public final static int CODE_64 = 64;
    public final static int CODE_63 = 63;
    public final static int CODE_81 = 81;
    public final static int CODE_91 = 91;
    public final static int CODE_92 = 92;
    public final static int CODE_101 = 101;
    public final static int CODE_110 = 110;
    public final static int CODE_111 = 111;
    public final static int CODE_31 = 31;
    public final static int CODE_41 = 41;
    public final static int CODE_43 = 43;
    public final static int CODE_62 = 62;
    public final static int CODE_71 = 71;
    public final static int CODE_27 = 27;
    public final static int CODE_25 = 25;
    public final static int CODE_207 = 207;
    public final static int CODE_209 = 209;
    public final static int CODE_204 = 204;
    public final static int CODE_208 = 208;
    public final static int CODE_28 = 28;
    public final static int CODE_26 = 26;
    public final static int CODE_42 = 42;
    public final static int CODE_23 = 23;
    public final static int CODE_57 = 57;
    public final static int CODE_0 = 0;
    public final static int CODE_203 = 203;
    public final static int CODE_202 = 202;
    public final static int CODE_12 = 12;
    public final static int CODE_201 = 201;
    public final static int CODE_206 = 206;
    public final static int CODE_205 = 205;
    public final static int CODE_55 = 55;
    public final static int CODE_15 = 15;
    public final static int CODE_52 = 52;
    public final static int CODE_13 = 13;
    public final static int CODE_22 = 22;
    public final static int CODE_21 = 21;
    public final static int CODE_54 = 54;
    public final static int CODE_14 = 14;
    public final static int CODE_51 = 51;
    public final static int CODE_53 = 53;
    public final static int CODE_24 = 24;
    public final static int CODE_11 = 11;
    public final static int CODE_65 = 65;
    public final static int CODE_1 = 1;
    public final static int CODE_61 = 61;
    /**
     * Interface fields are implicitly public, static and final, so the explicit modifiers here and
     * on the other entries change nothing.
     */
    public final static int CODE_5120 = 5120;
    public final static int CODE_12000 = 12000;
}
