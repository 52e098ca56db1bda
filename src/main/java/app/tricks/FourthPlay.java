package app.tricks;

// trick state: three or more cards played, at least one to come
public class FourthPlay implements TrickState {

    @Override
    public TrickState next() {
        return this;
    }
}
