package app.layout;

/**
 * Type of CategoryBinding's handler variable; nothing in the app sets one.
 */
public interface CategoryHandler {
}
