package app.tricks;

// trick state: every player of the round has played
public class TrickEnd implements TrickState {

    @Override
    public TrickState next() {
        return this;
    }
}
