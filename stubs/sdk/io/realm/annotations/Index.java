// Stands in for Realm Java, which can't run on this host (native library, Gradle bytecode
// transformer). See io/realm/Realm.java for the in-memory model this replacement follows.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A search index hint; the in-memory store scans, so it changes nothing here. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Index {
}
