package jalnovio.model;

import jalnovio.control.subcontrollers.Domain;
import jalnovio.view.AttributeView;
import jalnovio.view.GeneralView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Attribute extends Element implements Serializable, Representable {

    private final static double X_INITIAL = 5.0;
    private final static double Y_INITIAL = 15.0;
    private Domain domain;
    private Map<String, Boolean> restrictions = new HashMap<>();

    /**
     * Creates an attribute.
     * @param name: identifier of the element
     * @param elementType: type of the element
     * @param domain: domain
     * @param restrictions: Map where the restrictions of the attribute are stored.
     */
    public Attribute(String name, ElementType elementType, Domain domain, Map restrictions) {

        super(name, elementType, new Position(X_INITIAL, Y_INITIAL), new Position(X_INITIAL, Y_INITIAL), false, false, false, false);
        this.domain = domain;
        // The given map is stored as is and is looked up with RestrictionType keys.
        this.restrictions = restrictions;

    }

    /**
     * @return Restrictions of the attribute.
     */
    public Map getRestrictions(){

        return restrictions;
    }

    /**
     * @return Domain of the attribute.
     */
    public Domain getDomain(){

        return domain;
    }

    /**
     * @return restrictions of the attribute depending on the structure of the Map.
     */
    public String getLogicalAttribute(){

        // The first restriction set wins, in the order unique, not null, multivalue, derivated, so
        // only one line is returned. Each of these keys must be present, because the Boolean is
        // unboxed. With none set, the result is empty.
        if (restrictions.get(RestrictionType.UNIQUE)){

            return "    - Unique { " + getName() + " }";
        }
        if (restrictions.get(RestrictionType.NOT_NULL_VALUE)){

            return "    - Not NULL { " + getName() + " }";

        }
        if (restrictions.get(RestrictionType.MULTIVALUE)){

            return "    - Multivalue { " + getName() + " }";
        }
        if (restrictions.get(RestrictionType.DERIVATED)){

            return "    - Derivated { " + getName() + " }";
        }
        return "";
    }

    /**
     * @return attribute name , followed by the domain.
     */
    @Override
    public String toString(){

        // This "name: domain" form appears in the logical code that Aggregation builds.
        return getName() + ": " + this.domain;
    }

    /**
     * Creates a view of the element.
     * @return The views of the attribute.
     */
    @Override
    public GeneralView createView(){

        return new AttributeView(this);
    }

}
