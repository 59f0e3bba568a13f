// Stand-in for Facebook Shimmer's Shimmer: the settings of a shimmer effect.
package com.facebook.shimmer;

public class Shimmer {
    float baseAlpha = 1f;
    float highlightAlpha = 1f;
    long duration = 1000L;
    float dropoff = 0.5f;
    float intensity = 0f;
    int shape;
    boolean clipToChildren = true;

    public static class AlphaHighlightBuilder {
        private final Shimmer shimmer = new Shimmer();

        /**
         * The library clamps alphas to 0 to 1 and rejects a negative duration; this stub stores
         * each value exactly as given.
         */
        public AlphaHighlightBuilder setBaseAlpha(float alpha) { shimmer.baseAlpha = alpha; return this; }

        public AlphaHighlightBuilder setHighlightAlpha(float alpha) { shimmer.highlightAlpha = alpha; return this; }

        public AlphaHighlightBuilder setDuration(long millis) { shimmer.duration = millis; return this; }

        public AlphaHighlightBuilder setDropoff(float dropoff) { shimmer.dropoff = dropoff; return this; }

        public AlphaHighlightBuilder setIntensity(float intensity) { shimmer.intensity = intensity; return this; }

        public AlphaHighlightBuilder setShape(int shape) { shimmer.shape = shape; return this; }

        public AlphaHighlightBuilder setClipToChildren(boolean clip) { shimmer.clipToChildren = clip; return this; }

        public Shimmer build() { return shimmer; }
    }
}
