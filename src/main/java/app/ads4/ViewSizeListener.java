/*
 * Turns banner size changes into scaled dimensions passed to a TouchListener's onTouchMoved, and
 * starts or stops the banner's auto-refresh depending on whether it has a positive size.
 */
package app.ads4;

import android.view.View;

import app.base2.BaseGame;
import app.service.TouchListener;

import com.applovin.mediation.ads.MaxAdView;
import com.badlogic.gdx.math.Vector2;

import ads.BannerAd;
import util.DisplayRatio;

public class ViewSizeListener implements BannerAd.SizeListener {

    private final TouchListener target;

    public ViewSizeListener(TouchListener target) {
        super();
        this.target = target;
    }

    @Override
    public <T extends View> void onSizeChanged(BannerAd<T> ad, int width, int height) {
        Vector2 ratio = DisplayRatio.getRatio();
        // A missing view is treated as unrotated.
        float rotate = ad.getView() != null ? ad.getView().getRotation() : 0f;
        // Example: screenWidth 1080, width 320 and ratio.x 2 give Math.round(345600 / 2f) =
        // 172800.
        int targetWidth = Math.round(BaseGame.screenWidth * width / ratio.x);
        int targetHeight = Math.round(BaseGame.screenHeight * height / ratio.y);
        // 旋转了 90 度的奇数倍时交换宽高
        if (Math.abs(rotate % 180f) == 90f) {
            target.onTouchMoved(targetHeight, targetWidth);
        } else {
            target.onTouchMoved(targetWidth, targetHeight);
        }

        // The cast requires the banner view to be a MaxAdView.
        MaxAdView view = (MaxAdView) ad.getView();
        if (view == null) {
            return;
        }
        // A zero or negative dimension stops auto-refresh.
        if (width > 0 && height > 0) {
            view.startAutoRefresh();
        } else {
            view.stopAutoRefresh();
        }
    }
}
