/*
 * Checks the Android side that the game reaches through the AppComponent held in a fully set-up
 * GameActivity's game. dispatch takes a numeric code and Extras and posts UI work, so the tests
 * idle the main looper before reading toasts, dialogs or started intents. The resolver turns a
 * result into a shared PNG, and the link builder adds a referrer to a store link.
 */
package app.chords2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import app.config.Extras;
import app.evmevo.EvmeVoResult;
import app.service.AppComponent;
import com.dradario.guitar.GameActivity;
import java.io.File;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Android side the game reaches through the AppComponent that GameActivity's wiring gave it. */
@RunWith(RobolectricTestRunner.class)
public class ChordsScreenTest {

    private final GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    /**
     * Taken from the game's context field; every test drives the host side only through this
     * object.
     */
    private final AppComponent host = activity.getGuitarGame().context;

    @Test
    public void aDispatchedToastShowsItsText() {
        // Code 110 with key_string is expected to show that string as a toast.
        host.dispatch(110, new Extras().put("key_string", "Saved"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMaxButtonsDialogOpensTheFullVersionInTheStore() {
        // Code 106 with max_buttons 10 is expected to put "10 chords" in the dialog message.
        host.dispatch(106, new Extras().putInt("max_buttons", 10));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("10 chords"));
        assertEquals("Try Full", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // The positive button is expected to start a VIEW intent aimed at the store.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.fullapp", store.getDataString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSharedResultIsAnImageThatTheShareIntentHandsOn() throws Exception {
        // Sharing happens right away: a chooser wraps a SEND intent whose stream is a PNG from the
        // file provider.
        host.getResolver().onPromoResult(new EvmeVoResult("Song", 1200, 2.5f, 1000, true, false));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dradario.guitar.fileprovider", image.getAuthority());
        assertTrue(new File(image.getPath()).getName().equals("share_image_chord_game.png"));
        try (InputStream in = activity.getContentResolver().openInputStream(image)) {
            // Decoding real pixels relies on the NATIVE graphics mode set on this test; the image
            // must be 960 x 640.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            assertEquals(960, bitmap.getWidth());
            assertEquals(640, bitmap.getHeight());
        }
    }

    @Test
    public void theStoreLinkCarriesTheReferrer() {
        // The referrer value is URL-encoded, so its '=' becomes %3D in the link.
        assertEquals("https://play.google.com/store/apps/details?id=com.dradario.guitar&referrer=utm_source%3Dchords",
                host.getAppLinkBuilder().buildReferrerUrl("com.dradario.guitar", "utm_source=chords"));
    }
}
