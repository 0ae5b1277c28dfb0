/*
 * Base model object for every diagram element: it holds a name, a type, three positions, an
 * attribute list and flags for what the element may take part in. It extends Observable, so
 * renaming or moving the center pushes the updated element to its observers. Most key,
 * logical-code, cardinality, hierarchy and end methods here are empty or return null, false or "".
 * Subclasses such as Entity override them, and callers such as Containers treat a null result as
 * the feature being absent.
 */
package jalnovio.model;

import jalnovio.view.GeneralView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class Element extends Observable implements Serializable, Representable {

    private String name;
    private ElementType elementType;
    private Position position;
    private Position initialPosition;
    private Position centerPosition;
    /**
     * Null only after the no-argument constructor, which is why Containers checks for null before
     * iterating attributes.
     */
    private final List<Attribute> attributes;
    private boolean admitsAttributes;
    private boolean admitsRelation;
    private boolean admitsAggregation;
    private boolean admitsHeredities;
    private boolean superCharged;

    /**
     * The Position objects are stored without copying and setPosition mutates them in place, so
     * one Position shared by two elements would move both.
     */
    public Element(String name, ElementType elementType, Position position, Position initialPosition, boolean admitAttributes, boolean admitRelation, boolean admitsAggregation, boolean admitsHeredities) {
        this.name = name;
        this.elementType = elementType;
        this.position = position;
        this.initialPosition = initialPosition;
        this.centerPosition = new Position();
        this.attributes = new ArrayList<>();
        this.admitsAttributes = admitAttributes;
        this.admitsRelation = admitRelation;
        this.admitsAggregation = admitsAggregation;
        this.admitsHeredities = admitsHeredities;
    }
    
    /**
     * Every reference stays null, so attribute, position and toString calls on such an instance
     * throw NullPointerException.
     */
    public Element() {
        this.name = null;
        this.elementType = null;
        this.position = null;
        this.initialPosition = null;
        this.centerPosition = null;
        this.attributes = null;
        this.admitsAttributes = false;
        this.admitsRelation = false;
        this.admitsAggregation = false;
        this.admitsHeredities = false;
    }

    public String getName() {
        return name;
    }

    /**
     * setChanged must come first; without it notifyObservers sends nothing.
     */
    public void setName(String name) {
        this.name = name;
        setChanged();
        notifyObservers(this); /* aqui passa o this por ja ter suas alteracoes */
       
    }

    /**
     * The admits flags from the constructor stay unchanged, and observers are not notified.
     */
    public void setType(ElementType elementType) {
        this.elementType = elementType;
    }

    public ElementType getElementType() {
        return elementType;
    }

    public Position getInitialPosition() {
        return initialPosition;
    }

    public void setInitialPosition(Position initialPosition) {
        this.initialPosition = initialPosition;
    }

    public boolean admitsAttributes() {
        return admitsAttributes;
    }

    public boolean admitsRelation() {
        return admitsRelation;
    }

    public boolean admitsAggregation() {
        return admitsAggregation;
    }

    public boolean admitsHeredities() {
        return admitsHeredities;
    }

    
    /**
     * Checks neither admitsAttributes nor duplicates; the caller decides.
     */
    public void addAttribute(Attribute attribute) {
        attributes.add(attribute);
    }

    /**
     * Returns the live list, so Containers edits attributes directly through it.
     */
    public List getAttributes() {
        return attributes;
    }

    public void removeAttributes(List attributes) {
        this.attributes.removeAll(attributes);
    }
    
    public Position getPosition() {
        return position;
    }

    /**
     * Mutates the existing Position and, unlike setCenter, notifies no observer.
     */
    public void setPosition(double x, double y) {
        position.setX(x);
        position.setY(y);
    }

    public void setCenter(double x, double y) {
        centerPosition.setX(x);
        centerPosition.setY(y);
        setChanged();
        notifyObservers(this);
    }
    
    public Position getCenterPosition() {
        return this.centerPosition;
    }

    public void addHeredity(SpecializationType heredity) {
        
    }

    public boolean isSuperCharged() {
        return superCharged;
    }

    public void setSuperCharged(boolean superCharged) {
        this.superCharged = superCharged;
    }

    public void buildDesign() {
       
    }

    public boolean willBeTable() {
        return false;
    }

    public void setLogicalCodeHead(String head) {
       
    }

    public String getLogicalCodeHead() {
        return null;
    }

    public String getLogicalCode() {
        return null;
    }

    public void setLogicalCode(String logicalCode) {
       
    }

    public void setLogicalPK(String logicalPK) {
       
    }

    public String getLogicalPK() {
        return null;
    }

    public String getLogicalFK() {
        return null;
    }

    public void setTertiaryAttributeNotNull(String at) {
       
    }

    public String getTertiaryAttributeNotNull() {
        return null;
    }

    public void setTertiaryAttributeUniqueAC(String at) {
        
    }

    public String getTertiaryAttributeUniqueAC() {
        return null;
    }
    
    public void setTertiaryAttributeUniqueBC(String at) {
       
    }

    public String getTertiaryAttributeUniqueBC() {
        return null;
    }

    public void addPrimaryKey(Element k, Element e){
       
    }

    public Map getPrimaryKeys() {
        return null;
    }

    public void addForeignKey(Element k, Element e) {
       
    }

    public Map getForeignKeys() {
        return null;
    }

    public void setLogicalFK(String logicalRestrictions) {
      
        
    }

    public void resetLogicalCodeRestrictions() {
       
    }

    public String getAttributesCode(){
        return "";
    }
    
    public String getCardinalityA() {
        return null;
    }
    
    public String getCardinalityB() {
        return null;
    }
    
    public String getCardinalityC() {
        return null;
    }

    public boolean getReflexive() {
        return false;
    }
    
    public void addKeyToAggregation(Element key, Element associatedTo){
              
    }
  
    public Map getKeysToAggregation(){
        return null;
    }

    @Override
    public String toString() {
        return this.name + " x: "+this.getPosition().getX() + " y: "+this.getPosition().getY() + " xCentro: "+this.getCenterPosition().getX() + " yCentro:" + this.getCenterPosition().getY() ;
    }

    @Override
    public GeneralView createView() {
       return null;
    }

    public GeneralView chargeView() {
       return null;
    }

    /**
     * Base versions of this getter and the end getters return null; Containers relies on that to
     * skip elements without a parent or ends.
     */
    public Element getEntityParent() {
        return null;
    }

    public void removeHeredity(SpecializationType heredity) {
       
    }

    public void removeHeredities() {
        
    }
    public List getHeredities() {
       return null;
    }
    
    public Element getElementA(){
        return null;
    }
    
    public Element getElementB(){
        return null;
    }

    public Element getElementC() {
       return null;
    }

    public Entity getAssociatedEntity() {
       return null;
    }
}
