package com.dradario.custoppromos.utils;

import kotlin.d.b.k;
import kotlin.h.j;

public final class FileUtilsKt {
    public static final String getFileName(String path) {
        k.b(path, "path");
        return j.a(j.b(path, "/", null, 2), ".", (String)null, 2);
    }
}
