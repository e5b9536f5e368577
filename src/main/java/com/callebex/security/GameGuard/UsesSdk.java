package com.callebex.security.GameGuard;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime-retained annotation for types, inherited by subclasses, carrying a target SDK version
 * string that defaults to "8".
 */
@Documented
@Target( { ElementType.TYPE } )
@Inherited
@Retention( RetentionPolicy.RUNTIME )
public @interface UsesSdk {
	String targetSdkVersion() default "8";
}
