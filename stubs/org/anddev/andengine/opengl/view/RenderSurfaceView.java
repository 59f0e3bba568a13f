// Stand-in for AndEngine's render surface (org.anddev.andengine, not served here): the view the engine
// draws on. The stand-in engine draws nothing, so it is a plain dark view.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class RenderSurfaceView extends View {
    public RenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }
}
