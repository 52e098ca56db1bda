/*
 * Builds a game session from the saved settings, starts it, then shows its queued events one per
 * tick on the main thread. siguienteEvento polls the next event and hands it to mostrar, which
 * updates the score table, the card views and the message, and schedules the next tick only when
 * the event needs no answer. Events that ask the human player keep her callback in respuesta and
 * show the matching controls. A control answers through that callback, and continueRound restarts
 * the ticks. PlayersSetEvent must come before any other event, since seat names and the per-seat
 * loops read jugadores.
 */
package ixrabex.portugues.actividades;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import app.game.GameSession;
import app.game.GameSettings;
import app.game.Scoreboard;
import app.players.CardCallback;
import app.players.Player;
import app.players.Strategy;

import game.cards.CardImageView;
import game.cards.CardLayoutStrategy;
import game.cards.LinearCardLayout;
import game.cards.RowCardLayout;
import game.cards.ScoreTable;
import game.cards.ScoreTableView;

import ixrabex.portugues.R;

import logic.RoundListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// the game screen: creates the game and shows its events one after another
public class PartidaActivity extends AppCompatActivity implements RoundListener {

    // the mode of each seat's side of the table: the human player's row across, then left, top, top, right
    private static final int[] MODOS = { 2, 0, 2, 3, 1 };

    /**
     * Its speed sets the delay between events and is passed to each card layout.
     */
    private GameSettings settings;
    private GameSession sesion;
    private List<Player> jugadores;

    /**
     * Bound to the main looper, so every posted tick runs on the UI thread and may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks in onDestroy can find and cancel the pending tick.
     */
    private final Runnable siguiente = this::siguienteEvento;

    private ScoreTable marcador;
    private RelativeLayout[] filas;
    private RowCardLayout manoJugador;
    /**
     * Indexed by seat, five at most to match the five rows; seat 0 holds manoJugador.
     */
    private final CardLayoutStrategy[] distribuciones = new CardLayoutStrategy[5];
    /**
     * The card views each seat now has on raiz, kept so mostrarMano can remove them before drawing
     * a new hand.
     */
    private final List<CardImageView>[] vistas = new List[5];

    private FrameLayout raiz, clasificacion;
    private LinearLayout baza, triunfo;
    private TextView mensaje, triunfoTexto;
    private Button robar, jugar, pasar, descartar;
    private Button[] botonesPalo;

    private CardCallback respuesta; // the human player's callback while she is asked
    /**
     * Set when a trick is won, so the finished trick stays on the table until the next card played
     * clears it.
     */
    private boolean bazaCompleta;

    /**
     * Seat 0 is the human player, who answers through the session; every other seat plays the
     * strategy that the settings name for it.
     */
    public static GameSession crearSesion(GameSettings settings) throws ReflectiveOperationException {
        GameSession sesion = new GameSession();
        sesion.addPlayer(new Player(settings.getPlayerName(0), sesion));

        for (int i = 1; i < settings.getPlayerCount(); i++) {
            // The settings give a class name for each computer seat, and the class needs a
            // no-argument constructor. A failed lookup or construction surfaces as
            // ReflectiveOperationException.
            Strategy estrategia = (Strategy) Class.forName(settings.getStrategy(i)).getDeclaredConstructor().newInstance();
            sesion.addPlayer(new Player(settings.getPlayerName(i), estrategia));
        }

        return sesion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partida);

        settings = new GameSettings(this);

        raiz = findViewById(R.id.raiz);
        clasificacion = findViewById(R.id.clasificacion);
        baza = findViewById(R.id.baza);
        triunfo = findViewById(R.id.triunfo);
        mensaje = findViewById(R.id.mensaje);
        triunfoTexto = findViewById(R.id.triunfo_texto);

        filas = new RelativeLayout[] { findViewById(R.id.fila_0), findViewById(R.id.fila_1), findViewById(R.id.fila_2), findViewById(R.id.fila_3), findViewById(R.id.fila_4) };
        // The score table takes all five rows; PlayersSetEvent hides those without a player.
        marcador = new ScoreTable(filas);

        LinearLayout[] manos = { findViewById(R.id.mano_0), findViewById(R.id.mano_1), findViewById(R.id.mano_2), findViewById(R.id.mano_3), findViewById(R.id.mano_4) };
        // Seat 0 gets a RowCardLayout, kept apart as manoJugador, because discard selection and
        // playable cards go through it.
        manoJugador = new RowCardLayout(manos[0], findViewById(R.id.tapete), this);
        distribuciones[0] = manoJugador;

        for (int i = 0; i < 5; i++) {
            // Other seats get a LinearCardLayout with their side's mode from MODOS. Every seat
            // starts with an empty view list.
            if (i > 0) distribuciones[i] = new LinearCardLayout(manos[i], this, MODOS[i]);
            vistas[i] = new ArrayList<CardImageView>();
        }

        // The buttons follow the order of Suit's constants, so a suit's ordinal picks its button.
        botonesPalo = new Button[] { findViewById(R.id.oros), findViewById(R.id.copas), findViewById(R.id.espadas), findViewById(R.id.bastos) };

        for (Suit palo : Suit.values()) {
            botonesPalo[palo.ordinal()].setOnClickListener((v) -> {
                // The answer goes to the round first; then continueRound hides the controls and
                // schedules the next event.
                respuesta.onSuitChosen(palo);
                continueRound();
            });
        }

        robar = findViewById(R.id.robar);
        robar.setOnClickListener((v) -> {
            // A null suit means the player draws trump from the stock instead of naming it.
            respuesta.onSuitChosen(null);
            continueRound();
        });

        jugar = findViewById(R.id.jugar);
        jugar.setOnClickListener((v) -> {
            respuesta.onDecision(true);
            continueRound();
        });

        pasar = findViewById(R.id.pasar);
        pasar.setOnClickListener((v) -> {
            respuesta.onDecision(false);
            continueRound();
        });

        // No listener is set here; the button is handed to manoJugador.setupSelection when the
        // discard turn comes.
        descartar = findViewById(R.id.descartar);

        findViewById(R.id.tutorial).setOnClickListener((v) -> startActivity(new Intent(this, TutorialActivity.class)));

        try {
            sesion = crearSesion(settings);
        } catch (ReflectiveOperationException e) {
            // A strategy that cannot be loaded makes the screen fail while it is being created.
            throw new IllegalStateException(e);
        }

        sesion.startNewGame();
        // The first event is shown after one delay. Each shown event that needs no answer then
        // schedules the next.
        handler.postDelayed(siguiente, settings.getSpeed());
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending tick, so no event is shown after the screen is gone.
        handler.removeCallbacks(siguiente);
        super.onDestroy();
    }

    // logic.RoundListener: the human player has answered; the last standings shown give way
    @Override
    public void continueRound() {
        clasificacion.removeAllViews();
        // All four suit buttons are hidden, though only the suits held were shown.
        for (Button boton : botonesPalo) boton.setVisibility(View.GONE);
        robar.setVisibility(View.GONE);
        jugar.setVisibility(View.GONE);
        pasar.setVisibility(View.GONE);

        handler.postDelayed(siguiente, settings.getSpeed());
    }

    private void siguienteEvento() {
        // A null poll also ends the chain of ticks; only continueRound starts it again.
        GameEvent evento = sesion.pollEvent();

        // the events stop while the human player is asked, and at the end of the game
        if (evento != null && mostrar(evento)) {
            handler.postDelayed(siguiente, settings.getSpeed());
        }
    }

    // shows one event; false when the game waits for the human player or has ended
    private boolean mostrar(GameEvent evento) {
        if (evento instanceof PlayersSetEvent) {
            jugadores = ((PlayersSetEvent) evento).players;

            // For example, with three players rows 0 to 2 show and rows 3 and 4 are hidden.
            for (int i = 0; i < filas.length; i++) {
                filas[i].setVisibility(i < jugadores.size() ? View.VISIBLE : View.GONE);
            }
        } else if (evento instanceof RoundDealtEvent) {
            RoundDealtEvent e = (RoundDealtEvent) evento;

            baza.removeAllViews();
            // Removes every child but the last, which takes away any trump card that
            // TrumpDrawnEvent put in front at index 0.
            triunfo.removeViews(0, triunfo.getChildCount() - 1);
            triunfoTexto.setText("");
            marcador.clearCells();
            marcador.resetAll();

            for (int i = 0; i < jugadores.size(); i++) {
                marcador.setPlayerName(i, jugadores.get(i).getName());
                marcador.setTotal(i, e.scores[i]);
                // Here hands and scores are indexed by seat, unlike in the later deal events.
                mostrarMano(i, e.hands[i]);
            }

            marcador.setTicks(e.penalties);
            marcador.showActiveIcon(e.dealerIndex);
            mensaje.setText("Reparte " + nombre(e.dealerIndex));
        } else if (evento instanceof HandDealtEvent) {
            respuesta = ((HandDealtEvent) evento).callback;

            // One button per suit held; several cards of one suit show its button once.
            for (Card carta : jugadores.get(0).getHand().getCards()) {
                botonesPalo[carta.getSuit().ordinal()].setVisibility(View.VISIBLE);
            }

            robar.setVisibility(View.VISIBLE);
            mensaje.setText("Canta triunfo o roba");
            // Returning false stops the ticks until a suit or draw button answers.
            return false;
        } else if (evento instanceof SuitChosenEvent) {
            SuitChosenEvent e = (SuitChosenEvent) evento;

            triunfoTexto.setText("Triunfo: " + nombre(e.suit));
            mensaje.setText(nombre(e.playerIndex) + " canta " + nombre(e.suit));
        } else if (evento instanceof TrumpDrawnEvent) {
            TrumpDrawnEvent e = (TrumpDrawnEvent) evento;

            // Inserted at index 0 so the last child stays last, as the next round's cleanup
            // expects.
            triunfo.addView(carta(e.card), 0);
            triunfoTexto.setText("Triunfo: " + nombre(e.card.getSuit()));
            mensaje.setText(nombre(e.playerIndex) + " roba el triunfo");
        } else if (evento instanceof DecisionTurnEvent) {
            DecisionTurnEvent e = (DecisionTurnEvent) evento;
            List<String> nombres = new ArrayList<String>();

            for (Player jugador : e.roundPlayers) nombres.add(jugador.getName());

            respuesta = e.callback;
            jugar.setVisibility(View.VISIBLE);
            pasar.setVisibility(View.VISIBLE);
            mensaje.setText("¿Juegas esta ronda? Juegan: " + String.join(", ", nombres));
            return false;
        } else if (evento instanceof DecisionEvent) {
            DecisionEvent e = (DecisionEvent) evento;

            // A seat that passes loses its card views, because its hand is redrawn empty.
            if (!e.plays) mostrarMano(e.playerIndex, Collections.<Card>emptyList());

            // forced is read only when plays is true, giving pasa, juega obligado or juega.
            mensaje.setText(nombre(e.playerIndex) + (!e.plays ? " pasa" : e.forced ? " juega obligado" : " juega"));
        } else if (evento instanceof CardsDealtEvent) {
            CardsDealtEvent e = (CardsDealtEvent) evento;

            // hands[i] belongs to seat playerIndexes.get(i), so only the round's players are
            // redrawn.
            for (int i = 0; i < e.hands.length; i++) mostrarMano(e.playerIndexes.get(i), e.hands[i]);

            marcador.setTicks(e.penalties);
        } else if (evento instanceof DiscardTurnEvent) {
            descartar.setVisibility(View.VISIBLE);
            // The discard answer comes through this selection, which gets the callback and this
            // screen as its RoundListener.
            manoJugador.setupSelection(false, descartar, ((DiscardTurnEvent) evento).callback, this);
            mensaje.setText("Elige tus descartes");
            return false;
        } else if (evento instanceof CardsDiscardedEvent) {
            CardsDiscardedEvent e = (CardsDiscardedEvent) evento;

            // Each discarded card's view is taken from the seat's layout and removed from the
            // table.
            for (Card carta : e.cards) raiz.removeView(distribuciones[e.playerIndex].pickCard(carta, false));

            mensaje.setText(nombre(e.playerIndex) + " descarta " + e.cards.size());
        } else if (evento instanceof ReplacementsDealtEvent) {
            ReplacementsDealtEvent e = (ReplacementsDealtEvent) evento;

            for (int i = 0; i < e.hands.length; i++) mostrarMano(e.playerIndexes.get(i), e.hands[i]);
        } else if (evento instanceof PlayerTurnEvent) {
            CardCallback callback = ((PlayerTurnEvent) evento).callback;

            // The Player worked out the valid cards before this event was queued, so the layout
            // offers only those.
            manoJugador.showPlayableCards(callback.getValidCards(), callback, this);
            mensaje.setText("Te toca jugar");
            return false;
        } else if (evento instanceof CardPlayedEvent) {
            CardPlayedEvent e = (CardPlayedEvent) evento;

            // The first card of a new trick clears the cards of the trick just won.
            if (bazaCompleta) {
                baza.removeAllViews();
                bazaCompleta = false;
            }

            marcador.setActiveRow(e.playerIndex);
            raiz.removeView(distribuciones[e.playerIndex].pickCard(e.card, true));
            baza.addView(carta(e.card));
        } else if (evento instanceof TrickWonEvent) {
            TrickWonEvent e = (TrickWonEvent) evento;

            // tricks counts from 1, so a player's second trick fills column 1 of her row.
            marcador.setCellBackground(e.winnerIndex, e.tricks - 1);
            mensaje.setText(nombre(e.winnerIndex) + " gana la baza");
            bazaCompleta = true;
        } else if (evento instanceof GameStateEvent) {
            GameStateEvent e = (GameStateEvent) evento;

            for (int i = 0; i < jugadores.size(); i++) {
                // Each round's points are written as text and marked when negative.
                marcador.setRoundResult(i, String.valueOf(e.bonuses[i]), e.bonuses[i] < 0);
                marcador.setTotal(i, e.scores[i]);
            }

            marcador.setTicks(e.penalties);
            mostrarClasificacion(e.scores, e.bonuses, e.ranks);
            // A null message clears the text.
            mensaje.setText(e.forcedPlayMessage == null ? "" : e.forcedPlayMessage);
        } else if (evento instanceof GameOverEvent) {
            Scoreboard marcadorFinal = ((GameOverEvent) evento).scoreboard;

            mostrarClasificacion(marcadorFinal.getScores(), marcadorFinal.getBonuses(), marcadorFinal.getRanks());
            mensaje.setText(marcadorFinal.toString());
            // Returning false leaves the final standings on screen with no further ticks.
            return false;
        }

        // Every other event lets the ticks go on.
        return true;
    }

    // replaces a seat's card views: the human player's face up, the others' backs
    private void mostrarMano(int jugador, List<Card> cartas) {
        CardLayoutStrategy distribucion = distribuciones[jugador];

        // The old views come off the table first, so redrawing the same seat leaves no stale
        // cards.
        for (CardImageView vista : vistas[jugador]) raiz.removeView(vista);

        vistas[jugador] = new ArrayList<CardImageView>();

        for (int i = 0; i < cartas.size(); i++) {
            CardImageView vista = vistaCarta();

            // the side seats' cards lie across, as LinearCardLayout places them
            if (MODOS[jugador] < 2) vista.setRotation(90);

            vistas[jugador].add(vista);
            raiz.addView(vista);
        }

        // The layout gets the fresh views, then its timing from the speed, then the cards they
        // show, before any position is read.
        distribucion.setCards(vistas[jugador]);
        distribucion.prepareLayout(settings.getSpeed());
        distribucion.assignCards(cartas);

        for (int i = 0; i < cartas.size(); i++) {
            // computePosition gives x and y for card i of a hand of this size; they are set on the
            // views in the same order.
            int[] posicion = distribucion.computePosition(cartas.size(), i);
            vistas[jugador].get(i).setX(posicion[0]);
            vistas[jugador].get(i).setY(posicion[1]);
        }
    }

    private void mostrarClasificacion(int[] puntos, int[] ronda, int[] puestos) {
        ScoreTableView tabla = new ScoreTableView(this);

        tabla.populateTable(puntos, ronda, puestos);
        // Earlier standings are removed so only one table shows; continueRound clears it again
        // when the human answers.
        clasificacion.removeAllViews();
        clasificacion.addView(tabla);
    }

    // a card view of the card size in the integer resources
    private CardImageView vistaCarta() {
        CardImageView vista = new CardImageView(this);
        float densidad = getResources().getDisplayMetrics().density;

        // The resource sizes are in dp and are scaled to pixels by the density, e.g. 60 at density
        // 2.0 gives 120 pixels.
        vista.setLayoutParams(new ViewGroup.LayoutParams((int) (getResources().getInteger(R.integer.card_width) * densidad), (int) (getResources().getInteger(R.integer.card_height) * densidad)));
        return vista;
    }

    private CardImageView carta(Card carta) {
        CardImageView vista = vistaCarta();

        vista.setCarta(carta);
        return vista;
    }

    private String nombre(int jugador) {
        // Needs jugadores, which PlayersSetEvent sets.
        return jugadores.get(jugador).getName();
    }

    private static String nombre(Suit palo) {
        // Capitalizes only the first letter, e.g. BASTOS becomes Bastos.
        return palo.name().charAt(0) + palo.name().substring(1).toLowerCase();
    }
}
