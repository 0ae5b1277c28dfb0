/*
 * Entity element that also produces the text of its relational table. Each constructor places the
 * entity at (30, 30); one variant links a parent entity for specialization and another links an
 * associated entity. buildDesign fills the logical code and the keys, either from the entity's own
 * attributes or, for a specialization, from the parent's primary keys. setLogicalCode,
 * setLogicalFK and weak-entity setLogicalPK append rather than replace, so
 * resetLogicalCodeRestrictions must run before each rebuild.
 */
package jalnovio.model;

import jalnovio.view.EntityView;
import jalnovio.view.GeneralView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Entity extends Element implements Serializable, Representable {
    
    /**
     * Both the current and the initial position start here, each in its own Position object.
     */
    private static final double X_INITIAL = 30;
    private static final double Y_INITIAL = 30;
    private Entity associatedEntity;
    private Entity entityParent;
    private final List<SpecializationType> heredities;
    /**
     * Maps each foreign-key attribute to the entity it comes from.
     */
    private Map<Element, Element> foreignKeys = new HashMap<>();
    /**
     * Every constructor sets it to the entity's name.
     */
    private String logicalCodeHead = "";
    private String logicalCode = "";
    private String logicalPK = "";
    private String logicalFK = "";
    private String attributesCode = "";

    public Entity(String name, ElementType elementType) {
        super(name, elementType, new Position(X_INITIAL, Y_INITIAL), new Position(X_INITIAL, Y_INITIAL), true, true, true, true);
        this.logicalCodeHead = name;
        this.heredities = new ArrayList<>();
    }
    
    public Entity(String name, ElementType elementType, Entity entityParent) {
        super(name, elementType, new Position(X_INITIAL, Y_INITIAL), new Position(X_INITIAL, Y_INITIAL), true, true, true, true);
        this.entityParent = entityParent;
        this.logicalCodeHead = name;
        this.heredities = new ArrayList<>();
    }

    public Entity(String name, Entity associatedEntity, ElementType elementType) {
        super(name, elementType, new Position(X_INITIAL, Y_INITIAL), new Position(X_INITIAL, Y_INITIAL), true, true, true, true);
        this.heredities = new ArrayList<>();
        this.logicalCodeHead = name;
        this.associatedEntity = associatedEntity;
    }

    private void setAssociatedEntity(Entity associatedEntity) {
        this.associatedEntity = associatedEntity;
    }
    
    @Override
    public Entity getAssociatedEntity(){
        return this.associatedEntity;
    }
    
    @Override
    public Entity getEntityParent() {
        return this.entityParent;
    }
            
    @Override
    public List getHeredities() {
        return this.heredities;
    }
    
    @Override
    public void addHeredity(SpecializationType heredity) {
        this.heredities.add(heredity);
    }
    
    @Override
    public void removeHeredity(SpecializationType heredity) {
        this.heredities.remove(heredity);
    }
    
    @Override
    public void removeHeredities() {
        // Removing the list from itself empties it.
        this.heredities.removeAll(this.heredities);
    }
    
    @Override
    public void setLogicalCodeHead(String head) {
        this.logicalCodeHead = head;
    }
    
    @Override
    public String getLogicalCodeHead() {
        return this.logicalCodeHead;
    }
    
    @Override
    public boolean willBeTable() {
        return true;
    }
    
    @Override
    public String getLogicalCode() {
        return this.logicalCode;
    }
    
    /**
     * Appends instead of replacing: "a" then "b" gives "ab".
     */
    @Override
    public void setLogicalCode(String logicalCode) {
        this.logicalCode += logicalCode;
    }
    
    /**
     * A weak entity collects every key name, a strong one keeps only the last. Keys "id" then
     * "code" give "idcode" for a weak entity and "code" for a strong one.
     */
    @Override
    public void setLogicalPK(String logicalPK) {
        if(getElementType().equals(ElementType.WEAK_ENTITY)){
            this.logicalPK += logicalPK;
        }else{
            this.logicalPK = logicalPK;
        }
    }
    
    @Override
    public String getLogicalPK() {
        return this.logicalPK;
    }
    
    /**
     * Adds each attribute's logical text without clearing first, so repeated getAttributesCode
     * calls repeat the list until a reset.
     */
    private void setAttributesCode() {
        List<Attribute> attributes = getAttributes();
        for(Attribute attribute : attributes) {
             attributesCode += attribute.getLogicalAttribute();
        }
    }
    
    @Override
    public String getAttributesCode() {
        this.setAttributesCode();
        return this.attributesCode;
    }
    
    @Override
    public void addForeignKey(Element key, Element element){
        this.foreignKeys.put(key, element);
    }

    @Override
    public Map getForeignKeys() {
        return this.foreignKeys;
    }
    
    @Override
    public String getLogicalFK() {
        return logicalFK;
    }
    
    @Override
    public void setLogicalFK(String logicalFK) {
        this.logicalFK += logicalFK;
    }

    /**
     * Restores what buildDesign starts from; logicalCodeHead and heredities are kept.
     */
    @Override
    public void resetLogicalCodeRestrictions() {
        this.logicalCode = "";
        this.logicalPK = "";
        this.logicalFK = "";
        this.attributesCode = "";
        this.foreignKeys.clear();
    }

    /**
     * Builds a new map on each call. The PRIMARY_KEY restriction is unboxed, so it must be present
     * on every attribute.
     */
    @Override
    public Map getPrimaryKeys() {
        List<Attribute> attributes = getAttributes();
        Map<Element, Element> primaryKeys = new HashMap<>();
        for(Attribute attribute : attributes){
            if((Boolean) attribute.getRestrictions().get(RestrictionType.PRIMARY_KEY)){
                primaryKeys.put(attribute, this);
            }
        }
        return primaryKeys;
    }
    
    private String getLogicalAttributes(){
        List<Attribute> attributes = getAttributes();
        String logicalAttributes = "";
        for(Attribute attribute : attributes){
            logicalAttributes += attribute.toString();
            if(attributes.indexOf(attribute) < attributes.size()-1){
                logicalAttributes += ", ";
            }
        }
        return logicalAttributes;
    }
    
    /**
     * For a specialization, each parent primary key becomes this entity's key and a foreign key to
     * the parent. It appends "name: domain" plus this entity's attribute text. Otherwise, the
     * attribute text becomes the code only when none exists yet, and the primary-key names pass
     * through setLogicalPK.
     */
    @Override
    public void buildDesign() {
        if(this.entityParent != null){
            Map<Element,Element> primaryKeys = entityParent.getPrimaryKeys();
            primaryKeys.forEach((attribute,element) -> {
                addPrimaryKey(attribute,entityParent);
                addForeignKey(attribute, entityParent);
                setLogicalPK(attribute.getName());

                setLogicalCode(attribute.getName() + ": " + ((Attribute)attribute).getDomain() + this.toString());
            });
        }else{
            // The guard keeps a repeated build from appending the attribute list twice.
            if(getLogicalCode().equals("")){
                setLogicalCode(this.toString());
            }            
            List<Attribute> attributes = getAttributes();
            for(Attribute attribute : attributes){
                if((Boolean) attribute.getRestrictions().get(RestrictionType.PRIMARY_KEY)){
                    setLogicalPK(attribute.getName());
                }
            }
        }      
    }
    
    @Override
    public GeneralView createView() {
        return new EntityView(this);
    }
    
    /**
     * Joins attribute texts with ", ": attributes printing "id" and "nome" give "id, nome", and no
     * attributes give "".
     */
    @Override
    public String toString() {
        String text = "";
        List<Attribute> attributes = this.getAttributes();
        for(Attribute attribute : attributes) {
           text += attribute.toString();
           if(attributes.indexOf(attribute) < attributes.size()-1) {
              text += ", ";
           }
        }
        return text;
    }
}
