/*
 * Kinds of restriction an attribute can carry, used as keys into its restriction map.
 */
package jalnovio.model;

public enum RestrictionType {
    NONE,
    PRIMARY_KEY,
    NOT_NULL_VALUE,
    UNIQUE,
    DERIVATED,
    MULTIVALUE
}
