/*
 * Empty subclass of Derivee1, giving the tests a third inheritance level.
 */
package torsaria;

public class Derivee1Derivee1 extends Derivee1 {
}
