package app.cards;

// the four suits of the Spanish deck
public enum Suit {
    OROS, COPAS, ESPADAS, BASTOS
}
