/*
 * Declares a field-level annotation, kept at runtime so reflection can read it, with an integer id
 * that is -1 unless set.
 */
package com.zt.framework.core.annomation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
  public int id() default -1;
}
