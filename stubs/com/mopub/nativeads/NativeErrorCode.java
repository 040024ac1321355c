// Stand-in for the MoPub SDK's NativeErrorCode, not the real one. The stand-in native request
// never fails, so it names no error.
package com.mopub.nativeads;

public enum NativeErrorCode {
}
