// Stand-in for the Kuklu SDK's obfuscated class d (the base native ad), not the real one. The
// SDK's names are obfuscated; they are kept as the app calls them.
package com.kuklu.nativeads;

public abstract class d {
}
