/*
 * Declares a class-level annotation, kept at runtime so reflection can read it, with an optional
 * integer layout resource id that defaults to -1.
 */
package com.zt.framework.core.annomation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectFragment {
    public int layoutResId() default -1;
}
