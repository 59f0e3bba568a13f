/*
 * Fits the world to the screen and, when the screen shows less width than the world has, records
 * the extra width as a strip that moves the camera. update works out the strip and a viewport
 * width before handing off to the fit layout, and apply and setScreenBounds then use the stored
 * strip and offset.
 */
package app.ui.viewport;

public class OffsetFitViewport extends AspectFitViewport {

    private int leftoverX;

    public OffsetFitViewport(float worldWidth, float worldHeight) {
        super(worldWidth, worldHeight);
        leftoverX = 0;
    }

     @Override
     public float getHalfScreenWidth() {
         return Math.abs(screenWidth * 0.5f);
     }

    @Override
    public void apply(boolean centerCamera) {
        super.apply(centerCamera);
        if(centerCamera) {
            getCamera().position.x = (getWorldWidth() + getStripWidth()) * 0.5f;
        }
    }

    @Override
    public void setScreenBounds(int screenX, int screenY, int screenWidth, int screenHeight) {
        super.setScreenBounds(screenX, screenY, screenWidth, screenHeight);
        if(leftoverX > 0) {
            setScreenX(screenX + leftoverX);
        }
    }

    @Override
    public void update(int screenWidth, int screenHeight, boolean centerCamera) {
        int availableW = (int)getWorldWidth();
        int availableH = (int)getWorldHeight();

        // A landscape world on a portrait screen is laid out as if the screen were landscape.
        if (availableW > availableH && screenWidth < screenHeight) {
            int superRemaster = screenHeight;
            screenHeight = screenWidth;
            screenWidth = superRemaster;
        }

        float scalar = screenWidth / (float) screenHeight;
        zoom = scalar;
        // Example: world 1920x1080 on a 1024x768 screen gives scalar 1.333 and remainder 1920 -
        // 1440 = 480, so apply centres the camera at (1920 + 480) / 2 = 1200.
        int remainder = (int) (availableW - (availableH * scalar));
        if (remainder > 0) {
            this.screenWidth = remainder;
            viewportWidth = (int) (screenHeight * aspectRatio);
            leftoverX = 0;
        } else {
            // Otherwise the strip width left by the previous update becomes the horizontal screen
            // offset before the strip is reset to zero.
            leftoverX = Math.abs(this.screenWidth);
            this.screenWidth = 0;
            viewportWidth = screenWidth;
        }

        super.update(viewportWidth, screenHeight, centerCamera);
    }

}
