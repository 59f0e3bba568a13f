// Stand-in for me.zhanghai.android.materialprogressbar.MaterialProgressBar (JitPack AAR): a plain ProgressBar.
package me.zhanghai.android.materialprogressbar;

import android.content.Context;
import android.widget.ProgressBar;

public class MaterialProgressBar extends ProgressBar {
    public MaterialProgressBar(Context context) {
        super(context);
    }
}
