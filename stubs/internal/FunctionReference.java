// Stand-in for kotlin.jvm.internal.FunctionReference under its renamed name: extends the stdlib's.
package internal;

public class FunctionReference extends kotlin.jvm.internal.FunctionReferenceImpl {
    public FunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
