/*
 * Contract for a model type that can rebalance its own state.
 */
package model.protocols;

public interface Model<A> {
	void reBalance();
}
