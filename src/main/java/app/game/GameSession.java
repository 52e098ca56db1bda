/*
 * Bridges a round engine and the view: each engine callback is wrapped in a GameEvent and put on
 * an unbounded blocking queue, which the view drains one event at a time through pollEvent.
 * startNewGame or restoreGame builds the Scoreboard, picks the starting player and starts a
 * RoundEngine with this session registered as its listener. onGameState then either queues the
 * game-over event or rotates the starting player and starts a fresh engine, so rounds chain from
 * that callback. Players must be added with addPlayer, in turn order, before either start method
 * is called.
 */
package app.game;

import app.cards.Card;
import app.cards.Suit;
import app.events.CardPlayedEvent;
import app.events.CardsDealtEvent;
import app.events.CardsDiscardedEvent;
import app.events.DecisionEvent;
import app.events.DecisionTurnEvent;
import app.events.DiscardTurnEvent;
import app.events.GameEvent;
import app.events.GameOverEvent;
import app.events.GameStateEvent;
import app.events.HandDealtEvent;
import app.events.PlayerTurnEvent;
import app.events.PlayersSetEvent;
import app.events.ReplacementsDealtEvent;
import app.events.RoundDealtEvent;
import app.events.SuitChosenEvent;
import app.events.TrickWonEvent;
import app.events.TrumpDrawnEvent;
import app.players.CardCallback;
import app.players.Player;
import app.players.PlayerListener;
import app.tricks.Trick;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

// runs a match and queues its events for the view
public class GameSession implements GameView, PlayerListener{

    /**
     * Passed to each RoundEngine as its dealer, and advanced by nextPlayer after every round.
     */
    private Player startPlayer; // player who starts the current round
    private Scoreboard scoreboard; // tracker and scorekeeper
    
    // players in turn order
    private final List<Player> players = new ArrayList<Player>();

    // events waiting to be polled by the view
    private final BlockingQueue<GameEvent> events = new LinkedBlockingQueue<GameEvent>(); 

    /**
     * Called only from onGameState, once some score has reached zero or below.
     */
    private void queueGameOver() {
        try {
            events.put(new GameOverEvent(scoreboard));
        } catch (InterruptedException e) {
            queueGameOver();
        }
    }

    /**
     * The listener is registered before begin because begin already reports the deal through
     * onRoundDealt, and that event would otherwise be lost.
     */
    private void startEngine() {
        RoundEngine engine = new RoundEngine(players, startPlayer, scoreboard);
        engine.addListener(this);
        engine.begin();
    }

    // PlayerListener interface
    @Override
    public void onHandDealt(CardCallback callback) {
        // The queue is unbounded, so put never waits for space; if the thread is interrupted, the
        // catch re-enters this method so the event is still queued. The handlers below repeat this
        // pattern.
        try {
            events.put(new HandDealtEvent(callback));
        } catch (InterruptedException e) {
            onHandDealt(callback);
        }
    }
    
    @Override
    public void onCardsDiscarded(List<Card> cards, int playerIndex) {
        try {
            events.put(new CardsDiscardedEvent(cards, playerIndex));
        } catch (InterruptedException e) {
            onCardsDiscarded(cards, playerIndex);
        }
    }

    @Override
    public void onTrickWon(Trick trick, int winnerIndex) {
        try {
            // The count is read after RoundEngine has called addTrick, so it already includes this
            // trick.
            events.put(new TrickWonEvent(trick, scoreboard.getTricks(players.get(winnerIndex)), winnerIndex));
        } catch (InterruptedException e) {
            onTrickWon(trick, winnerIndex);
        }
    }

    @Override
    public void onSuitChosen(Suit trumpSuit, int playerIndex) {
        try {
            events.put(new SuitChosenEvent(trumpSuit, playerIndex));
        } catch (InterruptedException e) {
            onSuitChosen(trumpSuit, playerIndex);
        }
    }

    @Override
    public void onDiscardTurn(CardCallback callback) {
        try {
            events.put(new DiscardTurnEvent(callback));
        } catch (InterruptedException e) {
            onDiscardTurn(callback);
        }
    }

    @Override
    public void onDecisionTurn(CardCallback callback, List<Player> roundPlayers) {
        try {
            events.put(new DecisionTurnEvent(callback, roundPlayers));
        } catch (InterruptedException e) {
            onDecisionTurn(callback, roundPlayers);
        }
    }

    @Override
    public void onGameState() {
        try {
            // By this point RoundEngine has run scoreboard.finishRound, so the scores include the
            // round bonuses. The bonuses are still reported because the trick count stays at five
            // until the next startRound.
            events.put(new GameStateEvent(scoreboard.getScores(), scoreboard.getBonuses(), scoreboard.getRanks(), scoreboard.getPenalties(), scoreboard.getForcedPlayMessage()));
            
            // when the state is terminal...
            if (scoreboard.hasZeroScore()) {
                // Any score at or below zero ends the match, and no further engine is started.
                queueGameOver();
            }
            // we are still playing, start a new round
            else {
                // the next player starts the new round
                startPlayer = nextPlayer(startPlayer);
                // Example: with five players and the round starter at index 4, the next round
                // starts with index 0.
                startEngine();
            }
        }
        catch (InterruptedException e) {
            onGameState();
        }
    }
    
    @Override
    public void onRoundDealt(List<Card>[] hands, int dealerIndex) {
        try {
            // These penalties are still those from the previous round, because setRoundPlayers
            // updates them only after the decisions.
            events.put(new RoundDealtEvent(hands, scoreboard.getScores(), scoreboard.getPenalties(), dealerIndex));
        }
        catch (InterruptedException e) {
            onRoundDealt(hands, dealerIndex);
        }
    }
    
    @Override
    public void onTrumpDrawn(Card card, int playerIndex) {
        try {
            events.put(new TrumpDrawnEvent(card, playerIndex));
        }
        catch (InterruptedException e) {
            onTrumpDrawn(card, playerIndex);
        }
    }
    
    @Override
    public void onCardsDealt(List<Card>[] hands, List<Integer> cardsCount, List<Integer> cardsPlayersIndex, int[] penalties) {
        try {
            events.put(new CardsDealtEvent(hands, cardsCount, cardsPlayersIndex, penalties));
        }
        catch (InterruptedException e) {
            onCardsDealt(hands, cardsCount, cardsPlayersIndex, penalties);
        }
    }
    
    @Override
    public void onReplacementsDealt(List<Card>[] hands, List<Integer> cardsCount, List<Integer> cardsPlayersIndex) {
        try {
            events.put(new ReplacementsDealtEvent(hands, cardsCount, cardsPlayersIndex));
        }
        catch (InterruptedException e) {
            onReplacementsDealt(hands, cardsCount, cardsPlayersIndex);
        }
    }
    
    @Override
    public void onDecision(boolean plays, boolean forced, boolean dealer, List<Card> hand, int playerIndex) {
        try {
            events.put(new DecisionEvent(plays, forced, dealer, hand, playerIndex));
        } catch (InterruptedException e) {
            onDecision(plays, forced, dealer, hand, playerIndex);
        }
    }
    
    @Override
    public void onCardPlayed(Card card, int playerIndex) {
        try {
            events.put(new CardPlayedEvent(card, playerIndex));
        }
        catch (InterruptedException e) {
            onCardPlayed(card, playerIndex);
        }
    }
    
    @Override
    public void onPlayerTurn(CardCallback callback) {
        try {
            events.put(new PlayerTurnEvent(callback));
        } catch (InterruptedException e) {
            onPlayerTurn(callback);
        }
    }

    /**
     * The order of calls sets the turn order, and every playerIndex in the events refers to it.
     */
    public void addPlayer(Player player) {
        // add players in order
        players.add(player);
    }

    public GameEvent pollEvent() {
        // Does not block; returns null when no event is waiting.
        return events.poll();
    }

    // beginning of a complete game of "Português"
    public void startNewGame() {
        GameSettings settings = GameSettings.getInstance();
        
        int playersCount = settings.getPlayerCount();
        
        // If the count does not match the settings, nothing happens: no scoreboard is built and no
        // event is queued.
        if (players.size() != playersCount) return;
        
        int startingScore = GameSettings.getInstance().getTargetScore();
        scoreboard = new Scoreboard(players, startingScore);

        // The first dealer is chosen at random.
        int index = new Random().nextInt(players.size());
        startPlayer = players.get(index);

        try {
            // Queued before the engine starts, so the view receives the players before any deal
            // event.
            events.put(new PlayersSetEvent(players));

            startEngine();
        } catch (InterruptedException e) {
            startNewGame();
        }
    }
    
    /**
     * startingPlayer indexes players, and scores and penalties are read in that same order for
     * each added player.
     */
    public void restoreGame(int startingPlayer, final int[] scores, final int[] penalties) {
        GameSettings settings = GameSettings.getInstance();
        
        int playersCount = settings.getPlayerCount();
        
        if (players.size() != playersCount) return;
        
        scoreboard = new Scoreboard(players, scores, penalties);
        
        startPlayer = players.get(startingPlayer);
        
        try {
            events.put(new PlayersSetEvent(players));

            startEngine();
        } catch (InterruptedException e) {
            restoreGame(startingPlayer, scores, penalties);
        }
    }
    
    public Player nextPlayer(Player current) {
        int index = players.indexOf(current);
        // Wraps around to the first player. A player who is not in the list gets index -1, which
        // also yields index 0.
        return players.get((index + 1) % players.size());
    }
}
