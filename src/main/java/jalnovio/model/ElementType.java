/*
 * Kinds of diagram element; Containers selects relations and unions by these values.
 */
package jalnovio.model;

public enum ElementType {
    WEAK_ENTITY, STRONG_ENTITY, BINARY_STRONG_RELATION, BINARY_WEAK_RELATION, TERTIARY_RELATION, 
    AGGREGATED, ATTRIBUTE, SPECIALIZATION, STRONG_UNION, WEAK_UNION
}
