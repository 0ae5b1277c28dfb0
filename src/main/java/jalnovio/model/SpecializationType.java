/*
 * Pairs total or partial coverage with disjoint or overlapping membership.
 */
package jalnovio.model;

public enum SpecializationType {
    TOTAL_DISJOINT,
    TOTAL_OVERLAPPING,
    PARTIAL_DISJOINT,
    PARTIAL_OVERLAPPING

    
}
