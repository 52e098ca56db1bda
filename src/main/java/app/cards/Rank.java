package app.cards;

// the ten ranks of a suit, best first
public enum Rank {
    AS, TRES, REY, CABALLO, SOTA, SIETE, SEIS, CINCO, CUATRO, DOS;

    // 0 for the best rank (AS), 9 for the worst (DOS)
    public int getOrder() {
        return ordinal();
    }
}
