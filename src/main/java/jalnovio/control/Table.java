package jalnovio.control;

import jalnovio.model.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains all field associated to entity and this entity name.
 */
public class Table {
    private String name;
    /**
     * Entities building a table can have many primary keys
     * */
    private Map <String, String> pkNameDomain = new HashMap<>();
    /**
     * Entities building a table can have many foreign keys
     * */
    private Map <String, Element> foreignKeys = new HashMap<>();
    /** 
     * List of my own fields. Each element id defined by:
     * name, domain (or pk) and restrictions.
     * */
    private List <Field> ownFields = new ArrayList<>();
    /** 
     * List of foreign fields. Each element id defined by:
     * name, domain (or pk) and restrictions.
     * */    
    private List <Field> foreignFields = new ArrayList<>(); 
    /**
     * Constructor.
     */
    public Table(String name) {
        this.name = name;
    }
    /**
     * Returns name of the entity that is building this table.
     * 
     * @return name
     */
    public String getName() {
        return name;
    }
    /**
     * Adds primary key name-domain pair to the map of primary keys associated
     * to entity that is building this table.
     * 
     * @param pkName name of a primary key.
     * @param pkDomain domain of a primary key.
     */
    public void setPkNameDomain (String pkName, String pkDomain) {
    	pkNameDomain.put(pkName, pkDomain);
    }
    /**
     * Returns entities primary key name-domain pair list.
     * 
     * @return pkNameDomain
     */
    public Map getPkNameDomain() {
    	// Returns the internal map, so changes made by the caller affect this table.
    	return pkNameDomain;
    }
    /**
     * Adds an ownfield object to the list of ownField objects associated
     * to entity that is building this table.
     * 
     * @param ownField an ownfield of this entity.
     */
    public void addOwnField(Field ownField) {
        ownFields.add(ownField);
    }
    /**
     * Returns the ownFields object list associated to this table.
     * 
     * @return ownFields
     */
    public List getOwnFields() {
        // Returns the internal list, so changes made by the caller affect this table.
        return ownFields;
    }
    /**
     * Sets the ownFields list object associated to this table.
     * 
     * @param ownFields 
     */
    public void setOwnFields(List ownFields) {
        // Stores the given list itself and replaces any fields added earlier through addOwnField.
        this.ownFields = ownFields;
    }
    /**
     * Adds a foreign field object to the list of foreign objects associated to
     * this table.
     * 
     * @param foreignField a foreign field of this entity.
     */
    public void addForeignField(Field foreignField) {
        foreignFields.add(foreignField);
    }
    /**
     * Returns the foreign fields object list associated to this table.
     * 
     * @return foreignFields
     */
    public List getForeignFields() {
        // Returns the internal list. CodeGenerator fills it with fields built by the
        // associated-element constructor, which have no restrictions.
        return foreignFields;
    }
    /**
     * Sets the foreignFields list object associated to this table.
     * 
     * @param foreignFields 
     */
    public void setForeignFields(List foreignFields) {
        // Stores the given list itself and replaces any fields added earlier through
        // addForeignField.
        this.foreignFields = foreignFields;
    }
    /**
     * Sets a foreign keys foreign-primary pair associated to this table that
     * define a foreign field of this table.
     * 
     * @param foreignKeys 
     */
    public void setForeignKeys(Map foreignKeys) {
        this.foreignKeys = foreignKeys;
    }

    /**
     * Returns a foreign-primary pair that define a foreign field of this table.
     * 
     * @return foreignKeys
     */
    public Map getForeignKeys() {
        return foreignKeys;
    }
}
