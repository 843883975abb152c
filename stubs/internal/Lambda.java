// Stand-in for kotlin.jvm.internal.Lambda under its renamed name: extends the stdlib's.
package internal;

public abstract class Lambda extends kotlin.jvm.internal.Lambda {
    public Lambda(int arity) {
        super(arity);
    }
}
