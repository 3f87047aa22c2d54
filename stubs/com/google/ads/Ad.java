// Stand-in for the legacy ad SDK's Ad type (ad services are not rebuilt).
package com.google.ads;

public interface Ad {
	boolean isReady();
}
