/*
 * Subclass of Derivee1Derivee1 whose only member is an empty no-argument constructor.
 */
package torsaria;

public class Sans_titre1 extends Derivee1Derivee1
{
	public Sans_titre1() {
	}
}
