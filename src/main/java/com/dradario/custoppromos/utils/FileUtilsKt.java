/*
 * Strips the directories and the last extension from a path, e.g. "/a/b/photo.tar.gz" gives
 * "photo.tar"; a missing separator or dot leaves that part unchanged.
 */
package com.dradario.custoppromos.utils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FileUtilsKt {
    public static final String getFileName(String path) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        String name = StringsKt.substringAfterLast(path, "/", path);
        return StringsKt.substringBeforeLast(name, ".", name);
    }
}
