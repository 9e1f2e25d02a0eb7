/**
 * A Player that also keeps its index.
 */
public final class Seat extends Player{
    public int seatIndex;
    
    /**
     * Stores the index, then hands the renderer to setSheet.
     */
    public Seat(int index, SpriteSheet cr) {
    	seatIndex = index;
    	setSheet(cr);
    }
}
