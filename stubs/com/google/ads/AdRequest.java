// Stand-in for the legacy ad SDK's request (ad services are not rebuilt).
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL, NETWORK_ERROR
	}
}
