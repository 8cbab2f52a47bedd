// Stand-in for the Audience Network SDK's Ad type (not loadable on the JVM): what every ad unit is.
package com.facebook.ads;

public interface Ad {
}
