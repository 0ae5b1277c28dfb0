/*
 * Links two elements under a name made by joining theirs, with a cardinality and two flags. It
 * also acts as an Observer so it can follow changes to an end. Replacing an end through a setter
 * marks the union changed and notifies its observers with the new end. update passes any notified
 * object to updateUnion, which swaps one end and notifies observers with the union itself.
 */
package jalnovio.model;

import jalnovio.view.GeneralView;
import jalnovio.view.UnionView;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

public class Union extends Element implements Serializable, Representable, Observer{
    
    private Element elementA;
    private Element elementB;
    
    private String cardinality = null; 
    private boolean notNull = false; 
    private boolean existenceRest = false;

    public Union(Element elementA, Element elementB, String cardinality, ElementType elementType, boolean notNull, boolean existenceRest) {
        // The name is computed once, so ends named Client and Order give ClientOrder, and later
        // renames do not change it. Both elements must be non-null.
        super(elementA.getName()+elementB.getName(), 
        elementType,
        new Position(), new Position(), 
        false, false, false, false);
        this.elementA = elementA;
        this.elementB = elementB;
        this.cardinality = cardinality;
        this.notNull = notNull;
        this.existenceRest = existenceRest;
    }  
     

    @Override
    public Element getElementA(){
        return elementA;
    }


    @Override
    public Element getElementB(){
        return elementB;
    }

    public void setElementA(Element elementA){
        this.elementA = elementA;
        setChanged();
        notifyObservers(this.elementA);
    }

    public void setElementB(Element elementB){
        this.elementB = elementB;
        setChanged();
        notifyObservers(this.elementB);
    } 

    private void updateUnion(Element element){
        // If the notified element equals the current A it replaces A. Any other element, even one
        // not in the union, replaces B.
        if (elementA.equals(element)){
            this.elementA = element;
            setChanged();
            notifyObservers(this);
        } else {
            this.elementB = element;
            setChanged();
            notifyObservers(this);
        }
    }

    public String getCardinality(){
        return cardinality;
    }

    public boolean isNotNull(){
        return notNull;
    }

    public boolean isExistenceRest(){
        return existenceRest;
    }

    @Override
    public String toString(){
        return this.getName();
    }


    @Override
    public GeneralView createView() {
        return new UnionView(this);
    }


    @Override
    public void update(Observable o, Object object) {
        // The notification argument must be an Element, or the cast throws ClassCastException.
        updateUnion((Element) object);
    }
}
