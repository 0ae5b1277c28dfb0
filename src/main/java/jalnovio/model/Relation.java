/*
 * Models a binary or ternary relationship between diagram elements and turns it into a logical
 * relational design. buildDesign picks one case: reflexive, ternary, weak entity, 1:N, N:1 or N:N.
 * It writes column text, key names and foreign-key entries either into the related elements or,
 * when willBeTable holds, into the relation itself. All logical text is built through append-style
 * setters, so it carries over between calls until resetLogicalCodeRestrictions clears it.
 * Cardinalities are compared case-sensitively against the strings "1" and "n", and toString
 * supplies the relation's own attributes as the leading column text.
 */
package jalnovio.model;

import jalnovio.view.GeneralView;
import jalnovio.view.RelationView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Relation extends Element implements Serializable, Representable {
    /**
     * Both positions passed to Element start at (30, 30), and the ternary constructor uses the
     * same origin.
     */
    private static final double X_INITIAL = 30.0; 
    private static final double Y_INITIAL = 30.0;
    

    /**
     * elementC and cardinalityC are set only by the ternary constructor and stay null for a binary
     * relation.
     */
    private Element elementA;
    private Element elementB;
    private Element elementC;
    /**
     * Expected values are "1" or "n". buildDesign calls equals on cardinalities A and B, so a null
     * there throws once a cardinality branch is reached.
     */
    private String cardinalityA;
    private String cardinalityB;
    private String cardinalityC;
    /**
     * Filled only by the ternary design: the NOT NULL column name, and column pairs such as "idA,
     * idC" that must be UNIQUE together.
     */
    private String tertiaryAttributeNotNull;
    private String tertiaryAttributeUniqueAC;
    private String tertiaryAttributeUniqueBC;
   

    /**
     * Only the binary constructor sets this, so a ternary relation keeps false.
     */
    private boolean reflexive;
    /**
     * Starts as the relation name in both constructors. Unlike the other logical strings, its
     * setter replaces it rather than appending.
     */
    private String logicalCodeHead = "";
    /**
     * Column text, comma-separated key names and restriction text produced by buildDesign. All
     * start empty and are cleared only by resetLogicalCodeRestrictions.
     */
    private String logicalCode = "";
    private String logicalPK = "";
    private String logicalRestrictions = ""; 

    /**
     * Maps a key attribute to the element it comes from. These maps are filled only when this
     * relation becomes its own table (N:N or ternary), and a key added twice keeps the last
     * source.
     */
    private Map<Element,Element> primaryKeys= new HashMap<>();
    private Map<Element,Element> foreignKeys= new HashMap<>();

    // Constructor binary relation
    public Relation(String name,ElementType elementType,
            Element elementA,
            Element elementB,
            String cardinalityA,
            String cardinalityB, boolean reflexive) {
                
        super(name,elementType,
        new Position(X_INITIAL, Y_INITIAL),
        new Position(X_INITIAL, Y_INITIAL),
        true,
        false, false, false);

        this.logicalCodeHead=name;
        this.elementA = elementA;
        this.elementB = elementB;
        this.cardinalityA = cardinalityA;
        this.cardinalityB = cardinalityB;
        this.reflexive = reflexive;
        
    }

    // Constructor tertiary relation
    public Relation(String name,ElementType elementType,
    Element elementA,
    Element elementB,
    Element elementC,
    String cardinalityA,
    String cardinalityB, String cardinalityC) {

        super(name,elementType,
        new Position(X_INITIAL, Y_INITIAL),
        new Position(X_INITIAL, Y_INITIAL),
        true,
        false, false, false);

        this.logicalCodeHead=name;

        this.elementA = elementA;
        this.elementB = elementB;
        this.elementC = elementC;
        this.cardinalityA = cardinalityA;
        this.cardinalityB = cardinalityB;
        this.cardinalityC = cardinalityC;

        
    }

    @Override
    public Element getElementA() {
	return elementA;
    }

    @Override
    public Element getElementB() {
	return elementB;
    }

    @Override
    public Element getElementC() {
	return elementC;
    }

    @Override
    public String getCardinalityA() {
	return cardinalityA;
    }

    @Override
    public String getCardinalityB() {
    return cardinalityB;
    }
    
    @Override
    public String getCardinalityC() {
        return cardinalityC;
        }

    @Override
    public boolean getReflexive() {
        return reflexive;
    }

    @Override
    public void setLogicalCodeHead(String logicalCodeHead) {
        this.logicalCodeHead = logicalCodeHead;
    }

    @Override
    public String getLogicalCodeHead() {
        return logicalCodeHead;
    }

    @Override
    public String getLogicalCode() {
        return logicalCode;
    }

    @Override
    public void setLogicalCode(String logicalCode) {
        // Appends, so successive calls concatenate: "date: Date, " followed by "idA: int" gives
        // "date: Date, idA: int".
        this.logicalCode += logicalCode;
    }

    @Override
    public void setLogicalPK(String logicalPK){
        // The first name goes in as given and later ones get " , " in front, so "idA" then "idB"
        // yields "idA , idB".
        if(this.logicalPK.isEmpty()) this.logicalPK += logicalPK;
        else this.logicalPK += " , "+logicalPK;
    }

    @Override
    public String getLogicalPK() {
        return logicalPK;
    }

    @Override
    public String getLogicalFK() {
        // Restriction text is stored in logicalRestrictions and exposed under the FK accessor
        // names.
        return logicalRestrictions;
    }

    @Override
    public void setLogicalFK(String logicalRestrictions) {
        this.logicalRestrictions += logicalRestrictions;
    }

    @Override
    public void setTertiaryAttributeNotNull(String tertiaryAttribute) {
        this.tertiaryAttributeNotNull = tertiaryAttribute;
    }

    @Override
    public String getTertiaryAttributeNotNull() {
        return tertiaryAttributeNotNull;
    }

    @Override
    public void setTertiaryAttributeUniqueAC(String tertiaryAttribute) {
        this.tertiaryAttributeUniqueAC = tertiaryAttribute;
    }
    @Override
    public String getTertiaryAttributeUniqueAC() {
        return tertiaryAttributeUniqueAC;
    }
    @Override
    public void setTertiaryAttributeUniqueBC(String tertiaryAttribute) {
        this.tertiaryAttributeUniqueBC = tertiaryAttribute;
    }
    @Override
    public String getTertiaryAttributeUniqueBC() {
        return tertiaryAttributeUniqueBC;
    }

    /**
     * Leaves the key maps, the head and the ternary attribute strings untouched.
     */
    @Override
    public void resetLogicalCodeRestrictions() {
        this.logicalCode = "";
        this.logicalRestrictions = "";
        this.logicalPK = "";
    }


    ///////////////////////////////////////
    //! LOGICAL DESIGN
 
    /**
     * Find the primary key of a class
     * @param element Element to be search in 
     * @return The primary key attribute
     */
    private Element getPK(Element element) {
    	// Returns the last attribute flagged as primary key. It returns null when the element is
    	// null or has no such attribute. A specialization (non-null parent) is searched through
    	// its parent's attributes.
    	Element pk = null;
        List<Attribute> attributes = null;
        
        if (element != null){
    		if (element.getEntityParent() == null) {
                attributes = element.getAttributes();
            }
            else {
                attributes = element.getEntityParent().getAttributes();
            }

            for(Attribute attribute: attributes) {
            	// Each attribute's restriction map must hold a Boolean under PRIMARY_KEY, since
            	// unboxing a missing entry throws NullPointerException.
            	if((Boolean) attribute.getRestrictions().get(RestrictionType.PRIMARY_KEY)) {
            		pk = attribute;
            	}
            }
        }
        
        return pk;
        
    }


    /**
     * Find the primary key name of a class
     * @param element Element to be search in 
     * @return The primary key name
     */
    private String getPkName(Element element){
        
        // Like getPK, a specialization takes its parent's key. It returns "" when no key is found.
        List<Attribute> attributes = element.getEntityParent() == null ? element.getAttributes() : element.getEntityParent().getAttributes();
        String pk = "";

        for(Attribute attribute: attributes) {
            if((Boolean) attribute.getRestrictions().get(RestrictionType.PRIMARY_KEY)) {
                pk = attribute.getName();
            }
        }
        return pk;
    }


    /**
     * Find the primary key domain of a class
     * @param element Element to be search in 
     * @return The primary key domain
     */
    private String getPkDomain(Element element){
        
        // Unlike getPK and getPkName, this reads only the element's own attributes, so a
        // specialization without its own key attribute gives an empty string.
        List<Attribute> attributes = element.getAttributes();
        String pkDomain = "";

        for(Attribute attribute: attributes) {
            if((Boolean) attribute.getRestrictions().get(RestrictionType.PRIMARY_KEY)) {
                pkDomain = attribute.getDomain().toString();
            }
        }
        return pkDomain;
    }

    @Override
    public void addForeignKey(Element pK, Element source){
        // Keyed by the key attribute, so the same key arriving from a second source replaces the
        // first.
        foreignKeys.put(pK,source);
    }

    @Override
    public void addPrimaryKey(Element pK, Element source){
        primaryKeys.put(pK,source);
    }

    /**
     * Returns the live map as a raw type, so callers see later additions.
     */
    @Override
    public Map getPrimaryKeys(){
        return primaryKeys;
    }

    @Override
    public Map getForeignKeys(){
        return foreignKeys;
    }

    // Creates a logical design for a weak entity
    private void designWeakElement(Element weak, Element strong, Element pkStrong){
        // The weak side gets this relation's attribute text plus the strong key, printed through
        // its toString, as columns. It then gets a composite key of its own key name and the
        // strong key name.
        weak.setLogicalCode(" , "+this.toString()+pkStrong);
        // The weak entity's own buildDesign may have written its key already.
        if (weak.getLogicalPK().isEmpty()) weak.setLogicalPK(getPkName(weak));
        weak.setLogicalPK(", "+getPkName(strong));
        // The strong key is recorded as a foreign key on the weak side, referencing the strong
        // element.
        weak.addForeignKey(pkStrong,strong);
        strong.setLogicalPK(getPkName(strong));
    }

   // Creates a logical design for a reflexive relation 
   private void designReflexiveRelation(Element classRelation, Element pked){
    // Both ends are the same element, so it gets its own key again as a column and as a foreign
    // key pointing back at itself.
    classRelation.setLogicalCode(" , "+this.toString()+pked);
    classRelation.setLogicalPK(getPkName(classRelation));
    classRelation.addForeignKey(pked,classRelation);
    }


    /**
     * Make primary and foreign keys
     * @param element Element to be modified
     * @param pk Primary key 
     */
    private void setTertiaryCodeKeys(Element element, Element pk){
        
        // Each key passed here is both part of the relation's primary key and a foreign key back
        // to the element it came from.
        addPrimaryKey(pk,element);
        
        setLogicalPK(getPkName(element) );
        addForeignKey(pk,element);
    }


    /**
     * Transform logical code
     * @param pK PK added bcs the current relation
     */
    private void setTertiaryLogicalCode(Element pK){

        // Only the first key is written without a separator; the attribute text ends with one.
        if (getLogicalCode().equals("") || getLogicalCode().endsWith(", ")){
            setLogicalCode(""+pK);
        } 
        else {
            // Example: with keys printing as idA and idB, the code "idA" becomes "idA , idB".
            setLogicalCode(" , "+pK);
        }        
    }

    /**
     * Design for 1:N:N relation
     * @param TElementA Main element
     * @param TElementB Element related with the main
     * @param TElementC Element related with two elements before (last one)
     */
    private void designTertiaryCode1NN(Element TElementA, Element TElementB, Element TElementC){
        // The first two elements' keys form the relation's primary key. The third element's key is
        // only a foreign key, and its name is stored as the NOT NULL column.
        setTertiaryCodeKeys(TElementA, getPK(TElementA));
        setTertiaryCodeKeys(TElementB, getPK(TElementB));
        
        addForeignKey(this.getPK(TElementC),TElementC);
        this.setTertiaryAttributeNotNull(this.getPK(TElementC).getName());
    }

    /**
     * Principal method to design all tertiary cases 
     */
    private void designTertiaryRelation(){
        
        // Each participant first gets its own key name in its PK text, before the relation decides
        // which keys form its own primary key.
        elementA.setLogicalPK(getPkName(elementA));
        elementB.setLogicalPK(getPkName(elementB));
        elementC.setLogicalPK(getPkName(elementC));

        // All three keys become columns in A, B, C order whatever the cardinalities. The branches
        // below only decide key roles.
        setTertiaryLogicalCode(this.getPK(elementA));
        setTertiaryLogicalCode(this.getPK(elementB));
        setTertiaryLogicalCode(this.getPK(elementC));

        // N:N:N
        if ((cardinalityA.equals("n")&&cardinalityB.equals("n"))&&cardinalityC.equals("n") ){
            setTertiaryCodeKeys(elementA, this.getPK(elementA));
            setTertiaryCodeKeys(elementB, this.getPK(elementB));
            setTertiaryCodeKeys(elementC, this.getPK(elementC));

        // N:N:1
        } else  if ((cardinalityA.equals("n")&&cardinalityB.equals("n"))){
            designTertiaryCode1NN(elementA, elementB, elementC);
        } 
        // 1:N:N
        else  if ((cardinalityB.equals("n")&&cardinalityC.equals("n"))){
            designTertiaryCode1NN(elementB, elementC, elementA);
        } 
        // N:1:N
        else if ((cardinalityA.equals("n")&&cardinalityC.equals("n"))){
            designTertiaryCode1NN(elementA, elementC, elementB);
        } 
        // 1:1:N, 1:N:1 and N:1:1: the N side is in both keys, the PK with one 1 side and UNIQUE
        // with the other.
        //1:1:N
        else if ((cardinalityA.equals("1")&&cardinalityB.equals("1"))&&cardinalityC.equals("n")){
            // Example: A=1, B=1, C=n gives primary key (A, C), B NOT NULL and UNIQUE(B, C).
            designTertiaryCode1NN(elementA, elementC, elementB);
            this.setTertiaryAttributeUniqueBC(this.getPK(elementB).getName()+", "+this.getPK(elementC).getName());
        } 
        //1:N:1
        else if ((cardinalityA.equals("1")&&cardinalityB.equals("n"))&&cardinalityC.equals("1")){
            designTertiaryCode1NN(elementA, elementB, elementC);
            this.setTertiaryAttributeUniqueBC(this.getPK(elementB).getName()+", "+this.getPK(elementC).getName());
        } 
        //N:1:1
        else if ((cardinalityA.equals("n")&&cardinalityB.equals("1"))&&cardinalityC.equals("1") ){
            designTertiaryCode1NN(elementA, elementB, elementC);
            this.setTertiaryAttributeUniqueAC(this.getPK(elementA).getName()+", "+this.getPK(elementC).getName());
        } 
        //1:1:1
        else if ((cardinalityA.equals("1")&&cardinalityB.equals("1"))&&cardinalityC.equals("1")){
            designTertiaryCode1NN(elementA, elementB, elementC);
            this.setTertiaryAttributeUniqueAC(this.getPK(elementA).getName()+", "+this.getPK(elementC).getName());
            this.setTertiaryAttributeUniqueBC(this.getPK(elementB).getName()+", "+this.getPK(elementC).getName());
        } 

    }

    @Override
    public void buildDesign(){

        // These keys serve the binary branches. Either is null when its element has no primary-key
        // attribute.
        Element pkA = this.getPK(elementA);
        Element pkB = this.getPK(elementB);

        // Checked before the type and the cardinalities, so a reflexive relation uses only element
        // A and ignores its cardinalities.
        if (this.getReflexive()){
            designReflexiveRelation(elementA, pkA);
        } 
        else if ( getElementType().equals(ElementType.TERTIARY_RELATION) ){
            // The relation's own attribute columns come before the keys. The reset stops the
            // columns seeded for a table from being written twice.
            resetLogicalCodeRestrictions();
            this.setLogicalCode(this.toString());
            designTertiaryRelation();
        } 
        // Weak entities
        else if (elementA.getElementType().equals(ElementType.WEAK_ENTITY)){
            designWeakElement(elementA,elementB,pkB);
        } 
        else if (elementB.getElementType().equals(ElementType.WEAK_ENTITY)){
            designWeakElement(elementB,elementA, pkA);
        }   
        //1:N/N:1
        else if (cardinalityA.equals("1")){
            // For an aggregation, B's key is registered with it. The key is also copied as a
            // column and foreign key into the first inner element whose isSuperCharged is true, A
            // before B. If neither is, only the registration happens.
            if (elementA.getElementType().equals(ElementType.AGGREGATED)){
                ((Aggregation) elementA).addKeyToAggregation(pkB, elementB);
                
                if (elementA.getElementA().isSuperCharged()) {
                    // Column text has the form ", name: domain", for example ", idB: int". The
                    // cast requires the key to be an Attribute.
                    elementA.getElementA().setLogicalCode(", "+pkB.getName()+": "+((Attribute)pkB).getDomain());
                    elementA.getElementA().addForeignKey(pkB, elementB);
                } else if (elementA.getElementB().isSuperCharged()) {
                    elementA.getElementB().setLogicalCode(", "+pkB.getName()+": "+((Attribute)pkB).getDomain());
                    elementA.getElementB().addForeignKey(pkB, elementB);
                } 

               
                elementB.setLogicalPK(getPkName(elementB));
            } else {
                elementA.setLogicalCode(" , "+this.toString()+pkB);
                // For a specialization, A's key name is not added to its PK text.
                if (!elementA.getElementType().equals(ElementType.SPECIALIZATION)) {
                    elementA.setLogicalPK(pkA.getName());
                }
                elementA.addForeignKey(pkB,elementB);
                elementB.setLogicalPK(pkB.getName());
            }
        }
        
        //N:1/1:N
        else if (!cardinalityB.equals("n")){
            
            // With an aggregation on side A, each key the aggregation holds becomes a column and a
            // foreign key in B, referencing its recorded source.
            if (elementA.getElementType().equals(ElementType.AGGREGATED)){
                Map<Element,Element> keysToAggregation = elementA.getKeysToAggregation();
                keysToAggregation.forEach((key,associated)->{
                    elementB.setLogicalCode(", "+key.getName()+": "+((Attribute)key).getDomain());
                    elementB.addForeignKey(key,associated);
                });
                elementB.setLogicalPK(pkB.getName());

            } else {
                // Mirror of the 1:N case. B gets this relation's attribute text and A's key as
                // columns, and both sides get their own key name in their PK text.
                elementB.setLogicalCode(" , "+this.toString()+pkA);
                elementB.setLogicalPK(pkB.getName());
                elementB.addForeignKey(pkA,elementA);
                System.out.println(elementA.getName());
                elementA.setLogicalPK(pkA.getName());
            }	
        }
        
        //N:N
        else if (cardinalityA.equals("n")&&(cardinalityB.equals("n"))){

            // Cleared first so the table's column text starts from the relation's own attributes,
            // as in the ternary case.
            resetLogicalCodeRestrictions();

            this.setLogicalCode(this.toString());

            // An aggregation contributes every key it holds instead of a single key.
            if (elementA.getElementType().equals(ElementType.AGGREGATED)){
                Map<Element,Element> keysToAggregation = elementA.getKeysToAggregation();
                
                keysToAggregation.forEach((attribute,source)->{
                    addPrimaryKey(attribute,source);
                    addForeignKey(attribute,source);
                    
                    // A ", " separator goes only between entries. toString leaves a trailing ", ",
                    // so after "date: Date, " the key is appended directly, but after "idA: int" a
                    // separator comes first.
                    if (!"".equals(this.getLogicalCode()) && !this.getLogicalCode().endsWith(", ")){
                        this.setLogicalCode(", ");
                    }
                    this.setLogicalCode(attribute.getName()+" : "+((Attribute)attribute).getDomain());
                    this.setLogicalPK(attribute.getName());
                });

            } else {
                addPrimaryKey(pkA,elementA);
                addForeignKey(pkA,elementA);

                this.setLogicalPK(pkA.getName());
                // The participant also gets its own key name in its PK text.
                elementA.setLogicalPK(pkA.getName());
                
                if (!"".equals(this.getLogicalCode()) && !this.getLogicalCode().endsWith(", ")) this.setLogicalCode(", ");
                this.setLogicalCode(pkA.getName()+": "+((Attribute)pkA).getDomain());

                
            }
            
            if (elementB.getElementType().equals(ElementType.AGGREGATED)){
                
                Map<Element,Element> keysToAggregation = elementB.getKeysToAggregation();

                keysToAggregation.forEach((attribute,source)->{
                    addPrimaryKey(attribute,source);
                    addForeignKey(attribute,source);

                    if (!"".equals(this.getLogicalCode()) && !this.getLogicalCode().endsWith(", ")){
                        this.setLogicalCode(", ");
                    }
                    this.setLogicalCode(attribute.getName()+" : "+((Attribute)attribute).getDomain());
                    this.setLogicalPK(attribute.getName());
                });

            } else {
                addPrimaryKey(pkB,elementB);
                
                addForeignKey(pkB,elementB);
            
                this.setLogicalPK(pkB.getName());
                elementB.setLogicalPK(pkB.getName());
                
                if (!"".equals(this.getLogicalCode()) && !this.getLogicalCode().endsWith(", ")) this.setLogicalCode(", ");
                this.setLogicalCode(pkB.getName()+": "+((Attribute)pkB).getDomain());
            }
        }
    }

 

    @Override
    public boolean willBeTable(){

        // A tertiary relation always builds its own table. Otherwise only cardinalities A and B are
        // checked, so a reflexive relation gives no special answer.
        return getElementType().equals(ElementType.TERTIARY_RELATION) || (this.getCardinalityA().equals("n")&&this.getCardinalityB().equals("n"));
        
    }
    ///////////////////////////////////////
    //! END LOGICAL DESIGN

    @Override
    public String toString() {
        // Each attribute is followed by ", ", so attributes printing as a and b give "a, b, " and
        // none gives an empty string. The separator checks in the design methods rely on that
        // trailing ", ".
        String text = "";
        List<Attribute> attributes = getAttributes();

        if(attributes.size()>0){
                for (Attribute attribute : attributes) {
                text = text + attribute.toString() + ", ";
            }
        }

        return text;
    }

    @Override
    public GeneralView createView() {
        return new RelationView(this);
    }

}
