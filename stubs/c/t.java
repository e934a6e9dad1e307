// Stand-in for the Kotlin runtime (kotlin.Metadata under its obfuscated name): the class-file
// metadata annotation the Kotlin compiler writes; nothing reads it here.
package c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface t {
    int a() default 1;

    int[] b() default {};

    int[] c() default {};

    String[] d() default {};

    String[] e() default {};
}
