// Stand-in for AndroidVideoCache (not served): a store of source lengths and types; ProxySource asks its source instead, so the type is only passed along.
package com.danikula.videocache.sourcestorage;

public interface SourceInfoStorage {
}
