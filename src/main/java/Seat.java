/**
 * A Player that also keeps its index.
 */
public final class Seat extends Player{
    public int seatIndex;
    
    /**
     * Stores the index, then hands the renderer to setRenderer.
     */
    public Seat(int index, CardRenderer cr) {
    	seatIndex = index;
    	setRenderer(cr);
    }
}
