package sdk.utils.protocols;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

/**
 * Finds indexed actors by id, or by a path of ids through nested indexers.
 */
public interface Indexer {
	<T extends Actor> T query(int id, Class<T> type);
	<T extends Actor> T query(List<Integer> path, Class<T> type);
}
