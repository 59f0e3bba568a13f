/*
 * Implements ExtractorsFactory by returning the Extractor arrays from static calls on classes in
 * the same library package.
 */
package extractor;

import android.net.Uri;

import com.applovin.exoplayer2.e.Extractor;
import com.applovin.exoplayer2.e.ExtractorsFactory;
import com.applovin.exoplayer2.e.c0_2;

import java.util.Map;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
    @Override
    public Extractor[] a(Uri uri, Map map) {
        return c0_2.a(this, uri, map);
    }

    @Override
    public final Extractor[] createExtractors() {
        return com.applovin.exoplayer2.e.a.a_2.a();
    }
}
