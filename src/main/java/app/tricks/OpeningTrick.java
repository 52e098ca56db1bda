package app.tricks;

// trick state: no card played yet
public class OpeningTrick implements TrickState {

    @Override
    public TrickState next() {
        return new SecondPlay();
    }
}
