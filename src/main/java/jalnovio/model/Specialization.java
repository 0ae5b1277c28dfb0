/*
 * A subtype element that keeps a link to its parent entity and a specialization type, and creates
 * a SpecializationView to draw itself. Relation's key lookup reads the parent's attributes
 * whenever getEntityParent is non-null, so a specialization is keyed by its parent's primary key.
 */
package jalnovio.model;

import jalnovio.view.GeneralView;
import jalnovio.view.SpecializationView;

import java.io.Serializable;

public class Specialization extends Element implements Serializable, Representable{
    private static final double X_INITIAL = 10.0; 
    private static final double Y_INITIAL = 20.0;

    /**
     * The parent is fixed at construction and has no setter, while the specialization type can be
     * changed.
     */
    Element entityParent;
    SpecializationType specializationType;

    
    public Specialization (String name, ElementType elementType, SpecializationType specializationType, Element entityParent) {
        super(name, elementType, new Position(X_INITIAL, Y_INITIAL), new Position(X_INITIAL, Y_INITIAL), 
                false, false, false, false);
        this.specializationType = specializationType;
        this.entityParent = entityParent;
    }

    @Override
    public Element getEntityParent() {
        return entityParent;
    }
    
    public SpecializationType getSpecializationType() {
        return specializationType;
    }

    public void setSpecializationType(SpecializationType specializationType){
        this.specializationType = specializationType;
    }

    @Override
    public GeneralView createView() {
        return new SpecializationView(this);
    }

}
