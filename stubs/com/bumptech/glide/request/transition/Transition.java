// Stand-in for com.bumptech.glide.request.transition.Transition: the stand-in never animates.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
