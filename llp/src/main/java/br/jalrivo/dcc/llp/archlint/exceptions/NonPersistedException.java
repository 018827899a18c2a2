/*
 * Checked exception type that declares no fields, constructors or methods of its own.
 */
package br.jalrivo.dcc.llp.archlint.exceptions;

public class NonPersistedException extends Exception {
}
