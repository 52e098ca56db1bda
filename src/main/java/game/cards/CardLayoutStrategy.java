/*
 * Contract shared by the card layouts for assigning views and cards, positioning them, and picking
 * cards.
 */
package game.cards;

import app.cards.Card;

import java.util.List;

public interface CardLayoutStrategy {
    void assignCards(List<Card> list);

    int[] computePosition(int i, int i2);

    CardImageView pickCard(Card card, boolean z);

    void prepareLayout(int i);

    void setCards(List<CardImageView> list);
}
