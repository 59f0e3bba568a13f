/*
 * Names the two file kinds by extension; toString yields the extension and tempFileName prefixes
 * ".temp", giving ".temp.json" for JSON.
 */
package fileformat;

public enum FileType {
    JSON(".json"),
    ZIP(".zip");

    public final String extension;

    FileType(String extension) {
        this.extension = extension;
    }

    public String tempFileName() {
        return ".temp" + extension;
    }

    @Override
    public String toString() {
        return extension;
    }
}
