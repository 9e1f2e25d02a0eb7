import java.util.Vector;

/**
 *  Specifies the interface to ranking poker hands.<br>
 * The static constants here specify the different poker playing stages, from a low card all the way<br>
 * to a royal flush.<p/>Class uses static methods to operate on PokerSeat objects, and overall has state mainly in the deckOrder
 * array, which maintains the base deck[52] and its order.
 */
public final class PokerEvaluator {

    //********************************************************************************************************
	// DATA
	//********************************************************************************************************
	
	//Each entry in the hand table is indexed by the card (between 0-51) and holds its suit (first element in array),
	//its rank (second element in array) and its used flag (third element in array)
	/**
	 * The used flag is stored as 0 or 1 in the byte array
	 */
	public static byte[][]HAND_TABLE = {{2,1,0},{2,2,0},{2,3,0}, {2,4,0}, {2,5,0}, {2,6,0},{2,7,0},
		            {2,8,0},{2,9,0}, {2,10,0},{2,11,0}, {2,12,0}, {2,13,0}, {3,1,0},
		            {3,2,0}, {3,3,0}, {3,4,0},{3,5,0},{3,6,0},{3,7,0},{3,8,0},
		            {3,9,0},{3,10,0}, {3,11,0},{3,12,0},{3,13,0},{1,1,0},{1,2,0},
		            {1,3,0},{1,4,0},{1,5,0},{1,6,0},{1,7,0},{1,8,0},{1,9,0},
		            {1,10,0},{1,11,0},{1,12,0},{1,13,0},{0,1,0},{0,2,0},
		            {0,3,0},{0,4,0},{0,5,0},{0,6,0},{0,7,0},{0,8,0},{0,9,0},
		            {0,10,0},{0,11,0},{0,12,0},{0,13,0}};
	
	/* stage represents how the hand is defined*/

    /**
	 * No stage for players
	 */
	public static final byte NO_STAGE = -1;
	
	/**
	 * Low card is all you got!
	 */
	public static final byte LOW_STAGE = 0;
	
	/** One pair */
	public static final byte PAIR_STAGE = 1;
	/** Two pair */
	public static final byte TWOPAIRS_STAGE = 2;
	/** 3 of a kind*/
	public static final byte TRIPS_STAGE = 3;
	/** 5 cards in numerical order. */
	public static final byte STRAIGHT_STAGE = 4;
	/** Five cards of the same suit (flush). */
	public static final byte FLUSH_STAGE = 5;
	/** Full house*/
	public static final byte FULL_HOUSE_STAGE=6;
	/** four of a kind*/
	public static final byte QUAD_STAGE=7;
	/** five cards in numerical order and of the same suit. */
	public static final byte STRAIGHT_FLUSH_STAGE = 8;
	/** Ace-high straight flush */
	public static final byte ROYAL_FLUSH_STAGE = 9;
	
	/**
	 * One entry per card id, so ids run 0 to 51; a card's HAND_TABLE rank is id%13+1, so id%13==0
	 * is always the rank-1 card (for example, id 13 has suit 3 and rank 1).
	 */
	public static final int CARD_COUNT = HAND_TABLE.length;
	/**
	 * Holds zeros until resetDeck fills it with the ids 0 to 51; shuffleDeck and drawCard work on
	 * this order, not on HAND_TABLE.
	 */
	public static byte[] deckOrder = new byte[CARD_COUNT];
	/**
	 * Last stage looked for 
	 */
	public static int lastStage = -1;
	
	//********************************************************************************************************
	// METHODS
	//********************************************************************************************************
	
    /**
	 * Sets the used flags of HAND_TABLE back to zero and restores the deck order
	 */
	public static final void resetDeck(){
		// Must run before a new deal, or drawCard keeps skipping cards still flagged from the last
		// round.
		for(int i=0;i<CARD_COUNT;i++){
			setUsed(i,false);
			deckOrder[i]=(byte)i;
		}
	}
	private static void setUsed(int cardIndex, boolean b) {
		HAND_TABLE[cardIndex][2] = (byte)(b?1:0);
	}
    private static int getSuit(int cardID) {
        return HAND_TABLE[cardID][0];
    }
    private static boolean isUsed(int cardID) {
    	// Only the value 1 counts as used; setUsed writes only 0 or 1.
    	return HAND_TABLE[cardID][2]==1?true:false;
    }
    private static boolean sameRank(int card1, int card2) {
    	return HAND_TABLE[card1][1]==HAND_TABLE[card2][1]?true:false;
    }
    private static boolean sameSuit(int card1, int card2) {
    	return HAND_TABLE[card1][0]==HAND_TABLE[card2][0]?true:false;
    }
    private static int getRank(int cardID) {
        return HAND_TABLE[cardID][1];
    }
    
    
    /**
     * Shuffles the deck order twice
     * 
     * @see TextRenderer#shuffle(byte[])
     */
    public static final void shuffleDeck(){
        // Only the order changes; used flags in HAND_TABLE are left as they are.
        TextRenderer.shuffle(deckOrder);
    	TextRenderer.shuffle(deckOrder);
    }
    /**
	 * Goes through the deck order and picks the next unused card, deals it to the seat and marks it
	 * @param seat
	 * @return true if successful, false otherwise
	 */
	public static final boolean drawCard(PokerSeat seat) {
		for(int i=0;i<deckOrder.length;i++) {
			// The first unused card in the current order is offered; a seat that refuses it leaves
			// it unused and the next one is tried.
			if(isUsed(deckOrder[i])==false) {
				byte id = deckOrder[i];
				if(seat.dealCard(id)==true) {
					// Marked only after the seat accepted, so a refused card stays available.
					setUsed(id,true);
					return true;
				} 
			}
		}
		// Reached when every card is used or the seat refused every unused card.
		return false;
	}
	
    /**
     * Combines the cards of two seats into one array
     * @param one
     * @param two
     * @return
     */
    private static final int[] combineCards(PokerSeat one, PokerSeat two){
    	// The first seat's cards come first; evaluate passes the player seat here, so entries 0
    	// and 1 are that player's own cards.
    	int ar1[] = one.getCardValues();
        int ar2[] = two.getCardValues();
        int finalAr[] = new int[ar1.length + ar2.length];
        System.arraycopy(ar1,0,finalAr,0,ar1.length);
        System.arraycopy(ar2,0,finalAr,ar1.length,ar2.length);
        return finalAr;
     }
    
    
    
   
    
    private static int compareKickers(int hand1[], int hand2[],int h1k, int h2k){
    	// Compares by id%13, so card 12 (rank 13) gives 12 and card 13 (rank 1) gives 0.
    	if((hand1[h1k])%13 > (hand2[h2k])%13 ) return 1;
    	else if ((hand1[h1k])%13 < (hand2[h2k])%13 ) return -1;
    	else return 0;
    }
    
    /**
     * Breaks a tie between two hands of the same stage
     * @return
     * 1 if player one wins, -1 if player two wins, 0 on a tie
     */
    private static int decideWinner(int p1Hand[], int p1Cards[], 
    		int p2Hand[], int p2Cards[], int stage){
    	// Works on copies so the hands returned by evaluate keep their card ids.
    	int cmpP1[] = new int[p1Hand.length];
    	int cmpP2[] = new int[p2Hand.length];
    	int p1h[] = null;
    	int p2h[] = null;
    	System.arraycopy(p1Hand,0,cmpP1,0,p1Hand.length);
    	System.arraycopy(p2Hand,0,cmpP2,0,p2Hand.length);
    	//shift them down
    	for(int i=0;i<cmpP1.length;i++){
    		// Both hands must have the same length; cmpP2 is indexed by cmpP1's length. Ranks count
    		// with the ace high: a deuce gives 0, a king 11 and an ace 12.
    		cmpP1[i] = (cmpP1[i]+12)%13;
    		cmpP2[i] = (cmpP2[i]+12)%13;
    	}
    	TextRenderer.sort(cmpP1);
    	TextRenderer.sort(cmpP2);
    	
    	/*
    	 * Collect the first two cards of each player that are not part of the best hand
    	 */
    	
    	  
   	for(int j=0;j<2;j++){
			//2 left over
    		boolean owns = true;
			// The first two combined cards are the seat's own; those not used in the best hand
			// become the tie breakers.
			int nextcard = p1Cards[j];
			for(int i=0;i<p1Hand.length;i++){ 
				//if ANY of them equal current position, 
				//don't set the current position
				if(p1Hand[i]==p1Cards[j]){
					owns = false;
					break;
				}
			}
			if(owns==true){
				if(p1h==null){
					p1h = new int[1];
					p1h[0] = nextcard;
				} else if(p1h.length>=1){
					int temp = p1h[0];
					p1h = new int[2];
					p1h[0] = temp;
					p1h[1] = nextcard;
				}
			}
		}
		for(int j=0;j<2;j++){
    		boolean owns = true;
			int nextcard = p2Cards[j];
			for(int i=0;i<p2Hand.length;i++){
				if(p2Hand[j] == p2Cards[i]){
					owns = false;
					break;
				}
			}
			if(owns==true){
				if(p2h==null){
					p2h = new int[1];
					p2h[0] = nextcard;
				} else if(p2h.length>=1){
					int temp = p2h[0];
					p2h = new int[2];
					p2h[0] = temp;
					p2h[1] = nextcard;
				}
			}
		}
		if(p1h != null){
    		Vector p1t = new Vector(p1h.length);
    		//put the faces in a vector and sort them accordingly
    		for(int i=0;i<p1h.length;i++){
    			// Entries are {card%13, card}, so sortPairs orders by that value; card 25 becomes
    			// {12, 25}.
    			p1t.addElement(new int[]{p1h[i]%13, p1h[i]});
    		}
    		sortPairs(p1t);//sorts by pair[0]
    		//now replace the original array
    		for(int i=0;i<p1t.size();i++) p1h[i] = ((int[])p1t.elementAt(i))[1];
			TextRenderer.sort(p1h);
    	}
    	if(p2h != null){
    		Vector p2t = new Vector(p2h.length);
    		for(int i=0;i<p2h.length;i++){
    			p2t.addElement(new int[]{p2h[i]%13, p2h[i]});
    		}
    		sortPairs(p2t);
    		//now replace the original array
    		for(int i=0;i<p2t.size();i++) p2h[i] = ((int[])p2t.elementAt(i))[1];
    	}
		switch(stage){
		
		case LOW_STAGE: {
			if(stage == LOW_STAGE) {
				// For a low hand the tie breakers are the first two cards of each best hand, which
				// bestHand sets to the seat's own two cards, as sorted ranks with the ace high.
				p1h = cmpP1;
				p2h = cmpP2;
			}
    		if(p1h!=null && p2h==null) return 1;
    		if(p1h==null && p2h != null) return -1;
    		if(p1h==null && p2h == null) return 0;
    		int cmp;
    		// The higher cards are compared, then the lower ones.
    		if( (cmp = compareKickers(p1h,p2h,p1h.length-1,p2h.length-1))!=0 ) return cmp;
    		return compareKickers(p1h,p2h,0,0);
    	} //stage low
		
		case PAIR_STAGE: case TWOPAIRS_STAGE: case TRIPS_STAGE: case QUAD_STAGE: case FULL_HOUSE_STAGE: {
			int k;
    		// Only the highest and the lowest reduced values are compared; cards in between do not
    		// break the tie.
    		if( (k= compareKickers(cmpP1,cmpP2,cmpP1.length-1,cmpP2.length-1))==0 ) return compareKickers(cmpP1,cmpP2,0,0);
    		return k;
    	} //stages pair, two pairs, trips, quads, full house
		
		case STRAIGHT_STAGE: case STRAIGHT_FLUSH_STAGE: case ROYAL_FLUSH_STAGE: case FLUSH_STAGE : {
    		//stage straight and straight flush, flush
    		// In the straight from ace to five the ace counts low, below the deuce.
    		if(stage != FLUSH_STAGE && cmpP1[cmpP1.length-1] == 12 && cmpP1[0] == 0) cmpP1[cmpP1.length-1] = -1;
    		if(stage != FLUSH_STAGE && cmpP2[cmpP2.length-1] == 12 && cmpP2[0] == 0) cmpP2[cmpP2.length-1] = -1;
    		int k;
    		if( (k = compareKickers(cmpP1,cmpP2,cmpP1.length-1,cmpP2.length-1))==0 ) return compareKickers(cmpP1,cmpP2,0,0);
    		return k;
    	} //stage straight and straight flush, flush
		// Any other stage value is reported as a tie.
		default: return 0;
		} //switch  for misc. cases
    } //decideWinner()
    
    /**
     * Finds the best hand in the cards and stores its stage in lastStage
     * @return
     * cards for the best hand
     */
    private static int[] bestHand(int all[]){
		// Pre-decremented in the loop, so stages are tried from 9 down to 0, and the first finder
		// that returns cards wins.
		int tryStage = 10;
		int retArray[] = null;
		// Reset so that lastStage reflects only this call.
		lastStage = NO_STAGE;
		while(tryStage>0 && retArray==null){
			switch(--tryStage){

				// Stages 9 and 8 run the same suited search; if stage 9 finds nothing, stage 8
				// repeats it.
				case ROYAL_FLUSH_STAGE : case STRAIGHT_FLUSH_STAGE : {
					if((retArray = findStraight(all,true))==null) break;
					else if(retArray[0] % 13 == 12 && retArray[retArray.length-1] % 13 == 0){
						// a king first and an ace last: from ten to ace, not from ace to five
						lastStage = ROYAL_FLUSH_STAGE;
					}
					else lastStage= STRAIGHT_FLUSH_STAGE;
					break;
				} //straight flush

				case QUAD_STAGE : {
					retArray = findQuads(all);
					lastStage = QUAD_STAGE;
					break;
				} //four of a kind
				
				case FULL_HOUSE_STAGE : {
					retArray = findFullHouse(all);
					lastStage = FULL_HOUSE_STAGE;
					break;
				} //trips and a pair
				
				case FLUSH_STAGE : {
					retArray = findFlush(all);
					lastStage = FLUSH_STAGE;
					break;
				} //five of a suit
				
				case STRAIGHT_STAGE : {
					retArray = findStraight(all,false);
					lastStage = STRAIGHT_STAGE;
					break;
				} //straight!
				
				case TRIPS_STAGE : {
					retArray = findTriple(all);
					lastStage = TRIPS_STAGE;
					break;
				} //trips
				
				case TWOPAIRS_STAGE : {
					retArray = findTwoPairs(all);
					lastStage = TWOPAIRS_STAGE;
					break;
				} // two pairs
				
				case PAIR_STAGE: {
					retArray = findPairs(all,-1);//finds only one pair
					lastStage = PAIR_STAGE;
					break;
				} //pair
				
				case LOW_STAGE: {
					// Always non-null, so the loop ends here at the latest; all must hold at least
					// two cards.
					retArray = new int[]{all[0],all[1]};
					lastStage = LOW_STAGE;
					break;
				} //only low cards
				
				default: {
					retArray = null;
					lastStage = NO_STAGE;
					break;
				}
			}
		} //while retarray = null
		return retArray;
	}
   
    /**
	 * Determines a winner by WHO has the highest hand, and then if tied, 
	 * the kickers dominate
	 * @param p1: PokerSeat for player
	 * @param p2: PokerSeat for dealer/other player 
	 * @param misc: PokerSeat holding the community cards
	 * @return int[3][], consisting of:
	 * first two arrays are hands of the two players and the third array:
	 * 		is [2][0]: 1 if p1 wins, -1 if p2 wins, 0 if tie
	 * 			[2][1]: stage of the winning hand (p1's stage on a tie)
	 * 		
	 */
	public static final int[][] evaluate(PokerSeat p1, PokerSeat p2, PokerSeat misc) {
		int[] p1Cards = combineCards(p1, misc);
		int[] p2Cards = combineCards(p2, misc);
		// lastStage is read after each call because the second call overwrites it.
		int[] p1Vec = bestHand(p1Cards);
		int p1Stage = lastStage;
		int[] p2Vec = bestHand(p2Cards);
		int p2Stage = lastStage;
 		int[][] completeCards = new int[][] {p1Vec, p2Vec, {0,0} };
		// A higher stage constant wins outright; decideWinner runs only when both stages are
		// equal.
		if(p1Stage > p2Stage)  {completeCards[2][0] = 1; 
			completeCards[2][1] = p1Stage;
		} else if(p1Stage < p2Stage) {completeCards[2][0] = -1;
			completeCards[2][1] = p2Stage;
		} else {
			// On a tie (0) the reported stage is p1Stage.
			completeCards[2][0] = decideWinner(p1Vec, p1Cards, p2Vec, p2Cards, p1Stage);
			if(completeCards[2][0]==1)  completeCards[2][1] = p1Stage;
			else if(completeCards[2][0]==-1) completeCards[2][1] = p2Stage;
			else completeCards[2][1] = p1Stage;
		}
		// Any exception from the pause is ignored and the result is still returned.
		try{
			Thread.sleep(10);
		} catch(Exception e){
		}
		return completeCards;
	}
	/**
	 * Quicksorts based on vec[x][0]
	 */
	private static void sortPairs(Vector v){
		// Vectors of zero or one element are left as they are.
		if(v.size()>1){
			quickSortVector(v, 0, v.size()-1);
		}
	}
    
    private static void quickSortVector(Vector v, int lo,int hi){
    	int lo2 = lo;
    	int hi2 = hi;
    	// The pivot is the integer mean of the end keys, not an element; keys 3 and 12 give 7.
    	int mid = (((int[])v.elementAt(lo))[0] + ((int[])v.elementAt(hi))[0])/2;
    	while(true){
    		while(((int[])v.elementAt(lo2))[0]<mid)lo2++;
    		while(((int[])v.elementAt(hi2))[0]>mid)hi2--;
    		if(lo2 <= hi2){
    			//modify vector
    			int[] temp = ((int[])v.elementAt(hi2));
    			// Removing at hi2 first keeps index lo2 valid because lo2 <= hi2; the four steps
    			// swap the two elements, even when lo2 equals hi2.
    			v.removeElementAt(hi2);
    			v.insertElementAt(((int[])v.elementAt(lo2)), hi2);
    			v.removeElementAt(lo2);
    			v.insertElementAt(temp, lo2);
    			lo2++;
    			hi2--;
    		}
    		if(lo2>hi2)break;
    		else continue;
    	}
    	if(lo < hi2) quickSortVector(v,lo,hi2);
   		if(hi > lo2) quickSortVector(v,lo2,hi);
    }
    
    /**
     * Looks for pairs.
     * Returns the last pair after sorting
     * @param cards
     * int array of the 7 cards
	 * @param ignore skip cards of the same rank (mod 13) as this card, or -1 to skip none
     * @return
     * if conditions not satisfied, return null
     */
    private static final int[] findPairs(int cards[], int ignore){
    	// Each card pairs with the first later card of the same rank only.
    	Vector pR = new Vector(10);
    	for(int i=0;i<cards.length;i++){
			int card = cards[i];
			// id%13 matches rank, since HAND_TABLE rank is id%13+1.
			if(ignore!=-1 && (card%13 == ignore%13) ) continue; //avoid the ignore card
    		for(int j=i+1;j<cards.length;j++){
    			int card2 = cards[j];
    			if(sameRank(card,card2)){
    				pR.addElement(new int[]{(card+12)%13, card, card2});
    				break;  //one match per card
    			}
    		}
    	}
    	if(pR.size() < 1) return null;
    	// Entries are {rank, card, card2} with the ace high, so the order is by rank.
    	sortPairs(pR);
    	// The pair of the highest rank is returned.
    	return new int[]{ ((int[])pR.elementAt(pR.size()-1))[1], ((int[])pR.elementAt(pR.size()-1))[2]};
    }
    
    /**
     * Returns an array of the last two pairs after sorting:
     * pair 1 card 1, pair 1 card 2, pair 2 card 1, pair 2 card 2
     * @param cards
     * @return
     */
    private static final int[] findTwoPairs(int cards[]){
    	Vector pR = new Vector(10);
    	for(int i=0;i<cards.length;i++){
			int card = cards[i];
    		for(int j=i+1;j<cards.length;j++){
    			int card2 = cards[j];
    			if(sameRank(card,card2) ) {
    				pR.addElement(new int[]{(card+12)%13, card, card2});
    				break;  //one match per card
    			}
    		}
    	}
    	// Needs at least two pair entries; entries lead with the rank, ace high, and the two
    	// highest are returned.
    	if(pR.size() < 2) return null;
    	sortPairs(pR);
    	int[] cResult = {((int[])pR.elementAt(pR.size()-1))[1], 
    					((int[])pR.elementAt(pR.size()-1))[2], 
    					((int[])pR.elementAt(pR.size()-2))[1], 
    					((int[])pR.elementAt(pR.size()-2))[2]};
    	return cResult;
    }
    
    /**
     * Looks for three of a kind
     * @param cards
     * int array of the 7 cards
     * @return
     * if conditions not satisfied, return null
     * otherwise returns the three cards of the last triple after sorting.
     */
    private static final int[] findTriple(int cards[]){
    	Vector pR = new Vector(10);
    	for(int i=0;i<cards.length;i++){
			int card = cards[i];
    		for(int j=i+1;j<cards.length;j++){
    			int card2 = cards[j];
    			if(sameRank(card,card2) ){
    				// The break ends only the search for the third card; later second cards are
    				// still tried.
    				for(int k=j+1;k<cards.length;k++){
    					int card3 = cards[k];
    					if(sameRank(card2,card3)){
    						pR.addElement(new int[] {(card+12)%13, card, card2, card3});
    						break; //onto next card
    					} 
    				} //third kicker
    			}
    		} //second kicker
    	} // first kicker
    	if(pR.size() < 1) return null;
    	sortPairs(pR);
    	// Entries lead with the rank, ace high, so the highest triple is returned.
    	int[] cmpCards = new int[]{((int[])pR.elementAt(pR.size()-1))[1], ((int[])pR.elementAt(pR.size()-1))[2], ((int[])pR.elementAt(pR.size()-1))[3]};
    	return cmpCards;
    }
    
    /**
     * Looks for a full house
     * @param cards
     * @return
     * the pair followed by the three of a kind, or null
     */
    private static final int[] findFullHouse(int cards[]){
    	int[] retArray = null;
    	int[] triple = null;
    	//look for three of a kind
    	if((triple = findTriple(cards))==null ) return null;
    	int[] rightPair = null;
    	// triple[0] as ignore keeps the pair from using the triple's rank; the result is the pair
    	// then the triple, five cards.
    	if((rightPair = findPairs(cards,triple[0]))==null) return null;
    	retArray = new int[rightPair.length + triple.length];
    	System.arraycopy(rightPair,0,retArray,0,rightPair.length);
    	System.arraycopy(triple,0,retArray,rightPair.length,triple.length);
    	return retArray;
    }
    
    /**
     * Looks for Quads!
     * @param cards
     * @return
     * an array with the four cards of the last four of a kind found, or null
     */
    private static final int[] findQuads(int cards[]){
    	Vector pR = new Vector(10); 
    	for(int i=0;i<cards.length;i++){
			int card = cards[i];
    		for(int j=i+1;j<cards.length;j++){
    			int card2 = cards[j];
    			if(sameRank(card,card2) ){
    				for(int k=j+1;k<cards.length;k++){
    					int card3 = cards[k];
    					if(sameRank(card2,card3)){
    			    		for(int m=k+1;m<cards.length;m++){
    			    			int card4 = cards[m];
    			    			if(sameRank(card3,card4)){
    			    				pR.addElement(new int[]{card, card2, card3, card4});
    			    				// Ends the second-card search once a quad starts at card i;
    			    				// the vector is not sorted, so the quad added last is
    			    				// returned.
    			    				j = cards.length;   //ends the j loop
    			    			} 
    			    		}
    					} //k card continue trips search
    				} //j card continue trips search
    			}
    		} //trips low
    	}
    	if(pR.size() < 1) return null;
    	int cResult[] = new int[]{((int[])pR.elementAt(pR.size()-1))[0], 
    			((int[])pR.elementAt(pR.size()-1))[1],
    			((int[])pR.elementAt(pR.size()-1))[2],
    			((int[])pR.elementAt(pR.size()-1))[3]};
    	return cResult;
    }
    /**
     * Looks for a straight
     * @param cards the combined card ids
     * @param requireSameSuit if true, the straight must be of one suit
     * @return
     * the five cards of the straight, highest first, or null
     */
	private static final int[] findStraight(int cards[], boolean requireSameSuit){
		//first create the temp arrays
		Vector pR = new Vector(cards.length);
		Vector pFaceV = new Vector(cards.length);
		Vector pCardV = new Vector(cards.length);
		int[] suitCounts = {0, 0, 0, 0};
		int highestCardSuit=0;
		for(int i=0;i<cards.length;i++){
			int card = cards[i];
			//working array with card signatures.  Entry: { rank, card }
			pR.addElement(new int[]{getRank(card),card});
			// Suit values 0 to 3 from HAND_TABLE index suitCounts directly.
			suitCounts[getSuit(card)]++;
		}
		int highestCardCount=0;
		for(int i=0; i < suitCounts.length; i++) {
			// With >=, equal counts go to the higher suit index.
			if(suitCounts[i]>=highestCardCount) {
				highestCardCount = suitCounts[i];
				highestCardSuit = i;
			}
		}
		if(pR.size() < 1) return null;
		// Entries are {rank, card}, so this sorts by rank.
		sortPairs(pR); //sorts the array by rank
		int lower = 0;
		for(int i=0;i<pR.size();i++){
			int aCard = ((int[])pR.elementAt(i))[0];
			int oCard = ((int[])pR.elementAt(i))[1];
			// Equal ranks are collapsed to one entry, keeping the card of the most common suit so
			// a suited straight can still be checked.
			if(lower > 0 && ((Integer)pFaceV.elementAt(lower-1)).intValue() == aCard ) {
				//on duplicate ranks, keep the card of the most common suit
				if(getSuit(oCard)==highestCardSuit) {
					pFaceV.removeElementAt(lower - 1);
					pFaceV.insertElementAt(new Integer(aCard), lower - 1);
					pCardV.removeElementAt(lower - 1);
					pCardV.insertElementAt(new Integer(oCard), lower - 1);
				}
				continue;
			} 
			//If non duplicate...
			pFaceV.addElement(new Integer(aCard));
			pCardV.addElement(new Integer(oCard));
			lower++;
		}
		int[] cmpPvs = new int[pFaceV.size()];
		int[] cmpPvo = new int[pCardV.size()];
		for(int i=0;i < pFaceV.size(); i++) {
			cmpPvs[i] = ((Integer)pFaceV.elementAt(i)).intValue();
			cmpPvo[i] = ((Integer)pCardV.elementAt(i)).intValue();
		}
		int lindex = cmpPvs.length-1;
		// Needs five distinct ranks; ranks 10 to 13 on top with rank 1 lowest form the straight
		// with the rank-1 card on top.
		if(lindex >= 4 && cmpPvs[lindex]==13 && cmpPvs[lindex-1]==12 && cmpPvs[lindex-2]==11 && (cmpPvs[lindex-3]==10) && cmpPvs[0]==1) {
			if(requireSameSuit == true && (sameSuit(cmpPvo[lindex],cmpPvo[lindex-1])==false ||
					sameSuit(cmpPvo[lindex-1],cmpPvo[lindex-2])==false || 
					sameSuit(cmpPvo[lindex-2],cmpPvo[lindex-3])==false ||
					sameSuit(cmpPvo[lindex-3],cmpPvo[0])==false)) {
				// not of one suit: the windows below may still hold a lower straight flush
			} else{
				return new int[]{cmpPvo[lindex], cmpPvo[lindex-1], cmpPvo[lindex-2], cmpPvo[lindex-3], cmpPvo[0] };  //straight with rank 1 on top
			}
		}
  		// Windows start at the highest ranks; j=0 checks 13 down to 9, j=8 checks 5 down to 1.
  		for(int i=0; i <= cmpPvs.length-5; i++) {
  			//cmpPvs array contains the ranks of the cards in cmpPvo, for reference!
  			//i represents the number from the end that is relevant to the sorted order
  			for(int j=0;j<=9;j++){
  				if(cmpPvs[lindex-i] != (13-j) || 
  						cmpPvs[lindex-1-i] != (12-j) ||
  						cmpPvs[lindex-2-i] != (11-j) || 
  						cmpPvs[lindex-3-i] != (10-j) || 
  						cmpPvs[lindex-4-i] != (9-j))
  					//if they weren't the inner values, then continue
  					continue;
  				if(requireSameSuit == true && (sameSuit(cmpPvo[lindex-i], cmpPvo[lindex-i-1])==false ||
  		  				sameSuit(cmpPvo[lindex-i-1], cmpPvo[lindex-i-2])==false || 
  		  				sameSuit(cmpPvo[lindex-i-2], cmpPvo[lindex-i-3])==false ||
  		  				sameSuit(cmpPvo[lindex-i-3], cmpPvo[lindex-i-4])==false)) {
  					continue; //a lower window may still be of one suit
  				}
  				return new int[]{cmpPvo[lindex-i],cmpPvo[lindex-1-i],cmpPvo[lindex-2-i],cmpPvo[lindex-3-i],cmpPvo[lindex-4-i]};
  			} //inner
  		} //outer
		return null;
    } //find straight()
	
	/**
	 * Looks for a flush in the seven cards
	 */
	private static final int[] findFlush(int cards[]){
		Vector pR = new Vector(10);
		Vector pS = new Vector(10);
		int suitCount[] = {0,0,0,0};
		int flushSuit = -1;
		for(int i=0;i<cards.length;i++){
			int card = cards[i];
			switch(getSuit(card)){
				// A suit becomes the flush suit when its count reaches five.
				case 0: {suitCount[0]+=1;if(suitCount[0] > 4) flushSuit = 0; break;}
				case 1: {suitCount[1]+=1;if(suitCount[1] > 4) flushSuit = 1; break;}
				case 2: {suitCount[2]+=1;if(suitCount[2] > 4) flushSuit = 2; break;}
				case 3: {suitCount[3]+=1;if(suitCount[3] > 4) flushSuit = 3; break;}
			}
		}
		if(flushSuit == -1) return null;
		for(int i=0;i<cards.length;i++){
			int card = cards[i];
			if(getSuit(card)== flushSuit){
				pS.addElement(new Integer(card));
			}
		}
		int pSS[] = new int[pS.size()];
		for(int j=0;j<pS.size();j++){
			pSS[j] = ((Integer)pS.elementAt(j)).intValue();
		}
		// Within one suit ids are consecutive and id%13+1 is the rank, so id order is rank order.
		TextRenderer.sort(pSS);
		// The lowest id of a suit has rank 1; when present it goes first, then the four highest:
		// ids 0,4,7,9,11 give {0,11,9,7,4}.
		if(pSS[0] % 13 == 0) return new int[] {pSS[0], pSS[pSS.length-1],pSS[pSS.length-2],pSS[pSS.length-3],pSS[pSS.length-4]};
		return new int[] {pSS[pSS.length-1], pSS[pSS.length-2], pSS[pSS.length-3], pSS[pSS.length-4], pSS[pSS.length-5]};
	}
}
