// Stand-in for the host's com.android.internal.util.Predicate, which Fresco 0.12.0 uses and
// Android SDK 35 no longer has.
package com.android.internal.util;

public interface Predicate<T> {
	boolean apply(T t);
}
