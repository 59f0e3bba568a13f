// Stand-in for the legacy AdMob SDK's Ad (com.google.ads, not served here): what an ad listener is told about.
package com.google.ads;

public interface Ad {
}
