/*
 * Empty subclass of Base, loaded by the tests as a diagram child.
 */
package torsaria;

public class Derivee1 extends Base {
}
