// Stand-in for the cipher's round interface, which the first commit does not hold: each round overrides one method.
package unnamed;

interface BlockTransform {
    default void process(byte[] in, byte[] out) {
    }

    default void transform(byte[] in, byte[] out) {
    }

    default void processBlock(byte[] in, byte[] out) {
    }

    default void substitute(byte[] in, byte[] out) {
    }
}
