package jalnovio.control;

import jalnovio.model.Element;

import java.util.Map;

/**
 * Generic field.
 * Associated field have the type of an element, own field have the type of a 
 * text.
 */
public class Field {
	private String name;
	private String domain;
	/**
	 * Set only by the associated-field constructor; it stays null for own fields.
	 */
	private Element associated;
	/**
	 * Set only by the own-field constructor and null for associated fields, so restrictions must
	 * not be read from a foreign field.
	 */
	private Map restrictions;
	/**
	 * Constructor for a own field.
	 * 
	 * @param name
	 * @param domain
	 * @param restrictions 
	 */
	public Field(String name, String domain, Map restrictions) {
		this.name = name;
		this.domain = domain;
		this.restrictions = restrictions;
	}
	/**
	 * Constructor for a associated field.
	 * @param name
	 * @param domain
	 * @param associated 
	 */
	public Field(String name, String domain, Element associated) {
		this.name = name;
		this.domain = domain;
		this.associated = associated;
	}
	/**
     * Gets the name of the field.
     * 
     * @return this.name 
     */
	public String getName() {
		return name;
	}
	/**
     * Sets the value of the name of the element.
     * 
     * @param name 
     */
	public void setName(String name) {
		this.name = name;
	}
	/**
     * Gets the domain of the field.
     * 
     * @return this.domain
     */
	public String getDomain() {
		return domain;
	}
	/**
     * Sets the domain value.
     * 
     * @param domain 
     */
	public void setDomain(String domain) {
		this.domain = domain;
	}
	/**
     * Gets the associated entity in the case of an field of associated field
     * type.
     * 
     * @return this.associated
     */
	public Element getAssociated() {
		return associated;
	}
	/**
     * Sets the associated entity value.
     * 
     * @param associated 
     */
	public void setAssociated(Element associated) {
		this.associated = associated;
	}
	/**
     * Gets a map collecting all restrictions of this attribute.
     * restrctions, if exist, can be 'UNIQUE' or 'NOT NULL'
     * 
     * @return this.restrictions
     */
	public Map getRestrictions() {
		return this.restrictions;
	}
	/**
     * Sets restrictions of this attribute.
     * restrictions, if exist, can be 'UNIQUE' or 'NOT NULL'
     *  
     * @param restrictions map keys are values of enum class 'Restrictions'
     * and values are 'TRUE' or 'FALSE' depending if the restriction is activated
     * or not
     */
	public void setRestriction(Map restrictions) {
		// Stores the given map itself, so later changes to that map show through getRestrictions.
		this.restrictions = restrictions;
	}
}
