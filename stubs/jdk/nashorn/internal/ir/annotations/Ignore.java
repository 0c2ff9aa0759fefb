/*
 * Stand-in for the JDK 8 internal annotation jdk.nashorn.internal.ir.annotations.Ignore, which
 * Java 17 no longer ships. CertificadoSef imports and uses it; it is a marker with no members.
 */
package jdk.nashorn.internal.ir.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Ignore {
}
