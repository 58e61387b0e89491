/* Stand-in for the ad library, an ad service that is not served here: it never delivers an ad. */
package com.google.ads;

public interface Ad {
}
