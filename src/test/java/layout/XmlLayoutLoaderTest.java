/*
 * Robolectric tests that read layout XML from the app's assets through libGDX file handles. They
 * check the parsed root's size and alignment, a nine-patch image model with its left inset, and
 * the visibility of an actor found by name. A path that gives no layout must throw
 * GdxRuntimeException from the constructor.
 */
package layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Screen layouts from the app's assets: the root sizes the world, groups register their children. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XmlLayoutLoaderTest {

    @Before
    public void assets() {
        Application app = RuntimeEnvironment.getApplication();
        // Gdx.files is a static field; pointing it at the application's asset manager lets the
        // loader resolve internal paths such as layout/chords_lib.xml.
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, false);
    }

    @Test
    public void readsRootAndNestedModels() {
        XmlLayoutLoader layout = new XmlLayoutLoader("layout/chords_lib.xml");
        ButtonDef root = layout.root();
        // The root element is read as a ButtonDef of 1280 by 640, left-aligned.
        assertEquals(1280f, root.getWidth(), 0f);
        assertEquals(640f, root.getHeight(), 0f);
        assertEquals(Align.left, root.getAlign());
        ImageModel barre = layout.get("fretboardBarre2");
        assertTrue(barre.isNinePatch());
        assertEquals(12, barre.getLeft());
        assertEquals(false, layout.findActor("setsView").isVisible());
    }

    @Test(expected = GdxRuntimeException.class)
    public void rejectsAFileThatIsNoLayout() {
        new XmlLayoutLoader("layout/missing.xml");
    }
}
