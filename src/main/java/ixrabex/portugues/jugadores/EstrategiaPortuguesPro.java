/*
 * Plays a trick-taking card game with a trump suit: it decides whether to call, which cards to
 * discard, which suit to name and which card to play. chooseCard rebuilds all of its knowledge
 * from the scoreboard on each call. setJugadores splits the seats into players still to play and
 * players who have played. updateSets replays every trick to record played ranks, suits each
 * player lacks and each opponent's likely best trump. rebuildPlayableSets then finds my unbeatable
 * cards, updateSignals estimates my tricks, and the candidates are scored with the top score
 * picked at random among ties. The fields are overwritten on every call and must be filled in that
 * order.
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

import app.players.Player;
import app.players.Hand;
import app.players.Strategy;

import app.game.Scoreboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class EstrategiaPortuguesPro extends Strategy{

	/**
	 * Players still to play in the current trick after this one, in seat order.
	 */
	private List siguientesJugadores;
	/**
	 * Players who already played in the current trick, nearest seat first.
	 */
	private List anterioresJugadores;
	/**
	 * Per player, true when they hold a trick; for this player, also true when a trick is
	 * expected.
	 */
	private Map marcadorJugadores;
	private SortedSet cartasJugadas;
	/**
	 * Per suit, the sorted ranks seen in completed tricks and, unless it is opening, the current
	 * one.
	 */
	private Map rangosJugadosPorPalo;
	/**
	 * Per suit, the ranks not yet played, strongest first; for trump it is the same list object as
	 * rangoRestantes, so later edits to that list show here.
	 */
	private Map mapaCartasNoJugadas;
	/**
	 * Per suit, the ranks in my hand that nothing left in play can beat.
	 */
	private Map rangosGanadores;
	private SortedSet cartasGanadoras; 
	/**
	 * Per player, the strongest trump rank they are estimated to still hold; null means they are
	 * treated as having no trump.
	 */
	private Map mejorCartaJugador; 
	/**
	 * Trump ranks still in play, strongest first; each insertion keeps that order, because
	 * countLowerRanks and the winner scan depend on it.
	 */
	private List rangoRestantes; 
	private int bazasJugadas;
	/**
	 * Per suit, how many completed tricks were led in it.
	 */
	private Map jugadasJugadas; 
	/**
	 * Per player, the suits they are believed to lack.
	 */
	private Map paloConFaltaPorJugador; 
	private Map cartasJugadasPorPalo;
	private Map bazasPorJugador; 
	/**
	 * Set when this player holds or expects a trick while another player has none.
	 */
	private boolean favorecerCompañero; 
	private int manosEstimadas; 
	private int manosNecesarias; 	
	private final int bonusPositivo = 10;
	private final int bonusNegativo = -10;

	//Convierte las listas de jugadores a colecciones más faciles de usar
	private void setJugadores(Trick baza, List jugadores, Player jugador){
		siguientesJugadores = new ArrayList();
		anterioresJugadores = new ArrayList();
		int jugadas = baza.getCards().size();
		// Seats left after me are the players minus me minus cards on the table; with 4 players
		// and 1 card played, 2 remain.
		int jugadasRestantes = jugadores.size() - 1 - jugadas;  
		for(int i = 1; i <= jugadasRestantes; i++){
			// The modulo wraps past the last seat back to seat 0.
			int indexProx = (jugadores.indexOf(jugador) + i) % jugadores.size();
			siguientesJugadores.add(jugadores.get(indexProx));
		}
		for(int i = 1; i <= jugadas; i++){
			// Adding the size before the modulo keeps the index non-negative; from seat 0 with 4
			// players, i=1 gives seat 3.
			int indexPrev = (jugadores.indexOf(jugador) - i + jugadores.size()) % jugadores.size();
			//del más cercano al más lejano
			anterioresJugadores.add(jugadores.get(indexPrev));
		}
	}


	//Llena un array de puntos para cada carta candidata
	private int[] evaluarCartasPerdedoras(Hand cartasRest, List cartasCandidatas,
			Trick baza, Scoreboard scoreboard, Suit left, List jugadores, Player jugador){   

		// Scores candidates that cannot take the trick; a higher score means a weaker card that is
		// cheaper to throw away.
		int[] puntosPorCarta = new int[cartasCandidatas.size()];
		//actualiza conjuntos de cartas
		updateSets(baza, scoreboard, jugadores, jugador, left, cartasRest);
		rebuildPlayableSets(baza, jugadores, jugador, left, cartasRest, scoreboard, rangosJugadosPorPalo, true);
		// updateSets skips the current trick when counting leads, so it is added here.
		jugadasJugadas.put(baza.getCard(0).getSuit(), ((int)jugadasJugadas.get(baza.getCard(0).getSuit())) + 1);  //incrementar cuenta de jugadas
		for(Card c : (List<Card>) cartasCandidatas){ 
			if(c.getSuit() == left){
				// Trumps lose 20 points so that, on a lost trick, a non-trump card is thrown
				// first.
				puntosPorCarta[cartasCandidatas.indexOf(c)] += countLowerRanks(c, cartasRest) - 20;  
			}else{
				if(cartasGanadoras.contains(c)){
					// Cards nothing can beat lose 10 points so they are kept for a later trick.
					puntosPorCarta[cartasCandidatas.indexOf(c)] -= bonusPositivo;  
				}
				else{
					// Other cards score their position among unplayed ranks; a card with three
					// unplayed ranks above it scores 3.
					int puntos = countLowerRanks(c, cartasRest); 
					puntosPorCarta[cartasCandidatas.indexOf(c)] += puntos;   
				}
			}
		}
		return puntosPorCarta;
	}

	//Estima cuántas manos ganará para ayudar en decisiones de juego
	private int estimarTotalManos(Trick baza, List jugadores, Player jugador, Suit left, Hand cartasRest) {
		// Counts sure trump tricks when trump remains in play, otherwise falls back to the count
		// of unbeatable cards.
		int faltantes = rangoRestantes.size();
		int total = 0;

		if(faltantes > 0) { 
			//Rangos de triunfo que tengo en la mano
			List cartasMias = new ArrayList();
			for(Card c : (List<Card>) cartasRest.getCards()){
				if(c.getSuit() == left){
					cartasMias.add(c.getRank());
				}
			}

			List faltantesSinCartasMias = new ArrayList();
			faltantesSinCartasMias.addAll(rangoRestantes);
			faltantesSinCartasMias.removeAll(cartasMias);

			siguiente:
			for(int i = cartasMias.size() - 1; i >= 0; i--) {
				Rank carta = (Rank) cartasMias.remove(i);
				if(faltantesSinCartasMias.size() > 0) {	
					for(int j = faltantesSinCartasMias.size() - 1; j >= 0; j--) {
						Rank cartaPor = (Rank) faltantesSinCartasMias.get(j);
						//un triunfo más alto fuera de mi mano se lleva esta carta
						if(cartaPor.getOrder() < carta.getOrder()) {
							faltantesSinCartasMias.remove(cartaPor);
							continue siguiente;
						}
					}
				}
				//nadie puede superar esta carta
				total++;
				// An unbeaten trump is counted and the weakest outside trump is dropped with it.
				if(faltantesSinCartasMias.size() > 0) {
					faltantesSinCartasMias.remove(faltantesSinCartasMias.size() - 1); 
				}
			}

			//todos los triunfos restantes están en mi mano
			if(rangoRestantes.size() == cartasRest.countSuit(left)){
				int ganadoras = cartasGanadoras.size();
				if(ganadoras == manosNecesarias){
					return ganadoras;
				}
			}
			return total;
		}
		int ganadoras = cartasGanadoras.size();
		if(ganadoras == manosNecesarias){
			if(!(baza.getState() instanceof OpeningTrick)){  
				Suit lead = baza.getCard(0).getSuit();
				if(((SortedSet)rangosGanadores.get(lead)).size() <= 0){
					return 0;
				}
			}
			return ganadoras;
		}
		return 0;
	}

	//Posición del rango de la carta entre los rangos aún no jugados de su palo
	private int countLowerRanks(Card c, Hand cartasRest){
		// Returns how many unplayed ranks of the card's suit rank above it, or -1 if its rank is
		// not in that list, as List.indexOf gives.
		return ((List)mapaCartasNoJugadas.get(c.getSuit())).indexOf(c.getRank());
	}

	/**
	 * Replays every completed trick and the current one, so the results depend on nothing kept
	 * from an earlier call.
	 */
	private void updateSets(Trick baza, Scoreboard scoreboard, List jugadores, Player jugador, Suit left, Hand cartasRest){
		rangosJugadosPorPalo = new HashMap();
		cartasJugadas = new TreeSet(new CardComparator());
		jugadasJugadas = new HashMap();
		paloConFaltaPorJugador = new HashMap();
		cartasJugadasPorPalo = new HashMap();
		bazasPorJugador = new HashMap();

		for(Player p : (List<Player>) jugadores){
			//inicializa valores
			paloConFaltaPorJugador.put(p, new HashSet());
			bazasPorJugador.put(p, scoreboard.getTricks(p));
		}
		// Every suit gets an empty rank set and a zero count, so later lookups by suit never
		// return null.
		for(Suit s : Suit.values()){
			rangosJugadosPorPalo.put(s, new TreeSet(new RankComparator()));
			jugadasJugadas.put(s, 0);
		}
		//Bazas ya jugadas
		List manosJugadas = new ArrayList();
		manosJugadas.addAll(scoreboard.getPlayedTricks());
		bazasJugadas = manosJugadas.size();		
		// Every rank starts as a trump in play; played trumps are removed as the tricks are
		// replayed.
		rangoRestantes = new ArrayList();
		for(Rank rank : Rank.values()){
			rangoRestantes.add(rank);
		}
		mejorCartaJugador = new HashMap();
		for(Player p : (List<Player>) jugadores){
			for(Rank carta : Rank.values()){
				if(p == jugador){
					mejorCartaJugador.put(p, carta);
					break;
				}
				if(!cartasRest.hasCard(left, carta)){
					//el triunfo más alto que no tengo
					mejorCartaJugador.put(p, carta);
					break;	
				}
			}
		}
		//agrega la baza actual
		if(!(baza.getState() instanceof OpeningTrick)){	
			manosJugadas.add(baza);	
		}
		for(int t = 0; t < manosJugadas.size(); t++){
			Trick T = (Trick)manosJugadas.get(t);
			Suit lead = T.getCard(0).getSuit();
			//si no es la baza actual
			if(T != baza){
				jugadasJugadas.put(lead, ((int)jugadasJugadas.get(lead)) + 1);  //incrementa cuenta de jugadas
			}
			for(Card c : (List<Card>) T.getCards()){
				((SortedSet)rangosJugadosPorPalo.get(c.getSuit())).add(c.getRank());
				cartasJugadas.add(c);
				//Actualiza rango
				if(c.getSuit() == left){
					rangoRestantes.remove(c.getRank());	
				}
			}
			for(Player p : (List<Player>) jugadores){
				if(T.getCardOf(p) != null){
					//reconstruye la baza hasta la carta de este jugador
					Trick subTrick = new Trick(left, jugadores.size());
					int bestIndexPlayer = T.getCards().indexOf(T.getCardOf(p));
					for(int c = 0; c <= bestIndexPlayer; c++){
						subTrick.addCard(T.getCard(c), (Player)jugadores.get(c));
					}
					Card bestCard = subTrick.getWinningCard();
					Rank cartaMejorPalo = null;

					Card playedCard = T.getCardOf(p);
					// Not following the lead shows p lacks that suit.
					if(playedCard.getSuit() != lead){
						((Set)paloConFaltaPorJugador.get(p)).add(lead); //este es el palo que le falta
						if(lead == left){ //si le falta triunfo
							mejorCartaJugador.put(p, null);
						}else if(bestCard != playedCard){
							if(bestCard.getSuit() == left){
								cartaMejorPalo = bestCard.getRank();	
							}
							if(cartaMejorPalo != null){
								//primer triunfo restante más bajo que no tengo
								Rank siguiente = null;
								for(Rank jugable : (List<Rank>) rangoRestantes){
									if(!cartasRest.hasCard(left, jugable) && jugable.getOrder() > cartaMejorPalo.getOrder()){
										siguiente = jugable;
										break;
									}
								}
								cartaMejorPalo = siguiente;
							}
							Rank tmpGuardado = (Rank)mejorCartaJugador.get(p);
							// The stored estimate is only ever lowered: it is replaced when the
							// new rank is null or weaker, and a stored null stays null.
							if(cartaMejorPalo == null || (tmpGuardado != null && cartaMejorPalo.getOrder() > tmpGuardado.getOrder())){
								mejorCartaJugador.put(p, cartaMejorPalo);
							}
							//descalificarlo si no hay un triunfo listado
							if(cartaMejorPalo == null){
								((Set)paloConFaltaPorJugador.get(p)).add(left);
							}
						}
					}else{
						//si la carta jugada era de triunfo y no era la mejor de la baza
						if(playedCard.getSuit() == left && bestCard != playedCard){
							cartaMejorPalo = (Rank)mejorCartaJugador.get(p);
							if(cartaMejorPalo != null){
								if(cartaMejorPalo.getOrder() < bestCard.getRank().getOrder()){
									cartaMejorPalo = bestCard.getRank();
								}
							}
							if(cartaMejorPalo != null){
								//primer triunfo restante más bajo que no tengo
								Rank siguiente = null;
								for(Rank j : (List<Rank>) rangoRestantes){
									if(!cartasRest.hasCard(left, j) && j.getOrder() > cartaMejorPalo.getOrder()){
										siguiente = j;
										break;
									}
								}
								cartaMejorPalo = siguiente;
							}
							Rank tmpGuardado = (Rank)mejorCartaJugador.get(p);
							if(cartaMejorPalo == null || (tmpGuardado != null && cartaMejorPalo.getOrder() > tmpGuardado.getOrder())){
								mejorCartaJugador.put(p, cartaMejorPalo);
							}
							//descalificarlo si no hay un triunfo listado
							if(cartaMejorPalo == null){
								((Set)paloConFaltaPorJugador.get(p)).add(left);
							}
						}	
					}
				}
			}
		}
		// Final pass: my entry becomes my strongest trump, and each other player's estimate is
		// capped at the strongest trump still outside my hand.
		for(Player p : (List<Player>) jugadores){
			if(p == jugador){
				if(cartasRest.getRanks(left).size() == 0){
					//No hay cartas de triunfo
					mejorCartaJugador.put(jugador, null);
				}else{
					mejorCartaJugador.put(jugador, (Rank)cartasRest.getRanks(left).first());
				}
			}else{
				// With no trump left in play, every other player is marked as having none.
				if(mejorCartaJugador.get(p) != null && rangoRestantes.size() == 0){
					mejorCartaJugador.put(p, null);
					((Set)paloConFaltaPorJugador.get(p)).add(left);
				}else{
					if(mejorCartaJugador.get(p) != null){
						Rank cartasFinales = null;
						for(Rank ultimas : (List<Rank>) rangoRestantes){
							if(!cartasRest.hasCard(left, ultimas)){
								cartasFinales = ultimas;	
								break;
							}	
						}
						if(cartasFinales == null){ 
							mejorCartaJugador.put(p, null);
							((Set)paloConFaltaPorJugador.get(p)).add(left);
						}else if(((Rank)mejorCartaJugador.get(p)).getOrder() < cartasFinales.getOrder()){
							mejorCartaJugador.put(p, cartasFinales);	
						}
					}	
				}
			}
		}
		//Toma la carta más alta entre las mejores cartas conocidas
		Rank seguro = null;
		for(Player p : (List<Player>) jugadores){
			if(p != jugador){
				Rank can = (Rank)mejorCartaJugador.get(p);
				if(can != null){
					if(seguro == null){
						seguro = can;
					}else if(can.getOrder() < seguro.getOrder()){
						seguro = can;
					}
				}
			}
		}
		// When no other player is thought to hold trump, only my own trumps stay in play.
		if(seguro == null){
			rangoRestantes.clear();
			for(Rank r : Rank.values()){
				if(cartasRest.hasCard(left, r)){
					rangoRestantes.add(r); //carta de triunfo
				}
			}
		}else{
			for(Rank r : Rank.values()){
				if(r.getOrder() < seguro.getOrder()){
					if(rangoRestantes.contains(r)){
						if(!cartasRest.hasCard(left, r)){
							rangoRestantes.remove(r);
						}	
					}
				}
			}
		}
		for(Suit s : Suit.values()){
			int count = ((SortedSet)rangosJugadosPorPalo.get(s)).size();
			cartasJugadasPorPalo.put(s, count);
		}
		for(Suit s : Suit.values()){
			int count = cartasRest.countSuit(s);
			if(count == 0){
				((Set)paloConFaltaPorJugador.get(jugador)).add(s);	
			}
			// Played ranks plus my cards of a suit reaching 10 mean no one else has any; for
			// example 7 played and 3 in my hand.
			if((int)cartasJugadasPorPalo.get(s) + count == 10){
				//el resto del palo ya se jugó o está en mi mano
				for(Player p : (List<Player>) jugadores){
					if(p != jugador){
						((Set)paloConFaltaPorJugador.get(p)).add(s);	
					}	
				}
			}
		}
	}

	//Reconstruye los conjuntos de cartas ganadoras y no jugadas por palo
	private void rebuildPlayableSets(Trick baza, List jugadores, Player jugador, Suit left, Hand cartasRest, 
	Scoreboard scoreboard, Map mapa, boolean noHaySimular){
		// With false, the current trick's cards are taken back out of the played sets, so the hand
		// is judged as before this trick; mapa is rangosJugadosPorPalo itself and is changed in
		// place.
		if(noHaySimular == false){
			//Quita las cartas de la baza actual
			for(Card c : (List<Card>) baza.getCards()){
				((SortedSet)mapa.get(c.getSuit())).remove(c.getRank());
				if(c.getSuit() == left){
					//devuelve el rango a la lista; si ninguno es menor se inserta al final
					int r = 0;
					// Finds the first listed trump weaker than this card and inserts before it,
					// keeping the list strongest first.
					for(; r < rangoRestantes.size(); r++){	
						if(c.getRank().getOrder() < ((Rank)rangoRestantes.get(r)).getOrder()){
							break;
						}
					}
					if(r >= rangoRestantes.size()){
						r = rangoRestantes.size();
					}
					rangoRestantes.add(r, c.getRank());
					Player conJugada = baza.getPlayerOf(c);
					Rank mejorTempSesion = (Rank)mejorCartaJugador.get(conJugada);
					// The player who played this trump is credited with at least that rank as
					// their best trump.
					if(mejorTempSesion == null || mejorTempSesion.getOrder() > c.getRank().getOrder()){
						mejorCartaJugador.put(conJugada, c.getRank());	
					}
				}
			}	
		}
		rangosGanadores = new HashMap();
		cartasGanadoras = new TreeSet(new CardComparator());
		for(Suit s : Suit.values()){
			SortedSet A = (SortedSet)mapa.get(s);
			Set B = (Set)cartasRest.getRanks(s);
			Set temp = new TreeSet(new RankComparator());
			//rangos seguidos de la mano que ya no pueden ser superados
			if(s == left){
				for(Rank cg : (List<Rank>) rangoRestantes){
					if(B.contains(cg)){
						temp.add(cg);
						cartasGanadoras.add(cartasRest.getCard(s, cg));
					}else if(A.contains(cg)){
						continue;
					}else{
						break;
					}
				}
			}else{
				for(Rank r : Rank.values()){
					if(B.contains(r)){
						temp.add(r);
						cartasGanadoras.add(cartasRest.getCard(s, r));
					}else if(A.contains(r)){
						continue;
					}else{
						break;
					}
				}
			}
			rangosGanadores.put(s, temp);
		}
		//Si a ningún otro jugador le queda el palo, todas mis cartas de ese palo son ganadoras
		for(Suit s : Suit.values()){
			if(s != left){
				boolean nadieTienePalo = true;
				for(Player p : (List<Player>) jugadores){
					if(p != jugador && !((Set)paloConFaltaPorJugador.get(p)).contains(s)){
						nadieTienePalo = false;
					}
				}
				if(nadieTienePalo){
					Set temp = (Set)cartasRest.getRanks(s);
					for(Rank v : (Set<Rank>) temp){
						cartasGanadoras.add(cartasRest.getCard(s, v)); 
					}
					rangosGanadores.put(s, temp);
				}
			}
		}
		// Per suit, the unplayed ranks strongest first, so an index gives how many are stronger.
		mapaCartasNoJugadas = new HashMap();
		for(Suit s : Suit.values()){
			if(s != left){
				List temp = new ArrayList();
				Set A = (SortedSet)mapa.get(s);
				for(Rank r : Rank.values()){
					if(!A.contains(r)){
						//no jugado antes
						temp.add(r);
					}
				}
				mapaCartasNoJugadas.put(s, temp);
			}else{
				mapaCartasNoJugadas.put(s, rangoRestantes);
			}
		}

	}

	//Estima cuántas manos se ganarán y qué jugadores ya tienen baza
	private void updateSignals(Trick baza, List jugadores, Player jugador, Suit left, Hand cartasRest){
		//Obtiene el conteo de manos que se necesitan
		manosNecesarias = 5 - bazasJugadas;
		//Estima cuántas manos se ganarán
		manosEstimadas = estimarTotalManos(baza, jugadores, jugador, left, cartasRest);
		favorecerCompañero = false;
		marcadorJugadores = new HashMap();
		boolean otroSinBazas = false;
		for(Player p : (List<Player>) jugadores){
			if((Integer) bazasPorJugador.get(p) > 0){
				marcadorJugadores.put(p, true);
			}else{
				marcadorJugadores.put(p, false);
				if(p != jugador){
					otroSinBazas = true;
				}
			}
		} 
		// This player counts as covered when tricks won plus tricks expected is above zero.
		if(manosEstimadas + (int)bazasPorJugador.get(jugador) > 0){
			marcadorJugadores.put(jugador, true);
		}
		if((boolean)marcadorJugadores.get(jugador)){
			if(otroSinBazas){
				favorecerCompañero = true;  
			}
		}
	}

	/**
	 * seguro is the strongest trump a later player may hold; if some candidates beat it, only
	 * those score, each by its index plus 10, so the weakest card that still beats it wins;
	 * otherwise all score by index.
	 */
	private int[] evaluarValoresRank(Rank seguro, List cartasCandidatas, Hand cartasRest){
		int[] puntosPorCarta = new int[cartasCandidatas.size()];
		int distrib = 10;
		if(seguro != null){
			boolean hayMasAlta = false;
			for(Card m : (List<Card>) cartasCandidatas){
				if(m.getRank().getOrder() < seguro.getOrder()){
					hayMasAlta = true;
					break;
				}
			}
			if(hayMasAlta){
				//premia las cartas más altas que la referencia
				for(Card m1 : (List<Card>) cartasCandidatas){
					if(m1.getRank().getOrder() < seguro.getOrder()){
						puntosPorCarta[cartasCandidatas.indexOf(m1)] += countLowerRanks(m1, cartasRest) + distrib;
					}
				}
			}else{
				for(Card m : (List<Card>) cartasCandidatas){
					puntosPorCarta[cartasCandidatas.indexOf(m)] += countLowerRanks(m, cartasRest);
				}
			}
		}else{
			for(Card m : (List<Card>) cartasCandidatas){
				puntosPorCarta[cartasCandidatas.indexOf(m)] += countLowerRanks(m, cartasRest);
			}
		}
		return puntosPorCarta;
	}

	/**
	 * Returns one chance per card, in the hand's card order, which chooseCardsToDiscard relies on
	 * when indexing.
	 */
	private List computeWinChances(Hand cartasRest, Suit left, int numJugadores){
		float tempPropiedad = 0.7f; 
		int count = cartasRest.countSuit(left);
		List out = new ArrayList();
		for(Card x : (List<Card>) cartasRest.getCards()){
			if(x.getSuit() == left || x.getRank() == Rank.AS){
				if(x.getSuit() != left && x.getRank() == Rank.AS){
					//as que no es de triunfo
					out.add(0.25f - numJugadores * 0.02f); 
				}else if(x.getRank() == Rank.AS){
					out.add(1f);
				}else if(x.getRank() == Rank.TRES){
					if(count > 1){
						out.add(0.9f);
					}else{
						out.add(tempPropiedad);
					}
				}else if(x.getRank() == Rank.REY){
					if(count > 2){
						out.add(tempPropiedad);	
					}else{
						// Scales by rank order from 0.6 at order 0 to 0.2 at order 9.
						out.add(0.2f + (9 - x.getRank().getOrder()) * 0.4f / 9);
					} 	
				}else{
					out.add(0.2f + (9 - x.getRank().getOrder()) * 0.4f / 9);
				}
			}else{
				//no es triunfo ni as
				out.add(0f);	
			}
		}
		return out;
	}

	@Override
	public boolean wantsToCall(Hand mano, Scoreboard scoreboard, Player jugador, List jugadores, Player contrario){
		// Calls only with exactly two cards in hand.
		if(mano.getCards().size() != 2){
			return false;
		}
		Suit left = scoreboard.getTrumpSuit(); //palo de triunfo
		int gap = scoreboard.getPenalty(contrario);
		boolean baja = scoreboard.hasPlayerBelowTen();
		int puntos = 0;
		for(Card x : (List<Card>) mano.getCards()){
			if(x.getSuit() == left){
				// A trump scores 8 plus an integer share of its strength; order 0 adds 3 for 11,
				// and order 4 adds 1 for 9.
				puntos += ((9-x.getRank().getOrder()) / 3);
				puntos += 8;
			}else if(x.getRank() == Rank.AS){  
				puntos += 8;
			}
		}
		// dejar is 0 to 2, lowering the threshold at random.
		int dejar = new Random().nextInt(3);
		int necesitados = 9 - gap - dejar;
		if(left == Suit.BASTOS){
			necesitados++; 
		}
		if(baja){
			// When some player is below ten, the threshold drops to between 0 and 2.
			necesitados = 2 - dejar;
		}
		if(puntos >= necesitados){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public List chooseCardsToDiscard(Hand mano, Scoreboard scoreboard, List jugadores, Player jugador){
		Suit left = scoreboard.getTrumpSuit();
		List cartasCandidatas = new ArrayList();
		List ganancias = computeWinChances(mano, left, jugadores.size());
		for(int i = 0; i < mano.getCards().size(); i++){
			// Cards with no chance are always discarded.
			if((float)ganancias.get(i) < 0.01f){
				cartasCandidatas.add(mano.getCards().get(i));
			}else if((float)ganancias.get(i) < 0.2f){
				// A chance under 0.2 is discarded when below a random 0.00 to 0.19; with 4 players
				// a non-trump ace at 0.17 is dropped only for 0.18 or 0.19.
				int temp = new Random().nextInt(20);
				if((float)ganancias.get(i) < temp/100f){
					cartasCandidatas.add(mano.getCards().get(i));	
				}
			}
		}
		return cartasCandidatas;
	} 

	@Override
	public Card chooseCard(Hand mano, List cartasCandidatas, Trick baza, Scoreboard scoreboard, List jugadores, Player jugador){
		// A forced play returns before any state is rebuilt.
		if(cartasCandidatas.size() == 1){
			return (Card)cartasCandidatas.get(0);
		}
		Suit left = scoreboard.getTrumpSuit();
		// The order matters: rebuildPlayableSets reads what updateSets filled, and updateSignals
		// reads both.
		setJugadores(baza, jugadores, jugador);
		updateSets(baza, scoreboard, jugadores, jugador, left, mano);  	
		rebuildPlayableSets(baza, jugadores, jugador, left, mano, scoreboard, rangosJugadosPorPalo, false);  
		updateSignals(baza, jugadores, jugador, left, mano);
		int[] puntosPorCarta = new int[cartasCandidatas.size()];
		// On a lead, the hand is sorted into trumps, unbeatable non-trumps and other cards, and
		// each suit gets a bonus.
		if(baza.getState() instanceof OpeningTrick){
			int cartasTriunfo = 0;
			int calidadCartas = 0;
			int cartasGanadoras = 0;
			for(Card c : (List<Card>) mano.getCards()){
				if(c.getSuit() == left){
					cartasTriunfo++; 
				}else if(this.cartasGanadoras.contains(c)){
					cartasGanadoras++; 
				}else{
					calidadCartas++; 
				}
			} 
			Map bonusPorPalo = new HashMap();
			for(Suit s : Suit.values()){
				bonusPorPalo.put(s, 0);
			}
			int bonusTriunfo = 10;		
			int bonusPalo = 5;		
			for(Suit s : Suit.values()){
				if(s == left){
					if(this.favorecerCompañero){
						// When favoring, one trump with no unbeatable trump gets plus 10 with
						// fewer than two other cards and minus 10 otherwise; no trump gets
						// nothing; any other trump holding gets plus 10.
						if(cartasTriunfo <= 1 && ((SortedSet)this.rangosGanadores.get(s)).size() <= 0){
							if(cartasTriunfo == 1){
								if(calidadCartas < 2){ 
									bonusPorPalo.put(s, (int)bonusPorPalo.get(s) + bonusTriunfo);								
								}else{	
									bonusPorPalo.put(s, (int)bonusPorPalo.get(s) - bonusTriunfo);					
								}
							}
						}else{
							bonusPorPalo.put(s, (int)bonusPorPalo.get(s) + bonusTriunfo);
						}
					}else{
						// Otherwise trump leads are rewarded for many trumps with few other cards,
						// or two trumps with unbeatable trump and non-trump cards, or trumps and
						// winners with no other cards; any other holding gets minus 10.
						if(cartasTriunfo > 2 && calidadCartas < 2){
							bonusPorPalo.put(s, (int)bonusPorPalo.get(s) + bonusTriunfo);
						}else if(cartasTriunfo == 2 && ((SortedSet)this.rangosGanadores.get(s)).size() > 0 && cartasGanadoras > 0){
							bonusPorPalo.put(s, (int)bonusPorPalo.get(s) + bonusTriunfo);
						}else if(cartasTriunfo > 0 && cartasGanadoras > 0 && calidadCartas == 0){
							bonusPorPalo.put(s, (int)bonusPorPalo.get(s) + ((cartasTriunfo * bonusTriunfo) / 2));
						}else{
							bonusPorPalo.put(s, (int)bonusPorPalo.get(s) - bonusTriunfo);
						}	
					}
				}else{
					// Non-trump suits get plus 5 when favoring and holding a winner there, or when
					// not favoring and holding none.
					if(favorecerCompañero && ((SortedSet)this.rangosGanadores.get(s)).size() > 0){
						bonusPorPalo.put(s, (int)bonusPorPalo.get(s) + bonusPalo);						
					}
					if(!favorecerCompañero && ((SortedSet)this.rangosGanadores.get(s)).size() == 0){
						bonusPorPalo.put(s, (int)bonusPorPalo.get(s) + bonusPalo);							
					}
				}
			}
			for(Card c : (List<Card>) cartasCandidatas){
				//Suma bono por palo, más carta individualmente
				puntosPorCarta[cartasCandidatas.indexOf(c)] += (int)bonusPorPalo.get(c.getSuit());
				// With two players, or leading trump while holding an unbeatable one, stronger
				// cards score more; without one, weaker trumps score more.
				if(jugadores.size() == 2){
					puntosPorCarta[cartasCandidatas.indexOf(c)] += (10 - countLowerRanks(c, mano));
				}else if(c.getSuit() == left){
					if(((SortedSet)this.rangosGanadores.get(left)).size() > 0){
						puntosPorCarta[cartasCandidatas.indexOf(c)] += (10 - countLowerRanks(c, mano));
					}else{
						puntosPorCarta[cartasCandidatas.indexOf(c)] += (countLowerRanks(c, mano) + 10); 
					}
				}else{
					puntosPorCarta[cartasCandidatas.indexOf(c)] += (10 - countLowerRanks(c, mano));
				}
			}
		}else if(baza.getCards().size() != jugadores.size() - 1){ 
			//las candidatas superan a la carta ganadora actual
			if(((Card)cartasCandidatas.get(0)).getStrength(baza.getCard(0).getSuit(), left) > baza.getWinningCard().getStrength(baza.getCard(0).getSuit(), left)){
				// If a later player may trump this suit, the weakest card is preferred; otherwise
				// the negative index favors the strongest.
				if(baza.getState() instanceof SecondPlay && ((Card)cartasCandidatas.get(0)).getSuit() != left){
					//algún jugador siguiente puede fallar el palo con triunfo
					boolean superSecond = false;
					for(Player p : (List<Player>) siguientesJugadores){
						if(((Set)paloConFaltaPorJugador.get(p)).contains(((Card)cartasCandidatas.get(0)).getSuit()) &&  
							!((Set)paloConFaltaPorJugador.get(p)).contains(left)){		
							superSecond = true;
						}
					}
					for(Card c : (List<Card>) cartasCandidatas){
						int t = countLowerRanks(c, mano); 
						if(superSecond){
							puntosPorCarta[cartasCandidatas.indexOf(c)] += t;
						}else{
							puntosPorCarta[cartasCandidatas.indexOf(c)] -= t;	
						}	
					}					
				}else if((baza.getState() instanceof SecondPlay || baza.getState() instanceof ThirdPlay) && ((Card)cartasCandidatas.get(0)).getSuit() == left){
					//triunfo más alto esperado de quien puede fallar el palo
					Rank guarda = null;
					for(Player p : (List<Player>) siguientesJugadores){
						if(((Set)paloConFaltaPorJugador.get(p)).contains(((Card)cartasCandidatas.get(0)).getSuit()) && 
							!((Set)paloConFaltaPorJugador.get(p)).contains(left)){
							if(guarda == null){
								guarda = (Rank)mejorCartaJugador.get(p);
							}else{
								if(mejorCartaJugador.get(p) != null && ((Rank)mejorCartaJugador.get(p)).getOrder() < guarda.getOrder()){
									guarda = (Rank)mejorCartaJugador.get(p);
								}	
							}
						}
					}	
					// With a null rank every candidate scores by its index.
					puntosPorCarta = evaluarValoresRank(guarda, cartasCandidatas, mano);				
				}else if(baza.getState() instanceof FourthPlay){
					Rank guarda = null;
					for(Player p : (List<Player>) siguientesJugadores){
						if(guarda == null){
							guarda = (Rank)mejorCartaJugador.get(p);
						}else{
							if(mejorCartaJugador.get(p) != null && ((Rank)mejorCartaJugador.get(p)).getOrder() < guarda.getOrder()){
								guarda = (Rank)mejorCartaJugador.get(p);
							}
						}
					}
					puntosPorCarta = evaluarValoresRank(guarda, cartasCandidatas, mano);	
				}
			}else{
				// In any state not matched above, scores stay zero and the pick is random among
				// all candidates.
				puntosPorCarta = evaluarCartasPerdedoras(mano, cartasCandidatas, baza, scoreboard, left, jugadores, jugador);
			}
		}else if(baza.getCards().size() == jugadores.size() - 1){
			//último en jugar
			if(((Card)cartasCandidatas.get(0)).getStrength(baza.getCard(0).getSuit(), left) > baza.getWinningCard().getStrength(baza.getCard(0).getSuit(), left)){
				for(Card c : (List<Card>) cartasCandidatas){
					int t = countLowerRanks(c, mano);
					// Playing last and able to win, the weakest winning card scores highest.
					puntosPorCarta[cartasCandidatas.indexOf(c)] += (t + 10);
				}				
			}else{
				puntosPorCarta = evaluarCartasPerdedoras(mano, cartasCandidatas, baza, scoreboard, left, jugadores, jugador);
			}
		}	
		int mayor = -100;
		//Encuentra la puntuación más alta
		for(int i = 0; i < cartasCandidatas.size(); i++){
			if(puntosPorCarta[i] > mayor){
				mayor = puntosPorCarta[i];	
			}
		}
		List mayores = new ArrayList();
		//Obtiene todas las cartas con la puntuación más alta
		for(int i = 0; i < cartasCandidatas.size(); i++){
			if(puntosPorCarta[i] == mayor){
				mayores.add((Card)cartasCandidatas.get(i));
			}
		}
		//Si hay empate, selecciona aleatoriamente
		int cantidadMayores = mayores.size();
		// Ties among the top scores are broken with a uniform random pick.
		return (Card)mayores.get(new Random().nextInt(cantidadMayores));

	}

	@Override
	public Suit chooseSuit(Hand mano, Player jugador){
		// Names a suit only with exactly two cards.
		if(mano.getCards().size() != 2){
			return null;
		}else{
			Card c0 = (Card)mano.getCards().get(0);
			Card c1 = (Card)mano.getCards().get(1);
			if(c0.getSuit() == c1.getSuit()){
				return c0.getSuit();
			}else{
				//se queda con la carta más alta
				if(c0.getRank().getOrder() > c1.getRank().getOrder()){
					c0 = c1;	
				}
				// The threshold is 4 to 6; a card of order 4 names its suit only when the
				// threshold is 5 or 6.
				int t = 4 + (new Random().nextInt(3));
				if(c0.getRank().getOrder() < t){
					return c0.getSuit();
				}else{
					return null;
				}
			}
		}	
	}

}
