package app.game;

import app.cards.Suit;
import app.players.Player;
import app.tricks.Trick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// scorekeeper and tracker of players status
public class Scoreboard {
    
    private final List<Player> players; // list of players
    
    /**
     * Every listed player gets an entry in both maps at construction, so score and penalty lookups
     * for them never unbox null.
     */
    private final Map<Player, Integer> scores, penalties;
    // list of tricks played
    private final List<Trick> played;
	private Suit trump;
	private boolean bastos;
	private int trickCount;
	private Map<Player, Integer> tricksWon;
	private List<Player> roundPlayers;
	private boolean finished = false;
    
    /**
     * Both arrays are read by the index of each player in the list and must be at least as long as
     * it.
     */
    public Scoreboard(final List<Player> players, final int[] scores, final int[] penalties) {
        this.players = players;
		this.played = new ArrayList<Trick>();
        this.scores = new HashMap<Player, Integer>();
        this.penalties = new HashMap<Player, Integer>();
        
        for (int i = 0; i < players.size(); i++) {
            this.scores.put(this.players.get(i), scores[i]);
            this.penalties.put(this.players.get(i), penalties[i]);
        }
    }
    
    public Scoreboard(List<Player> players, int startingScore) {
        this.players = players;
        played = new ArrayList<Trick>();
		
		scores = new HashMap<Player, Integer>();
        penalties = new HashMap<Player, Integer>();
        
        for (Player player : players) {
            scores.put(player, startingScore);
            penalties.put(player, 0);
        }
    }
	
	public boolean hasPlayerBelowTen() {
        for (Player player : players) {
            if (scores.get(player) < 10) return true;
        }
        
        return false;
    }
	
	/**
	 * Empty until some score is at or below zero; then every player sharing the lowest score wins.
	 * This assumes scores stay under 10000.
	 */
	public List<Player> getWinners() {
        List<Player> winners = new ArrayList<Player>();
        
        if (hasZeroScore()) {
            int minScore = 10000;
            
            for (Player player : players) {
                int score = getScore(player);
                
                if (score < minScore)
                    minScore = score;
            }
            
            for (Player player : players) {
                if (getScore(player) == minScore)
                    winners.add(player);
            }
        }
        return winners;
    }
	
	public List<Player> getPlayers() {
        return players;
    }
	
	public List<Trick> getPlayedTricks() {
        return played;
    }
	
	/**
	 * Returns null until finishRound has run for this round, when nobody is below ten, or once the
	 * game is over.
	 */
	public String getForcedPlayMessage() {
        if (!finished) return null;
        
        ArrayList<Player> forced = new ArrayList<Player>();
        
        // a player is forced to play if his score is below ten
        for (Player player : players) {
            if (scores.get(player) < 10) forced.add(player);
        }
        // no forced players or somebody has reached the zero score
        // no message will be shown
        if (forced.size() == 0 || hasZeroScore()) return null;
        
        StringBuilder message = new StringBuilder();
        
        // list the players and add them to the message
        for (Player player : forced)
            message.append(!message.toString().equals("") ? ", " + player.getName() : player.getName());
        
        int index = message.lastIndexOf(",");
        
        // join the last two names with "y"
        if (index != -1) {
            String str = message.substring(0, index) + " y" + message.substring(index + 1);
            message = new StringBuilder(str);
        }
        
        if (forced.size() == 1) {
            message.append(" tiene menos de 10 puntos por lo que jugará obligado");
        }
        else {
            message.append(" tienen menos de 10 puntos por lo que jugarán obligados");
        }
        
        return message.toString();
    }
	
	/**
	 * Valid only after setRoundPlayers and only for a player in that list; any other player unboxes a
	 * null count.
	 */
	public int getTricks(Player player) {
        return tricksWon.get(player);
    }
	
	/**
	 * Rank is one plus the number of lower scores, so equal scores share a rank: scores 3, 7, 7
	 * give ranks 1, 2, 2.
	 */
	public int getRank(Player player) {
        // gets the player rank
        List<Integer> sorted = new ArrayList<Integer>();
        
        for (Player p : players) sorted.add(getScore(p));
        
        Collections.sort(sorted);
        
        return sorted.indexOf(getScore(player)) + 1;
    }

    public int[] getRanks() {
        int[] result = new int[players.size()];
        List<Integer> sorted = new ArrayList<Integer>();
        
        for (Player p : players) sorted.add(getScore(p));
        
        Collections.sort(sorted);
        
        for (int i = 0; i < players.size(); i++) {
            result[i] = sorted.indexOf(getScore(players.get(i))) + 1;
        }
        
        return result;
    }
	
	// gets trump suit
    public Suit getTrumpSuit() {
        return trump;
    }
	
	// gets the score of a player by her index in the list
    public int getScoreAt(int index) {
        return getScore(players.get(index));
    }
    
    // gets the score of a player
    public int getScore(Player player) {
        return scores.get(player);
    }
    
    // get all scores
    public int[] getScores() {
        int[] result = new int[players.size()];
        
        for (int i = 0; i < players.size(); i++)
            result[i] = getScoreAt(i);
        
        return result;
    }
    
    // gets the penalty of a player by her index in the list
    public int getPenaltyAt(int index) {
        return getPenalty(players.get(index));
    }
    
    // get the number of consecutive rounds the player did not take part in
    public int getPenalty(Player player) {
        return penalties.get(player);
    }
    
    // get the penalties of all players
    public int[] getPenalties() {
        int[] result = new int[players.size()];
        
        for (int i = 0; i < players.size(); i++) {
            result[i] = getPenaltyAt(i);
        }
        
        return result;
    }

	// gets the score bonus or points to get by a player when the last trick is played
    public int getBonusAt(int index) {
        return getBonus(players.get(index));
    }

    /**
     * Scores count down toward zero. A player in the round loses one point per trick won, or gains
     * 5 after winning none, and bastos doubles either: two tricks under bastos give -4.
     */
    public int getBonus(Player player) {
        int bonus = 0;
        
        if (isLastTrick() && roundPlayers.contains(player)) {
            bonus = -getTricks(player);
            
            if (bonus == 0) bonus = 5;
            if (bastos) bonus *= 2;
        }
        return bonus;
    }
	
	public int[] getBonuses() {
        int[] result = new int[players.size()];
        
        for (int i = 0; i < players.size(); i++) {
            result[i] = getBonusAt(i);
        }
        
        return result;
    }
	
    /**
     * Reaching zero or below ends the game at once, even if other players are still above zero.
     */
    public boolean hasZeroScore() {
        for (Player player : players) {
            if (getScore(player) <= 0) return true;
        }
        
        return false;
    }
	
	/**
	 * Resets only the per-round state; scores, penalties and trick counts are kept.
	 */
	public void startRound(Suit trumpSuit) {
        finished = false;
        trump = trumpSuit;
        bastos = (trump == Suit.BASTOS);
        trickCount = 0;
        played.clear();
    }
	
	// text with the scores and the winners of the match
	@Override
	public String toString() {
        StringBuilder result = new StringBuilder("\nMARCADOR DEL PORTUGUÉS\n");
        
        for (Player player : players) {
            result.append(" - ");
            result.append(player.getName());
            result.append(": ");
            result.append(getScore(player));
            result.append("\n");
        }
        
        // who wins the match is also shown
        List<Player> winners = getWinners();
        
        if (winners.size() == 1) {
            result.append("¡¡Ganador ");
            result.append(winners.get(0).getName());
            result.append("!!");
        }
        else if (!winners.isEmpty()) {
            result.append("¡¡Ganadores ");
            result.append(winners.get(0).getName());
            
            for (int i = 1; i < winners.size(); i++) {
                result.append(", ");
                result.append(winners.get(i).getName());
            }
            
            result.append("!!");
        }
        
        return result.toString();
    }
	
	/**
	 * The finished flag applies the bonus once per round however often this is called; startRound
	 * clears it.
	 */
	public void finishRound() {
        if (!finished) {
            for (Player player : roundPlayers) {
                int score = getScore(player) + getBonus(player);
                scores.put(player, score);
            }
            
            finished = true;
        }
    }
	
	public boolean isLastTrick() {
		// A round is five tricks.
		return trickCount == 5;
	}
	
	/**
	 * The winner must be in the list passed to setRoundPlayers, or the count lookup fails.
	 */
	public void addTrick(Player winner, Trick trick) {
		trickCount++;
		int tricksWon = this.tricksWon.get(winner) + 1;
		this.tricksWon.put(winner, tricksWon);
		
		played.add(trick);
	}
	
	/**
	 * The list is stored as given, not copied, so later changes to the caller's list show up here.
	 * Players in it have their penalty reset to 0; every other player's penalty grows by one.
	 */
	public void setRoundPlayers(List<Player> roundPlayers) {
        this.roundPlayers = roundPlayers;
        tricksWon = new HashMap<Player, Integer>();
		
		for (Player player : this.roundPlayers) { 
			tricksWon.put(player, 0);
        }
		
		for (Player player : players) {
			// player takes part in this round
			if (this.roundPlayers.contains(player)) {
				// reset the count of rounds sat out (penalty to zero)
				penalties.put(player, 0);
			}
            // this player sits the round out, so add 1 to her penalty
			else {
				int penalty = penalties.get(player) + 1;
				penalties.put(player, penalty);
			}
		}
    }
}
