package app.game;

import app.cards.Card;
import app.cards.Deck;
import app.cards.Suit;
import app.players.Player;
import app.tricks.Trick;
import app.tricks.TrickEnd;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// game state engine
public class RoundEngine implements RoundListener {
    
    // dealer of the round, decides last whether to play
    private final Player firstPlayer;
    
    private final Scoreboard scoreboard; // scoring system for the players
    private Suit trump; // current trump
    private Card pendingCard; // card drawn from the deck to set the trump
    private Deck discard; // discarded cards
    
    private Deck pile; // stock deck
    private Map<Player, Integer> discardCounts; // number of cards discarded by each player
    
    private final List<Player> players; // players in turn order
    private final List<Player> trickPlayers; // players taking part in the round
    private final List<GameView> listeners; // views notified of the game events
    
    private Trick currentTrick; // trick being played
    private Player currentPlayer; // the player to play the next card
    
    /**
     * One engine runs a single round. The round is driven by callbacks from players, each of which
     * triggers the next step.
     */
    public RoundEngine(final List<Player> players, final Player firstPlayer, final Scoreboard scoreboard) {
        this.players = players;
        this.firstPlayer = firstPlayer;
        this.scoreboard = scoreboard;
        
        trickPlayers = new ArrayList<Player>();
        listeners = new ArrayList<GameView>();
    }
    
    /**
     * A player is forced in when trump is copas, when she sat out more than one round in a row, or
     * when her score is below ten. The dealer is also forced when fewer than two are in, so a
     * round never has a single player.
     */
    private void askToPlay(Player player){
        if (trump == Suit.COPAS || // trump suit Cups
                scoreboard.getPenalty(player) > 1 || // player sat out the last rounds
                scoreboard.getScoreAt(players.indexOf(player)) < 10 || (// player has less than ten points
                    player == firstPlayer // the dealer
                    && // and...
                    trickPlayers.size() < 2 // fewer than two players in the round
                )
            )
        {
            // the player is forced to play
            trickPlayers.add(player);
            
            List<Card> hand = sortWithTrumpFirst(player.getHand().getCards());
            
            // iterate through each listener
            for (GameView listener : listeners) {
                listener.onDecision(
                        true, // the player plays
                        true, // forced to play
                        player == firstPlayer, // the player is the dealer
                        hand, // cards of the player in order
                        players.indexOf(player) // index of the player
                    );
            }
            
            // the next player decides
            if (player != firstPlayer) {
                // Decisions go round from the seat after the trump chooser and end with the
                // dealer, who always decides last.
                askToPlay(nextPlayer(players, player));
            }
            // every player has decided
            else {
                endDecisions();
            }
            
            return;
        }
        
        // player can choose
        player.decideToPlay(this, scoreboard, firstPlayer, trickPlayers);
    }
    
    private void finishRound(){
        // adds the bonuses of the players of the round
        scoreboard.finishRound();
        
        // iterates through the listeners and notifies to them
        for (GameView listener : listeners) {
            listener.onGameState();
        }
    }
    
    private void beginTrick(){
        // The trick is sized to the players in this round, so it ends once each of them has
        // played.
        currentTrick = new Trick(trump, trickPlayers.size());
        currentPlayer.playCard(this, currentTrick, scoreboard, trickPlayers);
    }
    
    private Player nextPlayer(List<Player> list, Player current) {
        int index = list.indexOf(current);
        // Wraps around the given list, so turns cycle within it.
        return list.get((index + 1) % list.size());
    }

    // trump case first
    private List<Card> sortWithTrumpFirst(Collection<Card> col){
        List<Card> cards = new ArrayList<Card>();

        for (Card card : col) {
            if (trump != null && card.getSuit() == trump) {
                cards.add(card);
            }
        }

        for (Card card : col) {
            if (!cards.contains(card)) {
                cards.add(card);
            }
        }

        return cards;
    }
    
    private void completeTrick(){
        Player winner = currentTrick.getWinner();
        
        scoreboard.addTrick(winner, currentTrick);
        
        for (GameView listener : listeners) {
            listener.onTrickWon(currentTrick, players.indexOf(winner));
        }
        
        // ends the round or begins the next trick
        if (scoreboard.isLastTrick()) finishRound();
        else {
            currentPlayer = winner;
            beginTrick();
        }
    }
    
    // gives each player as many cards as they discarded
    private void dealReplacements(){
        for (Player player : trickPlayers) {
            int number = discardCounts.get(player);
            
            for (int i = 0; i < number; i++) {
                // stock is empty, reuse the discarded cards
                if (pile.size() == 0) {
                    pile.addCards(discard.getCards());
                    pile.shuffle();
                    discard = new Deck(true);
                }
                
                player.receiveCard(pile.draw());
            }
        }
    }

    private void endDecisions() {
        // The card drawn to set trump goes back into the stock before the three-card deal, so it
        // can be dealt again.
        if (pendingCard != null) {
            pile.addCard(pendingCard, true);
        }
        
        firstPlayer.dealCards(pile, trickPlayers, nextPlayer(players, firstPlayer), 3, false);
        
        List<Card>[] hands = (List<Card>[])new List[trickPlayers.size()];
        List<Integer> cardsCount = new ArrayList<Integer>();
        List<Integer> cardsPlayersIndex = new ArrayList<Integer>();
        
        for(int i = 0; i < trickPlayers.size(); i++) {
            hands[i] = sortWithTrumpFirst(trickPlayers.get(i).getHand().getCards());
            cardsPlayersIndex.add(players.indexOf(trickPlayers.get(i)));
            cardsCount.add(3);
        }
        
        // startRound runs first and setRoundPlayers second. startRound clears the trick count and
        // played tricks, and setRoundPlayers resets trick counts and updates penalties.
        scoreboard.startRound(trump);
        scoreboard.setRoundPlayers(trickPlayers);
        
        for (GameView listener: listeners) {
            listener.onCardsDealt(hands, cardsCount, cardsPlayersIndex, scoreboard.getPenalties());
        }
        
        // Discarding goes round the players in order; onCardsDiscarded passes it on and runs the
        // replacement deal.
        trickPlayers.get(0).discardCards(this, scoreboard, trickPlayers);
    }
    
    // RoundListener interface
    @Override
    public void onSuitChosen(final Player player, final Suit trumpSuit) {
        // When a suit is chosen no card is drawn, so nothing is returned to the stock later.
        pendingCard = null;
        trump = trumpSuit;
        scoreboard.startRound(trump);
        
        for (GameView listener : listeners) {
            listener.onSuitChosen(trump, players.indexOf(player));
        }
        
        askToPlay(nextPlayer(players, player));
    }

    @Override
    public void onCardPlayed(final Player player, final Card card) {
        currentTrick.addCard(card, player);
        
        for (GameView listener : listeners) {
            listener.onCardPlayed(card, players.indexOf(player));
        }
        
        // Turns advance only among players in the round.
        currentPlayer = nextPlayer(trickPlayers, currentPlayer);
        
        // enough cards for the trick
        if (currentTrick.getState() instanceof TrickEnd) {
            completeTrick();
        }
        // turns left from the players for playing to complete the trick
        else {
            currentPlayer.playCard(this, currentTrick, scoreboard, trickPlayers);
        }
    }

    @Override
    public void onCardsDiscarded(final Player player, final List<Card> newCards) {
        for (GameView listener : listeners) {
            listener.onCardsDiscarded(newCards, players.indexOf(player)); 
        }
        
        // cards discarded by the player
        discardCounts.put(player, newCards.size());
        
        // includes in the discard deck
        discard.addCards(newCards);
        
        // last player of the round
        if (player == trickPlayers.get(trickPlayers.size() - 1)) {
            dealReplacements();
            
            List<Integer> cardsPlayersIndex = new ArrayList<Integer>();
            List<Card>[] hands = (List<Card>[])new List[trickPlayers.size()];
            List<Integer> cardsCount = new ArrayList<Integer>();
            
            for(int i = 0; i < trickPlayers.size(); i++) {
                hands[i] = sortWithTrumpFirst(trickPlayers.get(i).getHand().getCards());
                cardsPlayersIndex.add(players.indexOf(trickPlayers.get(i)));
                cardsCount.add(discardCounts.get(trickPlayers.get(i)));
            }
            
            for (GameView listener: listeners) {
                listener.onReplacementsDealt(hands, cardsCount, cardsPlayersIndex);
            }
            
            currentPlayer = trickPlayers.get(0);
            beginTrick();
        }
        else {
            Player next = nextPlayer(trickPlayers, player);
            next.discardCards(this, scoreboard, trickPlayers);
        }
    }

    @Override
    public void onDecision(final Player player, final boolean continuePlay) {
        // The sorted copy is taken before a folding player's hand is emptied, so listeners still
        // receive the cards she gave up.
        List<Card> hand = sortWithTrumpFirst(player.getHand().getCards());
        
        if (continuePlay) {
            trickPlayers.add(player);
        }
        else {
            discard.addCards(player.getHand().getCards());
            
            // the player gives up his cards
            for (Card card : player.getHand().getCards()) {
                player.getHand().removeCard(card);
            }
        }
        
        for (GameView listener : listeners) {
            listener.onDecision(continuePlay, false, player == firstPlayer, hand, players.indexOf(player));
        }
        
        // the next player decides
        if (player != firstPlayer) {
            askToPlay(nextPlayer(players, player));
        }
        else {
            // every player has decided
            endDecisions();
        }
    }
    
    @Override
    public void onCardDrawn(Player player) {
        // The top card of the stock sets trump. It is kept as pendingCard until endDecisions puts
        // it back.
        pendingCard = pile.draw();
        trump = pendingCard.getSuit();
        scoreboard.startRound(trump);
        
        for(GameView listener : listeners) {
            listener.onTrumpDrawn(pendingCard, players.indexOf(player));
        }
        
        // next player
        askToPlay(nextPlayer(players, player));
    }
    
    public void begin() {
        // The seat after the dealer chooses trump and is counted in the round without being asked.
        Player last = nextPlayer(players, firstPlayer);
        
        discardCounts = new HashMap<Player, Integer>();
        
        discard = new Deck(true);
        
        pile = new Deck(false);
        pile.shuffle(); // shuffles the card deck

        firstPlayer.dealCards(pile, players, last, 2, true);

        int size = players.size();
        List<Card>[] hands = (List<Card>[])new List[size];
        
        for (int i = 0; i < size; i++) {
            hands[i] = sortWithTrumpFirst(players.get(i).getHand().getCards());
        }

        for (GameView listener : listeners) {
            listener.onRoundDealt(hands, players.indexOf(firstPlayer));
        }

        // The chooser is added before any decision, so the dealer's check for fewer than two
        // players counts her.
        trickPlayers.clear();
        trickPlayers.add(last);
        last.chooseTrump(this);
    }

    public void addListener(GameView listener) {
        listeners.add(listener);
    }
}
