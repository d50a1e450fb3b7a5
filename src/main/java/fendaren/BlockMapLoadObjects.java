/*
 * An empty public class with no fields, constructors or methods.
 */
package fendaren;

public class BlockMapLoadObjects {
}
