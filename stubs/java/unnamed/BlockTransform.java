// Stand-in: the cipher's round interface, which the first commit does not hold. Each of the five
// bitsliced rounds overrides one of these (process, transform, processBlock, substitute); the others
// stay no-ops, so each round compiles against this one interface.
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
