/*
 * Converts rectangles given in game coordinates into Android RelativeLayout parameters, scaled to
 * the device by DisplayRatio and the ratio it reports. Rectangles arrive as the Extras floats x,
 * y, width and height, with y measured from the bottom of the screen. So top margins are screen
 * height minus height minus y, and right margins are screen width minus x minus width. The params
 * methods build new parameters; the apply methods change a view's existing parameters only when
 * they are RelativeLayout params and otherwise leave the view as it is. Screen size is read from
 * BaseGame on every call.
 */
package billing2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.base2.BaseGame;
import app.config.Extras;
import com.badlogic.gdx.math.Vector2;
import com.dradario.guitar.view.ItemsView;
import util.DisplayRatio;

public class LayoutHelper {

    private static Vector2 getUnitVector() {
        return DisplayRatio.getRatio();
    }

    public static RelativeLayout.LayoutParams rightAlignedParams(Extras extras) {
        final Vector2 unitVector = getUnitVector();
        final float unitX = unitVector.x;
        final float unitY = unitVector.y;

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        final float wSize = BaseGame.screenWidth;
        final float hSize = BaseGame.screenHeight;
        // Example: screen width 1280, x 1000 and width 200 give a right margin of 80 before
        // scaling, and screen height 720, height 100 and y 20 give a top margin of 600.
        params.rightMargin = DisplayRatio.scaleX(wSize - extras.getFloat("x") - extras.getFloat("width"), unitX, wSize);
        params.bottomMargin = DisplayRatio.scaleY(extras.getFloat("y"), unitY, hSize);
        params.width = DisplayRatio.scaleX(extras.getFloat("width"), unitX, wSize);
        params.topMargin = DisplayRatio.scaleY(hSize - extras.getFloat("height") - extras.getFloat("y"), unitY, hSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return params;
    }

    public static RelativeLayout.LayoutParams sideButtonParams(Extras extras) {
        final float unitX = getUnitVector().x;
        final float wSize = BaseGame.screenWidth;
        // spaceStart is the gap from the rectangle's right edge to the screen's right edge, and
        // spaceEnd is the rectangle's width, so their sum reaches the rectangle's left edge.
        final int spaceStart = DisplayRatio.scaleX(wSize - extras.getFloat("x") - extras.getFloat("width"), unitX, wSize);
        final int spaceEnd = DisplayRatio.scaleX(extras.getFloat("width"), unitX, wSize);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Pulling back by 9 scaled units puts the right edge of the 21-unit strip 9 units inside
        // the rectangle's left edge, so the strip sits 12 units outside that edge and 9 inside.
        params.rightMargin = spaceStart + spaceEnd - DisplayRatio.scaleX(9, unitX, wSize);
        params.width = DisplayRatio.scaleX(21, unitX, wSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return params;
    }

    public static RelativeLayout.LayoutParams centeredParams() {
        final Vector2 unitVector = getUnitVector();
        final float unitX = unitVector.x;
        final float unitY = unitVector.y;
        final float wSize = BaseGame.screenWidth;
        final float hSize = BaseGame.screenHeight;

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A fixed box of 178 by 178 scaled units, centred in the parent and independent of any
        // Extras.
        params.width = DisplayRatio.scaleX(178, unitX, wSize);
        params.height = DisplayRatio.scaleY(178, unitY, hSize);
        params.topMargin = DisplayRatio.scaleY(150, unitY, hSize);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    public static RelativeLayout.LayoutParams leftTopParams(Extras extras) {
        final Vector2 unitVector = getUnitVector();
        final float unitX = unitVector.x;
        final float unitY = unitVector.y;
        final float wSize = BaseGame.screenWidth;
        final float hSize = BaseGame.screenHeight;

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Same top-margin flip as rightAlignedParams, but measured from the left edge, so x is
        // used as given.
        params.leftMargin = DisplayRatio.scaleX(extras.getFloat("x"), unitX, wSize);
        params.bottomMargin = DisplayRatio.scaleY(extras.getFloat("y"), unitY, hSize);
        params.width = DisplayRatio.scaleX(extras.getFloat("width"), unitX, wSize);
        params.topMargin = DisplayRatio.scaleY(hSize - extras.getFloat("height") - extras.getFloat("y"), unitY, hSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return params;
    }

    public static void applyItemsLayout(ItemsView view, Extras extras) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            final float unitX = getUnitVector().x;
            final float wSize = BaseGame.screenWidth;
            final float corrX = extras.getFloat("corrX");
            final RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) params;
            // The corrected variant also takes corrX from the Extras; here the margin is read as
            // given rather than derived from x.
            rp.rightMargin = DisplayRatio.scaleXCorrected(extras.getFloat("margin"), unitX, wSize, corrX);
            rp.width = DisplayRatio.scaleXCorrected(extras.getFloat("width"), unitX, wSize, corrX);
        }
    }

    public static void applyViewLayout(View view, Extras extras) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            final RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) params;
            final float unitX = LayoutHelper.getUnitVector().x;
            final float wSize = BaseGame.screenWidth;
            final float corrX = extras.getFloat("corrX");
            final int spaceStart = DisplayRatio.scaleXCorrected(extras.getFloat("margin"), unitX, wSize, corrX);
            final int spaceEnd = DisplayRatio.scaleXCorrected(extras.getFloat("width"), unitX, wSize, corrX);
            // Like sideButtonParams, but the strip is pulled back by 11 scaled units, and the
            // margin and width use the corrected scale while 11 and 21 use plain scaleX.
            rp.rightMargin = spaceStart + spaceEnd - DisplayRatio.scaleX(11, unitX, wSize);
            rp.width = DisplayRatio.scaleX(21, unitX, wSize);
        }
    }

    public static void applyItemsWidth(ItemsView view, Extras extras) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).width = DisplayRatio.scaleXCorrected(extras.getFloat("width"),
                    getUnitVector().x, BaseGame.screenWidth, extras.getFloat("corrX"));
        }
    }

}
