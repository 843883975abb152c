// Stand-in for kotlin.jvm.functions.Function1 under its renamed name: extends the stdlib's.
package functions;

public interface Function1 extends kotlin.jvm.functions.Function1 {
}
