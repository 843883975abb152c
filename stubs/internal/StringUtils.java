// Stand-in for kotlin.jvm.internal.Intrinsics under its renamed name: hands on to it.
package internal;

import kotlin.jvm.internal.Intrinsics;

public final class StringUtils {
    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
