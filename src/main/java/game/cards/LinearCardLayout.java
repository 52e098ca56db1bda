/*
 * Lays out face-down cards overlapping in a single line inside a LinearLayout. Modes 2 and 3 run
 * along the layout's width; every other mode runs along its height. prepareLayout must be called
 * after the layout has been measured and before any position is computed, because it captures the
 * window origin and the usable length. pickCard takes a random card out of the list and, when told
 * it is the last pick, animates the remaining cards to re-centred positions. assignCards ignores
 * the card values and turns every view face down.
 */
package game.cards;

import app.cards.Card;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Random;

import ixrabex.portugues.R;

public class LinearCardLayout implements CardLayoutStrategy {
    private int animDelay;
    private List<CardImageView> cards;
    private int cardHeight;
    private int cardWidth;
    private LinearLayout layout;
    private int layoutMode;
    private int layoutSize;
    private int[] positions;
    private int spacing;

    public LinearCardLayout(LinearLayout layout, Context context, int layoutMode) {
        this.layout = layout;
        this.layoutMode = layoutMode;
        this.cardWidth = (int) (context.getResources().getInteger(R.integer.card_width) * context.getResources().getDisplayMetrics().density);
        this.cardHeight = (int) (context.getResources().getInteger(R.integer.card_height) * context.getResources().getDisplayMetrics().density);
        int i = this.layoutMode;
        // Spacing is the overlap between neighbouring cards: 78% of the card height along a
        // vertical line and 69% along a horizontal one.
        if (i != 2 && i != 3) {
            this.spacing = (int) (this.cardHeight * 0.78d);
            return;
        }
        this.spacing = (int) (this.cardHeight * 0.69d);
    }

    private void animateCards() {
        for (int i = 0; i < this.cards.size(); i++) {
            View card = this.cards.get(i);
            int[] pos = computePosition(this.cards.size(), i);
            // animDelay serves as both the start delay and the duration of the move.
            card.animate().setStartDelay(this.animDelay).setDuration(this.animDelay).x(pos[0]).y(pos[1]);
        }
    }

    @Override // game.cards.CardLayoutStrategy
    public void setCards(List<CardImageView> cards) {
        this.cards = cards;
    }

    @Override // game.cards.CardLayoutStrategy
    public int[] computePosition(int total, int i) {
        int[] coords = new int[2];
        coords[0] = this.positions[0];
        coords[1] = this.positions[1];
        // For example, cardHeight 100, spacing 78 and 3 cards give a span of 300 - 2*78 = 144 and
        // a step of 22 per card. In a layout 400 long the first card starts (400-144)/2 = 128 in,
        // and card i sits at 128 + 22*i.
        int totalSpan = (this.cardHeight * total) - ((total - 1) * this.spacing);
        int i2 = this.layoutMode;
        if (i2 == 2 || i2 == 3) {
            coords[0] = coords[0] + ((this.layoutSize - totalSpan) / 2) + (i * (this.cardHeight - this.spacing));
            return coords;
        }
        coords[1] = coords[1] + ((this.layoutSize - totalSpan) / 2) + (i * (this.cardHeight - this.spacing));
        // For example, with width 70 and height 100, x moves by -15 and y by +15.
        coords[0] = coords[0] + ((this.cardWidth - this.cardHeight) / 2);
        coords[1] = coords[1] - ((this.cardWidth - this.cardHeight) / 2);
        return coords;
    }

    @Override // game.cards.CardLayoutStrategy
    public CardImageView pickCard(Card deciding, boolean last) {
        CardImageView selected = null;
        // With an empty list this returns null, yet it still animates when last is true.
        if (this.cards.size() > 0) {
            // The choice is random; the deciding card is not consulted.
            int pos = new Random().nextInt(this.cards.size());
            selected = this.cards.get(pos);
            this.cards.remove(pos);
        }
        if (last) {
            animateCards();
        }
        return selected;
    }

    @Override // game.cards.CardLayoutStrategy
    public void assignCards(List<Card> clist) {
        // The given card list is not used; each view just shows the back.
        for (CardImageView card : this.cards) {
            card.showBack();
        }
    }

    @Override // game.cards.CardLayoutStrategy
    public void prepareLayout(int delay) {
        this.animDelay = delay;
        this.positions = new int[2];
        // Window coordinates and size read here are only meaningful once the layout has been laid
        // out.
        this.layout.getLocationInWindow(this.positions);
        int i = this.layoutMode;
        if (i != 2 && i != 3) {
            this.layoutSize = this.layout.getHeight();
            return;
        }
        this.layoutSize = this.layout.getWidth();
    }
}
