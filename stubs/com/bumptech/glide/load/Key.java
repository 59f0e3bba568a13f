// Stand-in for com.bumptech.glide.load.Key: what a transformation adds to a cache key.
package com.bumptech.glide.load;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Key {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDiskCacheKey(MessageDigest messageDigest);
}
