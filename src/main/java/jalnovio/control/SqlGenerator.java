package jalnovio.control;

import jalnovio.model.Element;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

/**
 * This class generates the sql code of a diagram.
 */
public class SqlGenerator {
    /**
     * Shared buffer for the lambdas below. A local String cannot be reassigned inside a lambda, so
     * each builder method resets this field first.
     */
    private String text = "";
    private List <Table> tables = new ArrayList<>();

    /**
     * Sets the tables list (and the elements associated to these tables)
     * 
     * @param tables 
     */
    public void setTables(List tables){
       // Stores the given list itself, and it must hold only Table objects.
       this.tables = tables;
    }
    /**
     * Returns first line of an sql code
     * 
     * @param table table will be shown in the text
     * @return sqlCodeHeader
     */
    private String headerTableSql (Table table) {
        //returns sql code header "CREATE TABLE IF NOT EXISTS TABLE"
        return "CREATE TABLE IF NOT EXISTS " + table.getName();
    }  
    /**
     * Scans the tables elements and constructs the sql code of fields (and 
     * associated them's restrictions if this elements have), key declaration,
     * foreign keys and engine specification at the end of each sql table 
     * creative expression
     * 
     * @param textFlow destiny text of the sql code
     */
    public void writeSqlCode (TextFlow textFlow) {
        
        for (Table table: tables) {
            // Each statement is built in this order: header, own columns, foreign columns, FOREIGN
            // KEY clauses, closing line. Each column and clause ends with a comma but the last.
            textFlow.getChildren().add(new Text(headerTableSql(table) + " (\n"));
            String body = getOwnFields(table.getOwnFields()) + getForeignFields(table.getForeignFields())
                    + declareForeignKeys(table.getForeignFields());
            textFlow.getChildren().add(new Text(body.replaceAll(",\n$", "\n")));
            textFlow.getChildren().add(new Text(closeSqlCode(table.getName())));
        }
    }
    /**
     * Updates the text value with a scan of own fields and writting their names
     * types and restrictions
     * 
     * @param ownFields own fields of the table
     * @return expression of each own field designed by his sql code
     */
    private String getOwnFields(List ownFields) {
        text = "";
        // Example: field "name" with domain VARCHAR and an active UNIQUE gives "    name VARCHAR
        // UNIQUE,\n". With no active restriction the restriction part is empty.
        ownFields.forEach((field) -> text += "    " + ((Field) field).getName() + " " + ((Field) field).getDomain() + " " + getRestriction((Field) field) + ",\n"
            );
        return text;
    }
    /**
     * Returns restriction associated to a field if it is active
     * 
     * @param field field that may own some restriction associated
     * @return each field's restriction, empty if none is active
     */
    private String getRestriction(Field field) {
        Map restrictions = field.getRestrictions();
        StringBuilder restriction = new StringBuilder();
        restrictions.forEach((k,v) -> {
            // Values must be Booleans. When several are true, only the last one in the map's
            // iteration order is kept.
            if ((Boolean) v) {
            restriction.setLength(0);
            restriction.append(k.toString());
            }
        });
        return restriction.toString();
    }
    
    /**
     * Updates the text value with a scan of foreign fields and writting their
     * names and types
     * 
     * @param foreignFields foreign fields of the table
     * @return text 
     */
    private String getForeignFields(List foreignFields) {
       text = "";
       foreignFields.forEach((field) ->   
           text += "    " + ((Field) field).getName() + " " + ((Field) field).getDomain() +  ",\n"
           );
       return text;
    }
    
    /**
     * Returns the primary key of the table our foreign key is referencing.
     * 
     * @param field
     * @return primary keys of entity 'associated'
     */
    private Map getPrimaryKeys(Field field) {
        return field.getAssociated().getPrimaryKeys();
    }
    
    /**
     * Returns sql code of foreign key declaration.
     * 
     * @param foreignFields
     * @return 
     */
    private String declareForeignKeys (List foreignFields) {
        text = "";
        foreignFields.forEach((field) -> {
            // The associated element must not be null, so this is used only with foreign fields.
            Map <Element, Element> primaryKeys = getPrimaryKeys((Field) field);
            primaryKeys.forEach((k,v) -> 
                text += "   FOREIGN KEY (" + ((Field) field).getName() + ") REFERENCES " 
                    + ((Field) field).getAssociated().getName() + " (" + k.getName() + "),\n"  
            );
        });
        return text;
    }
    
    /**
     * Returns last sql code for an sql creative table expression.
     * 
     * @param table
     * @return 
     */
    private String closeSqlCode(String table) {
        // For table "Employee" the closing line ends with COMMENT='table of Employee'.
        return ") ENGINE=InnoDB DEFAULT CHARSET=latin1 "
                + "COMMENT='table of " + table + "';\n\n";
    }
}
