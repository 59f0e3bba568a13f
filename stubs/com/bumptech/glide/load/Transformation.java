// Stand-in for com.bumptech.glide.load.Transformation: a change applied to a loaded image.
package com.bumptech.glide.load;

public interface Transformation<T> extends Key {
}
