package jalnovio.model;

import jalnovio.view.AggregationView;
import jalnovio.view.GeneralView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Links two elements with cardinalities and builds the logical design that places each side's
 * primary key.
 */
public class Aggregation extends Element implements Serializable, Representable {

    private final static double X_INITIAL = 30.0;
    private final static double Y_INITIAL = 30.0;
    private String cardinalityA;
    private String cardinalityB;
    private Element elementA;
    private Element elementB;
    private String logicalCodeHead = "";
    private String logicalCode = "";
    private String logicalRestrictions = "";
    private String logicalPk;
    private Map<Element, Element> keysToAggregation = new HashMap<>();
    private Map<Element, Element> foreignKeys = new HashMap<>();
    private Map <Element, Element> primaryKeys = new HashMap<>();


    /**
     * Creates an aggregation
     * @param name : identifier of the aggregation
     * @param elementType : AGGREGATION
     * @param elementA : source element
     * @param elementB : target element
     * @param cardinalityA : cardinality of the source element
     * @param cardinalityB : cardinality of the target element
     */
    public Aggregation(String name, ElementType elementType, Element elementA, Element elementB, String cardinalityA, String cardinalityB){

        // Starts at (30, 30). The head text starts as the name and the key text starts empty.
        super(name, elementType, new Position(X_INITIAL, Y_INITIAL), new Position(X_INITIAL, Y_INITIAL), true, true, true, false);
        this.logicalCodeHead = name;
        this.elementA = elementA;
        this.elementB = elementB;
        this.cardinalityA = cardinalityA;
        this.cardinalityB = cardinalityB;
        this.logicalPk = "";

    }

    /**
     * Returns the element A
     * @return the element A
     */
    @Override
    public Element getElementA(){

        return this.elementA;
    }

    /**
     * Returns the element B
     * @return the element B
     */
    @Override
    public Element getElementB(){

        return this.elementB;
    }

    /**
     * Only an n:n aggregation becomes its own table, which matches the last branch of buildDesign.
     */
    @Override
    public boolean willBeTable(){

        return cardinalityA.equals("n") && cardinalityB.equals("n");
    }

    /**
     * @param logicalCodeHead : set the logical code head.
     */
    @Override
    public void setLogicalCodeHead(String logicalCodeHead){

        this.logicalCodeHead = logicalCodeHead;
    }

    /**
     * @return logical code head
     */
    @Override
    public String getLogicalCodeHead(){

        return this.logicalCodeHead;
    }

    /**
     * @return aggregation code
     */
    @Override
    public String getLogicalCode(){

        return this.logicalCode;
    }

    /**
     * Attach the parameter to the aggregation code.
     * @param logicalCode code to attach to the aggregation.
     */
    @Override
    public void setLogicalCode(String logicalCode){

        // Appends rather than replaces. Only resetLogicalCodeRestrictions empties it.
        this.logicalCode = this.logicalCode + logicalCode;
    }

    /**
     * @return the restrictions associated to the aggregation
     */
    @Override
    public String getLogicalFK(){

        return logicalRestrictions;
    }

    /**
     * Attach the parameter to the aggregation restriction.
     * @param logicalRestrictions code to attach to the aggregation restriction.
     */
    @Override
    public void setLogicalFK(String logicalRestrictions){

        // Appends as well, and is cleared together with the logical code.
        this.logicalRestrictions = this.logicalRestrictions + logicalRestrictions;
    }

    /**
     * Reset aggregation and aggregation restriction.
     */
    @Override
    public void resetLogicalCodeRestrictions(){

        this.logicalCode = "";
        this.logicalRestrictions = "";
    }

    /**
     * Searches for the primary key of the element (of its parent entity for a specialization)
     * and returns the last one found.
     * @param element : element to consult its primary key.
     * @return the primary key.
     */
    private Element getPk(Element element){

        // Stays null when no attribute is a primary key. Every attribute map must hold
        // PRIMARY_KEY, because the cast unboxes the value.
        Element pk = null;
        List<Attribute> attributes;

        // A specialization has no key of its own, so its parent entity's attributes are searched.
        if (element.getElementType().equals(ElementType.SPECIALIZATION)){

            attributes = element.getEntityParent().getAttributes();

        }else {

            attributes = element.getAttributes();
        }
        
       for (Attribute attribute: attributes){
           
           // When several attributes are keys, the last one in the list is kept.
           if ((boolean) attribute.getRestrictions().get(RestrictionType.PRIMARY_KEY)){
               
               pk = attribute;
           }
       }

       return pk;

    }

    /**
     * Add the new foreign key to the map "foreignKeys".
     * @param attribute : foreign key
     * @param element : associatedTo a certain element
     */
    @Override
    public void addForeignKey(Element attribute, Element element){

        foreignKeys.put(attribute, element);
    }

    @Override
    public Map getPrimaryKeys(){

        return primaryKeys;
    }

    /**
     * Add a key to aggregation.
     * @param key : key to add.
     * @param associatedTo : element the key belongs to
     */
    @Override
    public void addKeyToAggregation(Element key, Element associatedTo) {

        keysToAggregation.put(key, associatedTo);
    }

    /**
     * @return the key to aggregation
     */
    @Override
    public Map getKeysToAggregation(){

        return keysToAggregation;
    }

    /**
     * @return the foreign key
     */
    @Override
    public Map getForeignKeys(){

        return foreignKeys;
    }

    /**
     * @param logicalPk set the logical PK
     */
    @Override
    public void setLogicalPK(String logicalPk){

        this.logicalPk = logicalPk;
    }

    /**
     * @return logical PK
     */
    @Override
    public String getLogicalPK(){

         return  this.logicalPk;
    }

    /**
     * Build a logical design of a weak aggregation.
     * @param superClass : weak entity
     * @param subClass : other element of the aggregation
     * @param superClassPk primary key of the weak entity.
     * @param subClassPk primary key of the other element.
     */
    private void buildDesignWeak(Element superClass, Element subClass, Element superClassPk, Element subClassPk){

        // Both keys are registered on the aggregation. The other element's key also becomes a
        // foreign key of the weak entity.
        superClass.setSuperCharged(true);
        superClass.setLogicalCode(" , " + toString() + subClassPk);
        superClass.setLogicalPK(superClassPk.getName() + ": " + ((Attribute) superClassPk).getDomain());
        superClass.setLogicalPK(", " + subClassPk.getName() + ": " + ((Attribute) subClassPk).getDomain());
        superClass.addForeignKey(subClassPk, subClass);
        addKeyToAggregation(superClassPk, superClass);
        addKeyToAggregation(subClassPk, subClass);
        subClass.setLogicalPK(subClassPk.getName() + ": " + ((Attribute) subClassPk).getDomain());

    }
        
    /**
     * Build a logical design of a 1:N aggregation.
     * @param superClass element that receives the foreign key
     * @param subClass element that provides the foreign key
     * @param superClassPk primary key of the first element.
     * @param subClassPk primary key of the second element.
     */
    private void buildDesign1N(Element superClass, Element subClass, Element superClassPk, Element subClassPk){

        // Only the receiving element's key is registered here, and keys are written without their
        // domain, unlike the weak and n:n designs.
        superClass.setSuperCharged(true);
        superClass.setLogicalCode(" , " + toString() + subClassPk);
        superClass.setLogicalPK(superClassPk.getName());
        superClass.addForeignKey(subClassPk, subClass);
        addKeyToAggregation(superClassPk, superClass);
        subClass.setLogicalPK(subClassPk.getName());

    }
        
    
    /**
     * Checks the aggregation type of both elements, and consult the primary key of these elements.
     * Depending on the aggregation type, creates the logical design.
     */
    @Override
    public void buildDesign(){

        // Both elements need a primary key attribute, since every branch calls getName on these
        // values.
        Element pkA = getPk(this.elementA);
        Element pkB = getPk(this.elementB);
        
        // Weak entities are tested before cardinalities, so a weak entity receives the other key
        // whatever the cardinalities are.
        if (elementA.getElementType().equals(ElementType.WEAK_ENTITY)){
            
            buildDesignWeak(this.elementA, this.elementB, pkA, pkB);
            
        }else if (elementB.getElementType().equals(ElementType.WEAK_ENTITY)){
            
            buildDesignWeak(this.elementB, this.elementA, pkB, pkA);
            
        }else if (this.cardinalityA.equals("1")){
            
            buildDesign1N(this.elementA, this.elementB, pkA, pkB);
            
        }else if (!this.cardinalityB.equals("n")) {
            
            buildDesign1N(this.elementB, this.elementA, pkB, pkA);
            
        }else if (this.cardinalityA.equals("n") && this.cardinalityB.equals("n")){

            primaryKeys.put(pkA, this.elementA);
            primaryKeys.put(pkB, this.elementB);
            addForeignKey(pkA, this.elementA);
            addForeignKey(pkB, this.elementB);
            this.elementA.setLogicalPK(pkA.getName() + ": " + ((Attribute) pkA).getDomain());
            this.elementB.setLogicalPK(pkB.getName() + ": " + ((Attribute) pkB).getDomain());
            // Clearing first keeps repeated buildDesign calls from duplicating this aggregation's
            // code.
            resetLogicalCodeRestrictions();
            this.logicalPk = pkA.getName() + ": " + ((Attribute) pkA).getDomain() + ", " + pkB.getName() + ": " + ((Attribute) pkB).getDomain();
            this.setLogicalCode(toString() + pkA.getName() + ": " + ((Attribute) pkA).getDomain() + ", " + pkB.getName() + ": " + ((Attribute) pkB).getDomain());
            addForeignKey(pkA, this.elementA);
            addForeignKey(pkB, this.elementB);
            addKeyToAggregation(pkA, this.elementA);
            addKeyToAggregation(pkB, this.elementB);

        }
    }

    /**
     * Each attribute is written as "name: domain, ", including the trailing separator, so
     * buildDesign can append keys directly. Example: attributes x and y give "x: D, y: D, ". With
     * no attributes the result is empty.
     */
    @Override
    public String toString(){

        String text = "";
        List<Attribute> attributes = getAttributes();

        if (attributes.size() > 0){

            for (Attribute attribute: attributes){text = text + attribute.toString() + ", ";}

        }

        return text;
    }

    @Override
    public GeneralView createView(){

        return new AggregationView(this);
    }
}
