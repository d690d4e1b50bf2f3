/*
 * Walks an Activity's class chain and sets each @Bind field to the view found by its id; call it
 * after the layout is set, because findViewById finds nothing before then.
 */
package com.sytelor.robot.util.binding;

import android.app.Activity;

import java.lang.reflect.Field;

/**
 * 通过反射填充Activity中带@Bind注解的字段
 */
public class ViewBinder {

    public static void bind(Activity activity) {
        // 子类和父类声明的字段都要找, 到Activity为止
        Class<?> clazz = activity.getClass();
        while (clazz != null && clazz != Activity.class) {
            for (Field field : clazz.getDeclaredFields()) {
                Bind bind = field.getAnnotation(Bind.class);
                if (bind == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // An id absent from the layout gives null, and the field is simply set to
                    // null.
                    field.set(activity, activity.findViewById(bind.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("无法绑定字段 " + field.getName(), e);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
