/*
 * TextView that swaps width and height when it measures and draws its text turned a quarter turn
 * counter-clockwise, so it reads from bottom to top.
 */
package com.dradario.guitar.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class VerticalTextView extends TextView {
  private int width, height;

  public VerticalTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public VerticalTextView(Context context) {
    super(context);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Measures with the specs swapped, then swaps the result, so text that would be 100 wide and
    // 30 tall takes up 30 by 100.
    super.onMeasure(heightMeasureSpec, widthMeasureSpec);
    setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // super.onDraw is not called, so only the text layout is painted, in the text colour and
    // drawable state set here.
    if (getLayout() != null) {
    	final TextPaint paint = getPaint();
    	paint.setColor(getCurrentTextColor());
    	paint.drawableState = getDrawableState();
    	canvas.save();

      // Moves the origin to the bottom-left corner and rotates it by -90 degrees, then applies the
      // left and top padding along the rotated axes.
      canvas.translate(0, getHeight());
      canvas.rotate(-90);
      canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());

      getLayout().draw(canvas);
      canvas.restore();
    }
  }


  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    width = w;
    height = h;
  }
}
