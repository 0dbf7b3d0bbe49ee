// Stand-in for AndroidVideoCache (not served): extra request headers; none are added, so the type is only passed along.
package com.danikula.videocache.headers;

public interface HeaderInjector {
}
