/*
 * Empty public class with no fields, constructors or methods.
 */
package torsaria;

public class Ahah {
}
