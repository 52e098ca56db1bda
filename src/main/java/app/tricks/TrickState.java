package app.tricks;

// how far a trick has got: each state gives the one after the next card
public interface TrickState {

    TrickState next();
}
