/*
 * Lays out the player's face-up hand in one horizontal row and turns taps into game choices.
 * assignCards puts card values on the views in order, and prepareLayout captures the row's window
 * origin and width. pickCard removes the view holding a given Card and, on the last pick, slides
 * the rest to re-centred x positions. There are two input modes: showPlayableCards, where one tap
 * on an allowed card plays it, and setupSelection, where taps toggle several cards until a button
 * confirms. Both modes remove every card listener and tint before calling
 * RoundListener.continueRound.
 */
package game.cards;

import app.cards.Card;
import logic.RoundListener;
import app.players.CardCallback;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ixrabex.portugues.R;

public class RowCardLayout implements CardLayoutStrategy {
    private int animDelay;
    private List<CardImageView> cards;
    private int cardWidth;
    private Context context;
    private LinearLayout layout;
    private int layoutWidth;
    private String packageName;
    private int[] origin;
    private ImageView tableImage;
    private Map<View, Boolean> selections;

    public RowCardLayout(LinearLayout layout, ImageView tableImage, Context context) {
        this.layout = layout;
        this.context = context;
        this.tableImage = tableImage;
        this.packageName = context.getPackageName();
        // The row step is taken from the card_height resource, so each slot is as wide as a card
        // is tall.
        this.cardWidth = (int) (this.context.getResources().getInteger(R.integer.card_height) * this.context.getResources().getDisplayMetrics().density);
    }

    private void animateCards() {
        for (int i = 0; i < this.cards.size(); i++) {
            ImageView card = this.cards.get(i);
            int[] pos = computePosition(this.cards.size(), i);
            // Only x is animated; cards keep their vertical position.
            card.animate().setStartDelay(this.animDelay).setDuration(this.animDelay).x(pos[0]);
        }
    }

    // Enables the button only while at least one card is selected
    private void updateButton(Button button) {
        // It scans every value without stopping early; an empty map leaves the button disabled.
        boolean enabled = false;
        for (Boolean selected : this.selections.values()) {
            if (selected) {
                enabled = true;
            }
        }
        button.setEnabled(enabled);
    }

    @Override // game.cards.CardLayoutStrategy
    public void setCards(List<CardImageView> cards) {
        this.cards = cards;
    }

    @Override // game.cards.CardLayoutStrategy
    public int[] computePosition(int total, int i) {
        int[] coords = new int[2];
        coords[0] = this.origin[0];
        coords[1] = this.origin[1];
        // For example, width 600, step 100 and 4 cards give (600-400)/2 = 100, so card i sits at
        // origin + 100 + 100*i. When the cards are wider than the row, the offset goes negative
        // and the row starts left of the origin.
        coords[0] = coords[0] + ((this.layoutWidth - (this.cardWidth * total)) / 2) + (this.cardWidth * i);
        return coords;
    }

    @Override // game.cards.CardLayoutStrategy
    public CardImageView pickCard(Card deciding, boolean last) {
        CardImageView selected = null;
        for (CardImageView card : this.cards) {
            // Matching is by reference (==), not equals. If several views match, the last one
            // wins; if none match, selected stays null and the remove call leaves the list
            // unchanged.
            if (card.getCarta() == deciding) {
                selected = card;
            }
        }
        this.cards.remove(selected);
        if (last) {
            animateCards();
        }
        return selected;
    }

    @Override // game.cards.CardLayoutStrategy
    public void assignCards(List<Card> clist) {
        int i = 0;
        for (Card card : clist) {
            // Cards go to views by index. A card list longer than the views throws, and a shorter
            // one leaves the trailing views as they were.
            this.cards.get(i).setCarta(card);
            i++;
        }
    }

    @Override // game.cards.CardLayoutStrategy
    public void prepareLayout(int delay) {
        this.animDelay = delay;
        this.origin = new int[2];
        this.layout.getLocationInWindow(this.origin);
        this.layoutWidth = this.layout.getWidth();
    }

    public void setupSelection(final boolean evaluable, final Button button, final CardCallback cb, final RoundListener rl) {
        // Each call builds a fresh map keyed by the card views, and every view starts unselected.
        this.selections = new HashMap();
        for (int i = 0; i < this.cards.size(); i++) {
            final View card = this.cards.get(i);
            this.selections.put(card, false);
            card.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    // Each tap flips the view's flag. A selected card is tinted with the
                    // carta_no_jugable colour, and a deselected card has its tint cleared.
                    if (RowCardLayout.this.selections.get(v).booleanValue()) {
                        CardImageView selectedCard = (CardImageView) v;
                        selectedCard.clearColorFilter();
                        RowCardLayout.this.selections.put(selectedCard, false);
                    } else {
                        CardImageView selectedCard2 = (CardImageView) v;
                        selectedCard2.setColorFilter(ContextCompat.getColor(RowCardLayout.this.context, R.color.carta_no_jugable));
                        RowCardLayout.this.selections.put(selectedCard2, true);
                    }
                    // When evaluable is false, toggling never changes the button's enabled state.
                    if (evaluable) {
                        RowCardLayout.this.updateButton(button);
                    }
                }
            });
        }
        // Confirm collects the selected cards in hand order and detaches every listener. Only then
        // does it report the choice, hide the button and resume the round.
        button.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                List<Card> played = new ArrayList<>();
                for (int i2 = 0; i2 < RowCardLayout.this.cards.size(); i2++) {
                    CardImageView card2 = RowCardLayout.this.cards.get(i2);
                    // Every view in cards must have been registered by setupSelection, since a
                    // missing key would give null here and unboxing it would throw.
                    if (RowCardLayout.this.selections.get(card2).booleanValue()) {
                        played.add(card2.getCarta());
                    }
                    card2.setOnClickListener(null);
                    card2.clearColorFilter();
                }
                cb.onCardsChosen(played);
                button.setOnClickListener(null);
                button.setVisibility(View.GONE);
                rl.continueRound();
            }
        });
    }

    /**
     * Tinting marks the unplayable cards and tapete_brillo highlights the table while the player
     * chooses. Membership uses List.contains, so it compares with Card.equals rather than by
     * reference.
     */
    public void showPlayableCards(List<Card> selectable, final CardCallback cb, final RoundListener rl) {
        for (int j = 0; j < this.cards.size(); j++) {
            final CardImageView card = this.cards.get(j);
            if (selectable.contains(card.getCarta())) {
                card.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        Card played = ((CardImageView) v).getCarta();
                        // The callback runs first, then the table image goes back to tapete and
                        // all card listeners and tints are cleared; only after that does the round
                        // continue.
                        cb.onCardPlayed(played);
                        RowCardLayout.this.tableImage.setImageResource(RowCardLayout.this.context.getResources().getIdentifier("tapete", "drawable", RowCardLayout.this.packageName));
                        for (int j2 = 0; j2 < RowCardLayout.this.cards.size(); j2++) {
                            CardImageView card2 = RowCardLayout.this.cards.get(j2);
                            card2.setOnClickListener(null);
                            card2.clearColorFilter();
                        }
                        rl.continueRound();
                    }
                });
            } else {
                // Unplayable cards only get a tint; no listener is attached to them here.
                card.setColorFilter(ContextCompat.getColor(this.context, R.color.carta_no_jugable));
            }
        }
        this.tableImage.setImageResource(this.context.getResources().getIdentifier("tapete_brillo", "drawable", this.packageName));
    }
}
