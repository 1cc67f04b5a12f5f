// Stand-in for App Inventor's runtime, which no registry serves: only what Hosts uses.
package com.google.appinventor.components.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SimpleObject {
    /**
     * Required; App Inventor defaults it false.
     */
    boolean external();
}
