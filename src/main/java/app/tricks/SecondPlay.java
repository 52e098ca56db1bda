package app.tricks;

// trick state: one card played
public class SecondPlay implements TrickState {

    @Override
    public TrickState next() {
        return new ThirdPlay();
    }
}
