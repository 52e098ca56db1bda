package app.resources;

/**
 * Abstract and holding only a constant, so it is never instantiated directly.
 */
public abstract class ResourceIds {

    public static final int resourceId = 2131230858;
}
