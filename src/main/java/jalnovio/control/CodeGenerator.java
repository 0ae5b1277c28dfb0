package jalnovio.control;

import jalnovio.model.Attribute;
import jalnovio.model.Element;
import jalnovio.model.ElementType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

/**
 * This class constructs logical design code of diagram elements. The code has
 * the form:
 * ***** Employee ( DNI{1} statement,name, address)
 * PK(DNI)
 * FK (enterprise) -> Company
 * statement -> NOT NULL
 * name -> UNIQUE
 * FK: Employed( note ){*}
 * Each element has a code initial statement (line 1) and a restrictions part
 * (the last lines ). Both can be modified so the text flow between both they
 * are dinamically changin while the user are editing the diagram.
 * 
 */
public class CodeGenerator {
	/**
	 * Constructor of the class. Does nothing in particular.
	 */
	public CodeGenerator() {
		
		}
	/**
	 * One Table is added for each table-forming element on every writeCode pass. Nothing in this
	 * class clears the list, so each generation with the same instance adds its tables again.
	 */
	private List <Table> tables = new ArrayList<Table>();
	
	/**
	 * Returns the header text to be shown at the top of the diagram.
	 * @param title
	 * @return 
	 */
	public String getHeader(String title) {
		// For title "Shop" this returns "Diagram <Shop >" followed by a blank line.
		return "Diagram <" + title + " >\n\n";
	}
	
	/**
	 * Generates the total code of diagram collecting the code of each element.
	 * 
	 * @param elements elements of the diagram
	 * @param textFlow the text flow in the logical design view in which the
	 * code of the diagram will be written
	 */
	public void getCode(List elements, TextFlow textFlow) {
		// Unchecked cast: the list must hold only Element objects, or the loop below throws a
		// ClassCastException.
		List <Element> theElements = (List <Element>) elements;
		//initialize code of each element
		initializeCode(elements);
		//builds design (prepares the text in the text line of the element)
		for (Element element : theElements) {
			// Order matters. Codes must be reset and seeded before buildDesign runs, and closing
			// and writing must come after every element has built its part.
			element.buildDesign();
		}
		//close element design code
		closeCode(elements);
		//writes code in the text flow in the logical design view
		writeCode(elements, textFlow);
	}
	/**
	 * Initializes logical code of the elements. If the element is a
	 * table (in the scope of this class it means the element will originate a table),
	 * the logical code is initialized with the string form of the element.
	 * 
	 * @param elements to be transformed in tables
	 */
	public void initializeCode (List elements) {
		List <Element> theElements = (List <Element>) elements;
		for (Element element : theElements) {
			//initialize logical code restrictions list and supercharged flag
			element.resetLogicalCodeRestrictions();
			element.setSuperCharged(false);
			//creating the code initial cut
			if (element.willBeTable()) {
				// Only elements that will become tables get their starting code from toString().
				// The others get only the reset restrictions and flag.
				element.setLogicalCode(element.toString());
			} 
		}
	}
	
	/**
	 * Closes code of element. This method is called when the method to calls to
	 * buildDesign() in the element, are finished.
	 * 
	 * @param elements 
	 */
	private void closeCode(List elements) {
		List <Element> theElements = (List <Element>) elements;
		for (Element element : theElements) {
			// This runs for every element, not only the ones that become tables.
			element.setLogicalCode(" )");
		}
	}
	/**
	 * Scans the elements of the diagram and write the elements code in the logical
	 * design view.
	 * 
	 * @param elements elements of diagram
	 * @param textFlow focused text flow in the logical design view
	 */
	private void writeCode(List elements, TextFlow textFlow) {
		List <Element> theElements = (List <Element>) elements;
		Map <Element, Element> foreignKeys;
		//write code of all elements that have to generate a table
		for (Element element : theElements) {
			// This is read for every element but used only when the element becomes a table.
			foreignKeys = element.getForeignKeys();
			if (element.willBeTable()) {
				//creates a table object associateds to this element
				tables.add(createTable(element));
				//show the logical design code
				textFlow.getChildren().add(new Text(element.getLogicalCodeHead() + " ( " + element.getLogicalCode() + "\n"));
				//show primary key 
				if (element.getLogicalPK() != null) {
					textFlow.getChildren().add(new Text("    - PK ( " + element.getLogicalPK() + " )\n"));	
				} 
				//show foreign keys if exist
				if (foreignKeys.size() > 0) {
					foreignKeys.forEach((k,v) -> {
					// Keys are cast to Attribute, so every key of the foreign key map must be an
					// Attribute.
					textFlow.getChildren().add(new Text("    - FK ( " + k.getName() + " ) -> " + v.getName() + "\n"));
					} );
				}
				//show restrictions of the tertiary type element
				if (element.getElementType().equals(ElementType.TERTIARY_RELATION)) {
					// Tertiary relations always get a NOT NULL line. Each UNIQUE line is written
					// only when its value is not null.
					textFlow.getChildren().add(new Text("    - NOT NULL ( " + element.getTertiaryAttributeNotNull() + " )\n"));
					if (element.getTertiaryAttributeUniqueAC() != null) {
						textFlow.getChildren().add(new Text("    - UNIQUE ( " + element.getTertiaryAttributeUniqueAC() + ")\n"));	
					}
					if (element.getTertiaryAttributeUniqueBC() != null) {
						textFlow.getChildren().add(new Text("    - UNIQUE ( " + element.getTertiaryAttributeUniqueBC() + ")\n"));	
					}
				}
				textFlow.getChildren().add(new Text(element.getAttributesCode()));
				textFlow.getChildren().add(new Text("\n"));
			} 
		}
	}
	
	/**
	 * Constructs the table of table type object by the information of the
	 * element received.
	 * 
	 * @param element 
	 * @return 
	 */
	private Table createTable(Element element) {
		List <Attribute> attributes = element.getAttributes();
		Map <Element, Element> primaryKeys = element.getPrimaryKeys();
		Map <Element, Element> foreignKeys = element.getForeignKeys();
		List <Field> ownFields = new ArrayList<Field>();
		List <Field> foreignFields = new ArrayList<Field>();
		Table table = new Table(element.getName());
		// Each primary key entry becomes a name/domain pair, so keys must be Attributes with a
		// non-null domain.
		primaryKeys.forEach((k,v) ->  {
			table.setPkNameDomain(k.getName(), ((Attribute) k).getDomain().toString());
		} );
		for (Attribute attribute : attributes) {
			Field field = new Field(attribute.getName(), attribute.getDomain().toString(), attribute.getRestrictions());
			ownFields.add(field);
		}
		foreignKeys.forEach( (k,v) -> {
			// Foreign fields use the constructor that records the referenced element, so their
			// restrictions stay null.
			Field field = new Field(k.getName(), ((Attribute) k).getDomain().toString(), v);
			foreignFields.add(field);
		});
		table.setOwnFields(ownFields);
		table.setForeignFields(foreignFields);
		return table;
	}
	
	/**
     * Gets the tables list object.
     * 
     * @return 
     */
    public List getTables() {
    	// Returns the live list, so callers see later additions.
    	return tables;
    }
}
