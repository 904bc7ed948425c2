// Stand-in for the Mixin library: where an injection goes (HEAD, TAIL, RETURN, or before or after a call at INVOKE).
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({})
public @interface At {
    String value();

    String target() default "";

    Shift shift() default Shift.NONE;

    // Unlike Mixin, this stub has no BEFORE or BY shift.
    enum Shift { NONE, AFTER }
}
