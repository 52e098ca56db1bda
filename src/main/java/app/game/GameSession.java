package app.game;

import app.cards.Card;
import app.cards.Suit;
import app.events.CardDealtEvent;
import app.events.CardPlayedEvent;
import app.events.CardsShownEvent;
import app.events.GameEvent;
import app.events.GameOverEvent;
import app.events.GameStateEvent;
import app.events.HandDealtEvent;
import app.events.PlayTurnEvent;
import app.events.PlayerDrawEvent;
import app.events.PlayerTurnEvent;
import app.events.PlayerWonEvent;
import app.events.PlayersSetEvent;
import app.events.RoundResultEvent;
import app.events.SuitChosenEvent;
import app.events.TrickEndEvent;
import app.events.TrickResultEvent;
import app.events.TrickUpdateEvent;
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
     * Moves one seat forward after each round that does not end the game.
     */
    private Player startPlayer; // player who starts the current round
    private Scoreboard scoreboard; // tracker and scorekeeper
    
    // players in turn order
    private final List<Player> players = new ArrayList<Player>();

    // events waiting to be polled by the view
    private final BlockingQueue<GameEvent> events = new LinkedBlockingQueue<GameEvent>(); 

    private void queueRoundEnd() {
        try {
            events.put(new GameOverEvent(scoreboard));
        } catch (InterruptedException e) {
            queueRoundEnd();
        }
    }

    private void startEngine() {
        RoundEngine engine = new RoundEngine(players, startPlayer, scoreboard);
        engine.addListener(this);
        engine.begin();
    }

    // PlayerListener interface
    @Override
    public void onHandDealt(CardCallback callback) {
        try {
            events.put(new HandDealtEvent(callback));
        } catch (InterruptedException e) {
            onHandDealt(callback);
        }
    }
    
    @Override
    public void onCardsShown(List<Card> newCards, int newCardsPlayerIndex) {
        try {
            events.put(new CardsShownEvent(newCards, newCardsPlayerIndex));
        } catch (InterruptedException e) {
            onCardsShown(newCards, newCardsPlayerIndex);
        }
    }

    @Override
    public void onPlayTurn(Trick trick, int winnerIndex) {
        try {
            // The engine records the trick on the scoreboard before calling this, so the count
            // already includes the trick just won.
            events.put(new PlayTurnEvent(trick, scoreboard.getTricks(players.get(winnerIndex)), winnerIndex));
        } catch (InterruptedException e) {
            onPlayTurn(trick, winnerIndex);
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
    public void onPlayerWon(CardCallback callback) {
        try {
            events.put(new PlayerWonEvent(callback));
        } catch (InterruptedException e) {
            onPlayerWon(callback);
        }
    }

    @Override
    public void onPlayerDraw(CardCallback callback, List<Player> winners) {
        try {
            events.put(new PlayerDrawEvent(callback, winners));
        } catch (InterruptedException e) {
            onPlayerDraw(callback, winners);
        }
    }

    /**
     * Runs after the scoreboard has applied the round bonuses. The game either ends or a fresh
     * engine starts the next round with the next start player.
     */
    @Override
    public void onGameState() {
        try {
            events.put(new GameStateEvent(scoreboard.getScores(), scoreboard.getBonuses(), scoreboard.getRanks(), scoreboard.getPenalties(), scoreboard.getForcedPlayMessage()));
            
            // when the state is terminal...
            if (scoreboard.hasZeroScore()) {
                queueRoundEnd();
            }
            // we are still playing, start a new round
            else {
                // the next player starts the new round
                startPlayer = nextPlayer(startPlayer);
                startEngine();
            }
        }
        catch (InterruptedException e) {
            onGameState();
        }
    }
    
    @Override
    public void onTrickUpdate(List<Card>[] hands, int trickPlayer) {
        try {
            events.put(new TrickUpdateEvent(hands, scoreboard.getScores(), scoreboard.getPenalties(), trickPlayer));
        }
        catch (InterruptedException e) {
            onTrickUpdate(hands, trickPlayer);
        }
    }
    
    @Override
    public void onCardPlayed(Card card, int newCardsPlayerIndex) {
        try {
            events.put(new CardPlayedEvent(card, newCardsPlayerIndex));
        }
        catch (InterruptedException e) {
            onCardPlayed(card, newCardsPlayerIndex);
        }
    }
    
    @Override
    public void onRoundResult(List<Card>[] newCards, List<Integer> cardsCount, List<Integer> cardsPlayersIndex, int[] penalties) {
        try {
            events.put(new RoundResultEvent(newCards, cardsCount, cardsPlayersIndex, penalties));
        }
        catch (InterruptedException e) {
            onRoundResult(newCards, cardsCount, cardsPlayersIndex, penalties);
        }
    }
    
    @Override
    public void onTrickResult(List<Card>[] newCards, List<Integer> cardsCount, List<Integer> cardsPlayersIndex) {
        try {
            events.put(new TrickResultEvent(newCards, cardsCount, cardsPlayersIndex));
        }
        catch (InterruptedException e) {
            onTrickResult(newCards, cardsCount, cardsPlayersIndex);
        }
    }
    
    @Override
    public void onTrickEnd(boolean great, boolean wins, boolean starter, List<Card> hand, int winnerIndex) {
        try {
            events.put(new TrickEndEvent(great, wins, starter, hand, winnerIndex));
        } catch (InterruptedException e) {
            onTrickEnd(great, wins, starter, hand, winnerIndex);
        }
    }
    
    @Override
    public void onCardDealt(Card card, int playerIndex) {
        try {
            events.put(new CardDealtEvent(card, playerIndex));
        }
        catch (InterruptedException e) {
            onCardDealt(card, playerIndex);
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
     * The order players are added fixes turn order and the indexes used in events and in the score
     * arrays.
     */
    public void addPlayer(Player player) {
        // add players in order
        players.add(player);
    }

    /**
     * Does not block; returns null when no event is waiting.
     */
    public GameEvent pollEvent() {
        return events.poll();
    }

    // beginning of a complete game of "Português"
    public void startNewGame() {
        GameSettings settings = GameSettings.getInstance();
        
        int playersCount = settings.getPlayerCount();
        
        // Does nothing unless exactly the configured number of players has been added.
        if (players.size() != playersCount) return;
        
        int startingScore = GameSettings.getInstance().getTargetScore();
        scoreboard = new Scoreboard(players, startingScore);

        // The first start player is chosen at random; later rounds rotate from there.
        int index = new Random().nextInt(players.size());
        startPlayer = players.get(index);

        try {
            events.put(new PlayersSetEvent(players));

            startEngine();
        } catch (InterruptedException e) {
            startNewGame();
        }
    }
    
    /**
     * scores and penalties are read in player order, and startingPlayer is an index into that same
     * list.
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
    
    /**
     * Wraps from the last seat back to the first. A player not in the list gives index -1, which
     * yields the first seat.
     */
    public Player nextPlayer(Player current) {
        int index = players.indexOf(current);
        return players.get((index + 1) % players.size());
    }
}
