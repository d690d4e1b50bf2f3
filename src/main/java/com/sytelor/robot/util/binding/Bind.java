/*
 * A runtime-kept field annotation carrying a view id, which ViewBinder reads by reflection to fill
 * that field.
 */
package com.sytelor.robot.util.binding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注需要绑定的View字段, value为View的id, 由ViewBinder在setContentView后填充
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Bind {
    int value();
}
