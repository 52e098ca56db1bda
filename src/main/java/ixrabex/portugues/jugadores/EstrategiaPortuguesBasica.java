/*
 * Chooses calls, discards, a suit and card plays for a computer player in a trick-taking game,
 * working from the scoreboard's finished tricks and the current trick. Each chooseCard call
 * rebuilds shared fields in a fixed order. computeNeighbours splits the players into those after
 * me and those before me. initializeSuitState rebuilds played ranks, unplayed trumps and the suits
 * each player is known to lack, and updateCandidates derives my winning cards and the
 * unplayed-rank order of each suit. updatePartnerState then estimates my wins, the play branches
 * score each valid card, and ties for the top score are broken at random.
 */
package ixrabex.portugues.jugadores;

import app.tricks.FourthPlay;
import app.tricks.OpeningTrick;
import app.tricks.SecondPlay;
import app.tricks.ThirdPlay;
import app.tricks.Trick;

import app.cards.Card;
import app.cards.CardComparator;
import app.cards.Rank;
import app.cards.RankComparator;
import app.cards.Suit;

import app.game.Scoreboard;

import app.players.Hand;
import app.players.Player;
import app.players.Strategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class EstrategiaPortuguesBasica extends Strategy {

    private final int maxScore = 10;
    private final int minScore = -10;

    // Bazas que quedan por jugar en la mano
    private int targetTrickCount;

    // Rangos ya jugados de cada pinta
    private Map suitRanks;

    // Cartas ya jugadas en la mano
    private SortedSet sortedPlayedCards;

    // Número de bazas en las que ha salido cada pinta
    private Map suitPlayCounts;

    // Pintas de las que se sabe que cada jugador no tiene cartas
    private Map voidSuitsByPlayer;

    // Número de cartas jugadas de cada pinta
    private Map suitPlayedCounts;

    // Rangos de triunfo que no se han jugado
    private List remainingTrumpRanks;

    // Rangos que faltan por jugar de cada pinta
    private Map rankOrderBySuit;

    // Bazas de cada jugador según el marcador
    private Map tricksWonByPlayer;

    // Cartas de mi mano que se consideran ganadoras
    private SortedSet winningCards;

    // Rangos de mi mano que se consideran ganadores en cada pinta
    private Map playableRanksBySuit;

    // Quiero bazas y algún otro jugador no tiene ninguna
    private boolean favorPartner;

    // Número de bazas que espero ganar
    private int expectedWins;

    // Número de bazas ya jugadas
    private int playedTrickCount;

    // Jugadores que juegan después y antes de mí en la baza actual
    private List playersAfter;
    private List playersBefore;

    // Si cada jugador tiene o espera tener bazas
    private Map playerWantsCall;

    public EstrategiaPortuguesBasica() {
        super();
    }

    /**
     * Returns the position of the card's rank in its suit's list in rankOrderBySuit, or -1 if the
     * rank is absent. That list must first be built by updateCandidates, and the hand argument is
     * not read.
     */
    private int rankIndex(Card card, Hand hand) {
        // Posición del rango de la carta entre los que faltan por jugar de su pinta
        return ((List) rankOrderBySuit.get(card.getSuit())).indexOf(card.getRank());
    }

    /**
     * Walks the seat list from my index, wrapping with modulo: the next numToGo seats forward
     * still have to play, and the numCardsInTrick seats backward have already played. Example:
     * with four players, one card on the table and me at index 2, numToGo is 2, so playersAfter is
     * seats 3 and 0 and playersBefore is seat 1.
     */
    private void computeNeighbours(Trick trick, List players, Player me) {
        playersAfter = new ArrayList();
        playersBefore = new ArrayList();

        int numCardsInTrick = trick.getCards().size();
        int numToGo = players.size() - 1 - numCardsInTrick;

        // Players after (that have to play later) me
        for (int j = 1; j <= numToGo; j++) {
            int nextPlayerIndex = (players.indexOf(me) + j) % players.size();
            playersAfter.add((Player) players.get(nextPlayerIndex));
        }

        // Players before (that have played) me
        for (int j = 1; j <= numCardsInTrick; j++) {
            int nextPlayerIndex = (players.indexOf(me) - j + players.size()) % players.size();
            playersBefore.add((Player) players.get(nextPlayerIndex));
        }
    }

    /**
     * Rebuilds suit state with myOwnPlay set, so the current trick's cards stay counted as played.
     * chooseCard picks the highest score, so trumps (rankIndex minus 20) and winning cards (-10)
     * sink below plain cards, which score their rankIndex. Example: plain cards at indices 2 and 5
     * and a trump at index 3 score 2, 5 and -17, so the index-5 card is chosen.
     */
    private int[] scoreCards(Hand hand, List candidateCards, Trick currentTrick,
                             Scoreboard scorecard, Suit whichTrump, List otherPlayers, Player me) {
        int[] ourScores = new int[candidateCards.size()];

        initializeSuitState(currentTrick, scorecard, otherPlayers, me, whichTrump, hand);
        updateCandidates(currentTrick, otherPlayers, me, whichTrump, hand, scorecard,
                suitRanks, true);
        Suit suitLead = currentTrick.getCard(0).getSuit();
        // initializeSuitState leaves the current trick out of suitPlayCounts, so its lead suit is
        // counted here.
        suitPlayCounts.put(suitLead, ((Integer) suitPlayCounts.get(suitLead)) + 1);

        // Los triunfos y las cartas ganadoras se penalizan para no gastarlas
        for (Iterator iter = candidateCards.iterator(); iter.hasNext(); ) {
            Card candidate = (Card) iter.next();

            if (candidate.getSuit() == whichTrump) {
                ourScores[candidateCards.indexOf(candidate)] +=
                        rankIndex(candidate, hand) - 20; // forzar negativo
            } else if (winningCards.contains(candidate)) {
                ourScores[candidateCards.indexOf(candidate)] -= 10;
            } else {
                ourScores[candidateCards.indexOf(candidate)] += rankIndex(candidate, hand);
            }
        }

        return ourScores;
    }

    /**
     * When unplayed trumps remain, my trumps are taken from the end of their list and each is
     * matched against the outside trumps. If some outside trump has a lower getOrder, the last
     * such one is removed and my trump wins nothing. Otherwise my trump counts one win and the
     * last outside trump is dropped. The local expectedWins hides the field of the same name,
     * which updatePartnerState sets from the return value.
     */
    private int countExpectedWins(Trick trick, List players, Player me, Suit whichTrump, Hand hand) {
        int expectedWins = 0;

        if (remainingTrumpRanks.size() > 0) {
            // Rangos de los triunfos de mi mano
            List myTrumpRanks = new ArrayList();
            for (Iterator iter = hand.getCards().iterator(); iter.hasNext(); ) {
                Card c = (Card) iter.next();
                if (c.getSuit() == whichTrump)
                    myTrumpRanks.add(c.getRank());
            }

            // Rangos de triunfo sin jugar que no están en mi mano
            List myCandidateTrumpRanks = new ArrayList();
            myCandidateTrumpRanks.addAll(remainingTrumpRanks);
            myCandidateTrumpRanks.removeAll(myTrumpRanks);

            // Example: outside trumps with orders 1 and 3, and my trumps listed as 0 then 2. Order
            // 2 goes first and removes outside 1. Order 0 then finds no lower order, so it counts
            // one win and removes outside 3, for a total of 1.
            for (int i = myTrumpRanks.size() - 1; i >= 0; i--) {
                Rank r = (Rank) myTrumpRanks.remove(i);

                if (myCandidateTrumpRanks.size() > 0) {
                    // Si queda fuera un triunfo de valor menor, se empareja con él
                    boolean win = false;
                    for (int j = myCandidateTrumpRanks.size() - 1; j >= 0; j--) {
                        if (((Rank) myCandidateTrumpRanks.get(j)).getOrder() < r.getOrder()) {
                            win = true;
                            myCandidateTrumpRanks.remove(myCandidateTrumpRanks.get(j));
                            break;
                        }
                    }

                    if (win) continue;
                }

                // Si no, cuenta como baza ganada
                expectedWins += 1;
                if (myCandidateTrumpRanks.size() > 0) {
                    myCandidateTrumpRanks.remove(myCandidateTrumpRanks.size() - 1);
                }
            }

            if (remainingTrumpRanks.size() == hand.countSuit(whichTrump)) {
                // Tengo todos los triunfos que quedan
                if (winningCards.size() == targetTrickCount) {
                    return winningCards.size();
                }
            }
        } else {
            if (winningCards.size() == targetTrickCount) {
                // Si no salgo yo, hace falta alguna carta ganadora de la pinta de salida
                if (!(trick.getState() instanceof OpeningTrick)) {
                    Suit suitLead = trick.getCard(0).getSuit();
                    if (((SortedSet) playableRanksBySuit.get(suitLead)).size() <= 0) {
                        return 0;
                    }
                }
                return winningCards.size();
            }
        }

        return expectedWins;
    }

    /**
     * Replaces every map and list it fills, so each call starts from scratch. Its sources are the
     * scoreboard's finished tricks plus the current trick when that is not an opening trick.
     * suitRanks is later handed to updateCandidates as sure and may be changed there in place.
     * tricksWonByPlayer is filled only for the players passed in, so later lookups for me need me
     * in that list.
     */
    private void initializeSuitState(Trick currentTrick, Scoreboard scorecard, List players,
                                     Player me, Suit whichTrump, Hand hand) {
        suitRanks = new HashMap();

        // List of played cards
        sortedPlayedCards = new TreeSet(new CardComparator());

        suitPlayCounts = new HashMap();

        voidSuitsByPlayer = new HashMap();
        suitPlayedCounts = new HashMap();
        tricksWonByPlayer = new HashMap();

        for (Iterator iter = players.iterator(); iter.hasNext(); ) {
            Player p = (Player) iter.next();
            voidSuitsByPlayer.put(p, new HashSet());

            // Initialize trick wins for each player
            tricksWonByPlayer.put(p, scorecard.getTricks(p));
        }

        for (Iterator iter = Arrays.asList(Suit.values()).iterator(); iter.hasNext(); ) {
            Suit s = (Suit) iter.next();
            suitRanks.put(s, new TreeSet(new RankComparator()));

            suitPlayCounts.put(s, 0);
        }

        List prevPlayedCards = new ArrayList();
        prevPlayedCards.addAll(scorecard.getPlayedTricks());
        playedTrickCount = prevPlayedCards.size();

        // Todos los rangos de triunfo; los jugados se quitan después
        remainingTrumpRanks = new ArrayList();
        for (Iterator iter = Arrays.asList(Rank.values()).iterator(); iter.hasNext(); ) {
            Rank r = (Rank) iter.next();
            remainingTrumpRanks.add(r);
        }

        if (!(currentTrick.getState() instanceof OpeningTrick))
            prevPlayedCards.add(currentTrick); // Add the current trick for void suits computation

        for (Iterator it = prevPlayedCards.iterator(); it.hasNext(); ) {
            Trick t = (Trick) it.next();

            // The suit that started the trick
            Suit suitLead = t.getCard(0).getSuit();

            // This is an identity check, so only finished tricks add to the led-suit counts.
            if (t != currentTrick)
                suitPlayCounts.put(suitLead, ((Integer) suitPlayCounts.get(suitLead)) + 1);

            for (Iterator iter = t.getCards().iterator(); iter.hasNext(); ) {
                Card c = (Card) iter.next();
                ((SortedSet) suitRanks.get(c.getSuit())).add(c.getRank());
                sortedPlayedCards.add(c);

                // Remove played cards from trumps
                if (c.getSuit() == whichTrump) remainingTrumpRanks.remove(c.getRank());
            }

            for (Iterator iter = players.iterator(); iter.hasNext(); ) {
                Player p = (Player) iter.next();

                // Does player P already have a card in the trick?
                if (t.getCardOf(p) == null) continue;

                Suit s = t.getCardOf(p).getSuit();

                // If player did not follow suit, he has no cards of the lead suit
                if (s != suitLead) {
                    ((Set) voidSuitsByPlayer.get(p)).add(suitLead);

                    // If he did not trump either and nobody had trumped before him,
                    // he has no trumps
                    if (s != whichTrump && whichTrump != null) {
                        // t_index is the player's position in the trick's card list, so subList(0,
                        // t_index) holds exactly the cards played before theirs.
                        int t_index = t.getCards().indexOf(t.getCardOf(p));
                        boolean any_trump = false;
                        for (Iterator it1 = t.getCards().subList(0, t_index).iterator(); it1.hasNext(); ) {
                            Card t_card = (Card) it1.next();
                            if (t_card.getSuit() == whichTrump) any_trump = true;
                        }

                        if (!any_trump) {
                            ((Set) voidSuitsByPlayer.get(p)).add(whichTrump);
                        }
                    }
                }
            }
        }

        // Count played cards of each suit
        for (Iterator iter = Arrays.asList(Suit.values()).iterator(); iter.hasNext(); ) {
            Suit s = (Suit) iter.next();

            int playedSuitCards = ((SortedSet) suitRanks.get(s)).size();

            suitPlayedCounts.put(s, playedSuitCards);
        }

        // Update void suits with my own hand cards
        for (Iterator iter = Arrays.asList(Suit.values()).iterator(); iter.hasNext(); ) {
            Suit s = (Suit) iter.next();

            // The check below counts a suit as ten cards. Example: 6 played plus 4 in my hand
            // reaches 10, so every other player is marked void in that suit.
            int myCards = hand.countSuit(s);

            if (myCards == 0) {
                ((Set) voidSuitsByPlayer.get(me)).add(s);
            }

            // If all cards of the suit are played or in my hand, the others have none
            if (((Integer) suitPlayedCounts.get(s)) + myCards == 10) {
                for (Iterator iter1 = players.iterator(); iter1.hasNext(); ) {
                    Player p = (Player) iter1.next();
                    if (p != me) ((Set) voidSuitsByPlayer.get(p)).add(s);
                }
            }
        }
    }

    /**
     * Derives my winning cards and playable ranks per suit from sure, which holds the played
     * ranks. When myOwnPlay is false, the current trick's cards are first taken out of sure, which
     * is the suitRanks map itself, and its trumps are put back into remainingTrumpRanks, so those
     * cards count as still in play.
     */
    private void updateCandidates(Trick trick, List playersLeft, Player me,
                                  Suit whichTrump, Hand hand, Scoreboard scorecard, Map sure,
                                  boolean myOwnPlay) {
        // Las cartas de la baza actual se vuelven a considerar sin jugar
        if (!myOwnPlay) {
            for (Iterator iter = trick.getCards().iterator(); iter.hasNext(); ) {
                Card c = (Card) iter.next();

                ((SortedSet) sure.get(c.getSuit())).remove(c.getRank());

                if (c.getSuit() == whichTrump) {
                    // Inserts the trump before the first remaining rank with a higher getOrder, or
                    // at the end, so a list already in ascending getOrder stays that way.
                    int insertPosition = remainingTrumpRanks.size();
                    for (int i = 0; i < remainingTrumpRanks.size(); i++) {
                        Rank r = (Rank) remainingTrumpRanks.get(i);
                        if (c.getRank().getOrder() < r.getOrder()) {
                            insertPosition = i;
                            break;
                        }
                    }

                    remainingTrumpRanks.add(insertPosition, c.getRank());
                }
            }
        }

        playableRanksBySuit = new HashMap();
        winningCards = new TreeSet(new CardComparator());
        for (Iterator iter = Arrays.asList(Suit.values()).iterator(); iter.hasNext(); ) {
            Suit s = (Suit) iter.next();

            SortedSet sureCardsBySuit = (SortedSet) sure.get(s);

            Set myCardsBySuit = hand.getRanks(s);

            Set scoreBySuit = new TreeSet(new RankComparator());

            // Mis cartas son ganadoras mientras las superiores ya se hayan jugado
            if (s == whichTrump) {
                // Each walk, over remainingTrumpRanks for trumps and over Rank.values() otherwise,
                // collects my ranks and stops at the first rank that is neither mine nor played.
                // Example: in walk order A, B, C, with A played, B mine and C held elsewhere, B is
                // a winner and the walk stops at C, so none of my ranks after C count.
                for (Iterator iter1 = remainingTrumpRanks.iterator(); iter1.hasNext(); ) {
                    Rank r = (Rank) iter1.next();

                    if (myCardsBySuit.contains(r)) {
                        scoreBySuit.add(r);
                        winningCards.add(hand.getCard(s, r));
                    } else {
                        if (!sureCardsBySuit.contains(r)) break;
                    }
                }
            } else {
                for (Iterator iter1 = Arrays.asList(Rank.values()).iterator(); iter1.hasNext(); ) {
                    Rank r = (Rank) iter1.next();

                    if (myCardsBySuit.contains(r)) {
                        scoreBySuit.add(r);
                        winningCards.add(hand.getCard(s, r));
                    } else {
                        if (!sureCardsBySuit.contains(r)) break;
                    }
                }
            }

            playableRanksBySuit.put(s, scoreBySuit);
        }

        // Si los demás no tienen cartas de una pinta, todas las mías de esa pinta son ganadoras
        for (Iterator iter = Arrays.asList(Suit.values()).iterator(); iter.hasNext(); ) {
            Suit s = (Suit) iter.next();

            if (s == whichTrump) continue;

            boolean allVoidInSuit = true;

            // A single opponent who is not known to lack the suit keeps the suit's normal winners.
            for (Iterator iter1 = playersLeft.iterator(); iter1.hasNext(); ) {
                Player p = (Player) iter1.next();
                if (p == me) continue;

                if (!((Set) voidSuitsByPlayer.get(p)).contains(s))
                    allVoidInSuit = false;
            }

            if (allVoidInSuit) {
                Set myCardsBySuit = hand.getRanks(s);

                for (Iterator iter2 = myCardsBySuit.iterator(); iter2.hasNext(); ) {
                    Rank r = (Rank) iter2.next();

                    winningCards.add(hand.getCard(s, r));
                }

                playableRanksBySuit.put(s, myCardsBySuit);
            }
        }

        // The trump entry is the remainingTrumpRanks list itself, so rankIndex for trumps sees any
        // later change to it; each other suit gets a fresh list of its unplayed ranks in
        // Rank.values() order.
        rankOrderBySuit = new HashMap();
        for (Iterator iter = Arrays.asList(Suit.values()).iterator(); iter.hasNext(); ) {
            Suit s = (Suit) iter.next();
            if (s == whichTrump) {
                rankOrderBySuit.put(s, remainingTrumpRanks);
                continue;
            }

            List order = new ArrayList();
            Set sureCardsBySuit = (SortedSet) sure.get(s);
            for (Iterator iter1 = Arrays.asList(Rank.values()).iterator(); iter1.hasNext(); ) {
                Rank r = (Rank) iter1.next();
                if (!sureCardsBySuit.contains(r)) {
                    order.add(r);
                }
            }

            rankOrderBySuit.put(s, order);
        }
    }

    private void updatePartnerState(Trick currentTrick, List otherPlayers, Player me,
                                    Suit whichTrump, Hand myCards) {
        targetTrickCount = 5 - playedTrickCount;

        expectedWins = countExpectedWins(currentTrick, otherPlayers, me, whichTrump, myCards);

        favorPartner = false;
        playerWantsCall = new HashMap();
        boolean some_missing_wins = false;
        for (Iterator iter = otherPlayers.iterator(); iter.hasNext(); ) {
            Player p = (Player) iter.next();

            if (((Integer) tricksWonByPlayer.get(p)) > 0) {
                playerWantsCall.put(p, true);
            } else {
                playerWantsCall.put(p, false);
                if (p != me) some_missing_wins = true;
            }
        }

        if (expectedWins + ((Integer) tricksWonByPlayer.get(me)) > 0) {
            playerWantsCall.put(me, true);
        }

        if ((Boolean) playerWantsCall.get(me) && some_missing_wins) {
            favorPartner = true;
        }
    }

    /**
     * Returns weights in the same order as hand.getCards(), and chooseCardsToDiscard pairs weight
     * and card by that index. Plain non-aces get 0 and are always tossed. A plain ace gets 0.25
     * minus 0.02 per player, about 0.17 with four players, which falls in the random band. The
     * trump ace gets 1 and the trump TRES 0.9 or 0.7.
     */
    private List computeCardWeights(Hand hand, Suit whichTrump, int noPlayers) {
        // Valor de cada carta para decidir el descarte
        List weights = new ArrayList();

        int trumpCards = hand.countSuit(whichTrump);

        float mediumPoints = 0.7F;

        for (Iterator iter = hand.getCards().iterator(); iter.hasNext(); ) {
            Card c = (Card) iter.next();

            // Ni triunfo ni as: se descarta
            if (c.getSuit() != whichTrump && c.getRank() != Rank.AS) {
                weights.add(0F);
                continue;
            }

            // As que no es de triunfo: baja con el número de jugadores
            if (c.getSuit() != whichTrump && c.getRank() == Rank.AS) {
                float baseScore = 0.25F - noPlayers * 0.02F;
                weights.add(baseScore);
                continue;
            }

            if (c.getRank() == Rank.AS) {
                // Conservar siempre el as de triunfo
                weights.add(1F);
                continue;
            }

            if (c.getRank() == Rank.TRES) {
                if (trumpCards > 1) {
                    float weight = 0.9F;
                    weights.add(weight);
                    continue;
                } else {
                    weights.add(mediumPoints);
                    continue;
                }
            }

            if (c.getRank() == Rank.REY) {
                if (trumpCards > 2) {
                    weights.add(mediumPoints);
                    continue;
                }
            }
            // Resto de triunfos según su valor
            float factor = (9 - c.getRank().getOrder()) * 0.4F / 9 + 0.2F;
            weights.add(factor);
        }

        return weights;
    }

    /**
     * Each trump adds 8 plus (9 - order)/3 in integer division, each plain ace adds 8, and other
     * cards add nothing. The threshold is 9 minus the dealer's penalty minus a random 0 to 2, and
     * one higher with BASTOS trump. When some player is below ten, the bar drops to 2 minus that
     * random value. Example: penalty 0 and a draw of 1 give threshold 8, so one plain ace calls,
     * while a draw of 0 needs 9.
     */
    @Override
    public boolean wantsToCall(Hand myCards, Scoreboard scorecard, Player player,
                               List teammates, Player dealer) {
        // Solo se decide con dos cartas en la mano
        if (myCards.getCards().size() != 2) return false;

        boolean last_hand = scorecard.hasPlayerBelowTen();

        int fine = scorecard.getPenalty(dealer);

        Suit whichTrump = scorecard.getTrumpSuit();

        // The value of my two cards
        int cardsValue = 0;
        for (Iterator iterator = myCards.getCards().iterator(); iterator.hasNext(); ) {
            Card c = (Card) iterator.next();
            if (c.getSuit() == whichTrump) {
                cardsValue += (9 - c.getRank().getOrder()) / 3 + 8;
            } else if (c.getRank() == Rank.AS) {
                cardsValue += 8;
            }
        }

        Random rand = new Random();
        int lack_of_risk_factor = rand.nextInt(3);

        // Con bastos de triunfo el umbral sube en uno
        int cardsThreshold = 9 - fine - lack_of_risk_factor;
        if (whichTrump == Suit.BASTOS) cardsThreshold = cardsThreshold + 1;

        boolean rematar = (last_hand) ? cardsValue >= 2 - lack_of_risk_factor : cardsValue >= cardsThreshold;
        return rematar;
    }

    /**
     * A card weighing under 0.01 is tossed. A card under 0.20 is tossed when a draw from 0 to 19,
     * divided by 100, exceeds its weight, so a four-player plain ace (about 0.17) goes only on
     * draws of 18 or 19. Heavier cards are kept, and the list can be empty.
     */
    @Override
    public List chooseCardsToDiscard(Hand hand, Scoreboard scorecard, List players,
                                     Player me) {
        Suit whichTrump = scorecard.getTrumpSuit();

        List toss = new ArrayList();

        List myCardWeights = computeCardWeights(hand, whichTrump, players.size());

        for (int i = 0; i < hand.getCards().size(); i++) {
            float cardValue = (Float) myCardWeights.get(i);
            if (cardValue < 0.01F) {
                // Drop for sure
                toss.add((Card) hand.getCards().get(i));
            } else if (cardValue < 0.20F) {
                // Cartas de poco valor se descartan al azar
                int aleatorio = new Random().nextInt(20);
                if (cardValue < (float) aleatorio / 100) {
                    toss.add((Card) hand.getCards().get(i));
                }
            }
        }

        return toss;
    }

    @Override
    public Card chooseCard(Hand hand, List valid, Trick currentTrick, Scoreboard scorecard,
                           List players, Player me) {
        if (valid.size() == 1)
            return (Card) valid.get(0);

        Suit whichTrump = scorecard.getTrumpSuit();

        // First of all, know who is after me
        computeNeighbours(currentTrick, players, me);

        initializeSuitState(currentTrick, scorecard, players, me, whichTrump, hand);
        updateCandidates(currentTrick, players, me, whichTrump, hand, scorecard,
                suitRanks, false);
        // The order matters: updatePartnerState reads winningCards from updateCandidates and
        // tricksWonByPlayer from initializeSuitState.
        updatePartnerState(currentTrick, players, me, whichTrump, hand);

        // Puntuación de cada carta válida (más alta = mejor)
        int[] ourScores = new int[valid.size()];

        if (currentTrick.getState() instanceof OpeningTrick) {
            // Salgo yo: puntuación base de cada pinta
            Map sureScores = new HashMap();
            for (Iterator iter = Arrays.asList(Suit.values()).iterator(); iter.hasNext(); ) {
                Suit s = (Suit) iter.next();
                sureScores.put(s, 0);
            }

            for (Iterator iter = Arrays.asList(Suit.values()).iterator(); iter.hasNext(); ) {
                Suit s = (Suit) iter.next();
                if (s == whichTrump) {
                    if (favorPartner) {
                        sureScores.put(s, (Integer) sureScores.get(s) + 10);
                    }
                    continue;
                }

                if ((!favorPartner && ((SortedSet) playableRanksBySuit.get(s)).size() == 0) ||
                        (favorPartner && ((SortedSet) playableRanksBySuit.get(s)).size() > 0)) {
                    sureScores.put(s, (Integer) sureScores.get(s) + 5);
                }
            }

            for (Iterator iter = valid.iterator(); iter.hasNext(); ) {
                Card c = (Card) iter.next();
                ourScores[valid.indexOf(c)] += (Integer) sureScores.get(c.getSuit());

                if (players.size() == 2) {
                    ourScores[valid.indexOf(c)] += 10 - rankIndex(c, hand);
                } else {
                    if (c.getSuit() == whichTrump) {
                        if (((SortedSet) playableRanksBySuit.get(whichTrump)).size() > 0)
                            ourScores[valid.indexOf(c)] += 10 - rankIndex(c, hand);
                        else
                            ourScores[valid.indexOf(c)] += rankIndex(c, hand) + 10;
                    } else {
                        ourScores[valid.indexOf(c)] += 10 - rankIndex(c, hand);
                    }
                }
            }
        } else {
            if (currentTrick.getCards().size() != players.size() - 1) {
                // No soy el último en jugar
                if (((Card) valid.get(0)).getStrength(currentTrick.getCard(0).getSuit(), whichTrump)
                        > currentTrick.getWinningCard().getStrength(currentTrick.getCard(0).getSuit(), whichTrump)) {

                    if (currentTrick.getState() instanceof SecondPlay && ((Card) valid.get(0)).getSuit() != whichTrump) {
                        // ¿Algún jugador posterior puede fallar con triunfo?
                        boolean canBeTrumped = false;
                        for (Iterator iter = playersAfter.iterator(); iter.hasNext(); ) {
                            Player p = (Player) iter.next();

                            if (((Set) voidSuitsByPlayer.get(p)).contains(((Card) valid.get(0)).getSuit())
                                    && !((Set) voidSuitsByPlayer.get(p)).contains(whichTrump)) {

                                canBeTrumped = true;
                            }
                        }

                        for (Iterator iter = valid.iterator(); iter.hasNext(); ) {
                            Card c = (Card) iter.next();
                            int score = rankIndex(c, hand);
                            if (canBeTrumped)
                                ourScores[valid.indexOf(c)] += score;
                            else
                                ourScores[valid.indexOf(c)] -= score;
                        }
                    } else if (!(currentTrick.getState() instanceof SecondPlay) && !(currentTrick.getState() instanceof ThirdPlay)
                            || ((Card) valid.get(0)).getSuit() != whichTrump) {
                        // Java binds && before ||, so this branch runs when the state is neither
                        // SecondPlay nor ThirdPlay, or when the first valid card is not trump.
                        // Only FourthPlay adds scores here; in any other state every score stays 0
                        // and the final pick is uniform among the valid cards.
                        if (currentTrick.getState() instanceof FourthPlay) {
                            if (((SortedSet) playableRanksBySuit.get(whichTrump)).size() > 0) {
                                for (Iterator iter = valid.iterator(); iter.hasNext(); ) {
                                    Card c = (Card) iter.next();
                                    ourScores[valid.indexOf(c)] -= rankIndex(c, hand);
                                }
                            } else {
                                for (Iterator iter = valid.iterator(); iter.hasNext(); ) {
                                    Card c = (Card) iter.next();
                                    ourScores[valid.indexOf(c)] += rankIndex(c, hand);
                                }
                            }
                        }
                    } else {
                        for (Iterator iter = valid.iterator(); iter.hasNext(); ) {
                            Card c = (Card) iter.next();
                            ourScores[valid.indexOf(c)] += rankIndex(c, hand);
                        }
                    }
                } else {
                    // When the first valid card cannot beat the winner, scoreCards rebuilds the
                    // state with the current trick kept as played and replaces the whole scores
                    // array.
                    ourScores = scoreCards(hand, valid, currentTrick, scorecard, whichTrump, players, me);
                }
            } else {
                // Soy el último en jugar
                if (((Card) valid.get(0)).getStrength(currentTrick.getCard(0).getSuit(), whichTrump)
                        > currentTrick.getWinningCard().getStrength(currentTrick.getCard(0).getSuit(), whichTrump)) {

                    // Playing last and able to win, later-listed ranks are favoured; the +10 is
                    // the same for every card and leaves the ordering unchanged.
                    for (Iterator iter = valid.iterator(); iter.hasNext(); ) {
                        Card c = (Card) iter.next();
                        int rank_index = rankIndex(c, hand);

                        ourScores[valid.indexOf(c)] += rank_index + 10;
                    }
                } else {
                    ourScores = scoreCards(hand, valid, currentTrick, scorecard, whichTrump, players, me);
                }
            }
        }

        // Se elige al azar entre las cartas con la puntuación más alta
        int bestScore = -100;
        for (int i = 0; i < valid.size(); i++) {
            if (ourScores[i] > bestScore) {
                bestScore = ourScores[i];
            }
        }

        List ties = new ArrayList();
        for (int i = 0; i < valid.size(); i++) {
            if (ourScores[i] == bestScore) {
                ties.add((Card) valid.get(i));
            }
        }

        return (Card) ties.get(new Random().nextInt(ties.size()));
    }

    /**
     * Needs exactly two cards. Two cards of one suit name that suit. Otherwise the card with the
     * lower getOrder is kept, and its suit is returned when that order is below a random 4, 5 or
     * 6; if not, null. Example: orders 2 and 7 always name the order-2 card's suit, and a kept
     * order of 5 names it only when the draw is 6.
     */
    @Override
    public Suit chooseSuit(Hand hand, Player me) {
        if (hand.getCards().size() != 2)
            return null;

        Card worstCard = (Card) hand.getCards().get(0);
        Card secondWorstCard = (Card) hand.getCards().get(1);

        // Las dos cartas son de la misma pinta
        if (worstCard.getSuit() == secondWorstCard.getSuit()) {
            return worstCard.getSuit();
        } else {

            // Se toma la carta de menor valor
            if (worstCard.getRank().getOrder() > secondWorstCard.getRank().getOrder()) {
                worstCard = secondWorstCard;
            }

            // Umbral aleatorio entre 4 y 6
            Random rand = new Random();
            int lack_of_risk_factor = rand.nextInt(3) + 4;
            if (worstCard.getRank().getOrder() < lack_of_risk_factor) {
                return worstCard.getSuit();
            }
        }

        return null;
    }

}
