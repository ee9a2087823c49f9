/*
 * Empty interface that the tests expect among Base's loaded interfaces.
 */
package torsaria;

public interface MonInterface {
}
