// Stand-in for com.bumptech.glide.TransitionOptions: the stand-in shows images without an animation.
package com.bumptech.glide;

public abstract class TransitionOptions<CHILD extends TransitionOptions<CHILD, TranscodeType>, TranscodeType> {
}
