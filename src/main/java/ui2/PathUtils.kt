package ui2

/**
 * Extracts fileName from the given path.
 * @param path file path or URL.
 * @return fileName without extension. For example, `/path/file1-d.html` -> `file1-d`.
 * Result is undefined if path has a wrong format. For example, `/path/to/dir/` -> ``.
 */
fun fileNameWithoutExtension(path: String): String {
    // Splits at the last slash, then the last dot: "/d/a.tar.gz" gives "a.tar"; no dot keeps the
    // whole name.
    return path.substringAfterLast("/").substringBeforeLast(".")
}
