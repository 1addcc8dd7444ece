/*
 * Contract for loading and saving a model by string key. Loading may throw.
 */
package model.protocols;

public interface DataAccess<T extends Model<T>> {
	T load(String key) throws Exception;
	void sync(String key, T model);
}
