/*
 * Owns an ordered list of board layers, all centred on the world's midpoint, and forwards tile
 * placement, lookup, removal and drops to them by index. count marks how many layers are active;
 * clear resets every layer and zeroes count, so addLayer hands back existing layers before it
 * creates new ones.
 */
package board;

import app.ball.Ball;
import app.ball.BoardEntity.Side;
import app.events.GameEventHandler;
import app.render.BubbleRenderer;

import sdk.extend.GameApp;
import sdk.utils.GridPoint;

import java.util.ArrayList;
import java.util.List;

public class LayerManager {
    private int count;
    private List<Layer> layers = new ArrayList<>();
    private final GridPoint origin = new GridPoint((int) GameApp.getWorldWidth() / 2, (int) GameApp.getWorldHeight() / 2);
    GameEventHandler owner;
    public LayerManager(GameEventHandler owner) {
        this.owner = owner;
    }

        /**
         * Valid indices run from 0 to count - 1; layers past count still exist but are inactive
         * after clear.
         */
        private void checkLayer(int index){
        if(index < 0 || index >= count){
            throw new IndexOutOfBoundsException("Layer '" + index + "' doesn't exist");
        }
    }

    public void drawLayers(BubbleRenderer renderer){
        for(int i = 0; i < count; i++){
            renderer.drawLevelEntities(layers.get(i));
        }
    }

    public float getLayerX(int index){
        checkLayer(index);
        return layers.get(index).getX();
    }

    public float getLayerY(int index){
        checkLayer(index);
        return layers.get(index).getY();
    }

    public Layer getLayer(int index){
        checkLayer(index);
        return layers.get(index);
    }

    public GridNode getTileAt(int layerIndex, int x, int y){
        checkLayer(layerIndex);

        return layers.get(layerIndex).findTile(x,y);
    }

    public Layer addLayer(){
        // layers are reused after clear(); only create a new one when none is left
        if(count >= layers.size()){
            // The new layer's index equals its list position, which compareTo orders by, and the
            // layer reports its events to owner when one is given.
            Layer layer = new Layer(count, origin);
            if (owner!= null) layer.addHandler(owner);
            layers.add(layer);
        }
        return layers.get(count++);
    }

    public GridNode placeTile(int depth, int x, int y, Ball ball){
        checkLayer(depth);
        return layers.get(depth).addTile(x, y, ball);
    }

    public GridNode neighborTile(GridNode original, Ball ball, Side side){
        // Always works on layer 0 and skips checkLayer, so at least one layer must exist.
        return layers.get(0).neighbor(original, ball, side);
    }

    public GridNode findTile(int depth, int x, int y){
        checkLayer(depth);
        // Removes the cell through takeTile and returns it, or returns null when the slot is
        // empty.
        return layers.get(depth).takeTile(x,y);
    }

    public void addTilesToBase(List<GridNode> dropping){
        layers.get(0).dropTiles(dropping);
    }

    public void clear(){
        for(Layer layer : layers){
            layer.reset();
        }
        count = 0;
    }

    public void update(float delta){
        // Updates every layer that was ever created, including inactive ones past count.
        for(Layer layer : layers){
            layer.update(delta);
        }
    }
}
