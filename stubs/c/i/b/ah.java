// Stand-in for the Kotlin runtime (kotlin.jvm.internal.Intrinsics under its obfuscated name): the
// null checks the Kotlin compiler inserts. a() throws for a !! on null; b() checks an expression
// value, f() a parameter.
package c.i.b;

public class ah {
    public static void a() {
        throw new NullPointerException();
    }

    public static void b(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }

    public static void f(Object value, String paramName) {
        if (value == null) {
            throw new IllegalArgumentException("Parameter specified as non-null is null: " + paramName);
        }
    }
}
