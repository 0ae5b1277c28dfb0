package jalnovio.control;

/**
 * Language used in the application by the user.
 */
public enum Language {
    /**
     * Warning shows Spanish text for any value other than ENGLISH.
     */
    ENGLISH,
    SPANISH
}
