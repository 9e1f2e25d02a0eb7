/**
 * A card of a seat: a Player that also keeps its card id.
 */
public final class Seat extends Player{
    public int card;
    
    /**
     * Stores the card id, then hands the card sheet to setSheet.
     */
    public Seat(int card, SpriteSheet sheet) {
    	this.card = card;
    	setSheet(sheet);
    }
}
