package app.tricks;

// trick state: two cards played
public class ThirdPlay implements TrickState {

    @Override
    public TrickState next() {
        return new FourthPlay();
    }
}
