/*
 * Holds a dot-separated version string and orders two versions part by part, while equality and
 * hashing use the raw string. compare skips the equal leading parts, then compares the first
 * differing parts as integers, or compares the part counts when one version runs out of parts
 * first.
 */
package com.dradario.custoppromos.segments.conditions.version;

public class Version {
    private String mVersion;

    public Version(String version) {
        mVersion = version;
    }

    public int compare(Version v) {
        String[] thisParts = mVersion.split("\\.");
        String[] thatParts = v.mVersion.split("\\.");
        int i = 0;
        // Skipping all the same parts of the version e.g. 1.2.3 and 1.2.5 -> going to compare 3 and 5
        while (i < thisParts.length && i < thatParts.length && thisParts[i].equals(thatParts[i])) {
            i++;
        }

        // Reached only when both versions still have a part at index i, so those two parts differ
        // as strings.
        if (i < thisParts.length && i < thatParts.length) {
            if (this.isEmpty()) {
                return -1;
            } else if (v.isEmpty()) {
                return 1;
            }
            // A part that is not a number makes Integer.valueOf throw NumberFormatException; e.g.
            // 1.2.3 against 1.2.10 compares 3 with 10 and returns -1.
            return Integer.signum(Integer.valueOf(thisParts[i]).compareTo(Integer.valueOf(thatParts[i])));
        }

        // One version is a prefix of the other, so the one with more parts is greater: 1.2 against
        // 1.2.5 gives -1, and identical strings give 0.
        return Integer.signum(thisParts.length - thatParts.length);
    }

    public boolean isEmpty() {
        return mVersion.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Version version = (Version) o;

        return !(mVersion != null ? !mVersion.equals(version.mVersion) : version.mVersion != null);
    }

    @Override
    public int hashCode() {
        return mVersion != null ? mVersion.hashCode() : 0;
    }

    @Override
    public String toString() {
        return mVersion;
    }
}
