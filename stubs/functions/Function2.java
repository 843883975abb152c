// Stand-in for kotlin.jvm.functions.Function2 under its renamed name: extends the stdlib's.
package functions;

public interface Function2 extends kotlin.jvm.functions.Function2 {
}
