/*
 * A type that reports its own integer id through one method.
 */
package sdk.utils.protocols;

public interface Identifier {
	int id();
}
