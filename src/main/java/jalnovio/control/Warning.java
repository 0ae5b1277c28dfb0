/*
 * Maps a warning key and a user language to a fixed message string. The constructor calls setText
 * once. setText matches the key in a string switch, inside either an English branch or a branch
 * taken for every other language, then stores the chosen message in the field and returns it.
 * getText only reads that stored value. Each key listed in one branch is also listed in the other,
 * so the same set of keys yields a message in either language, and a key matching no case leaves
 * the text null.
 */
package jalnovio.control;

/**
 * This class instances objects that define warning messages. This messages 
 * appear to the user if do an invalid action or when an exception occur.
 * 
 */
public class Warning {
    /**
     * Holds the message picked by setText. It stays null when the title matches no case, because a
     * Java object field starts as null and no branch assigns it.
     */
    private String text;
    /**
     * Constructor of the warning object. The warning message depends of the 
     * language and the title of the warning identification string received by
     * parameter.
     * 
     * @param title string identifying the warning
     * @param language 
     */
    public Warning (String title, Language language) {
        // setText already assigns the field itself, so this line stores the same returned value a
        // second time; the message is fixed before any getText call can run.
        text = setText (title, language);
    }
    /**
     * Returns the text of the warning message.
     * 
     * @param title
     * @param language
     * @return this.text
     */
    private String setText (String title, Language language) {
        // Only ENGLISH selects this branch; SPANISH and any other value fall to the else branch. A
        // null language throws NullPointerException here, because equals is called on it.
        if (language.equals(Language.ENGLISH)) {
            // A switch on a String compares with equals, so keys are case sensitive and
            // "entity_warning" would match nothing and leave the text unchanged. A null title
            // throws NullPointerException.
            switch (title) {
            // Each case overwrites the field and then breaks, so a later case cannot replace the
            // message already chosen.
            case "ENTITY_WARNING":
                this.text = "You must write the Name textfield and the PrimaryKey textfield"
                    + " if you want to create a strong entity. You must select a strong entity"
                    + " if you want to create a weak enity.The enitity name and primary key must"
                    + " be different. The name must not be repeated";
                break;
            case "WRONG_ATTRIBUTE_WARNING":
               this.text = "You must write the AttributeName textfield and select an option of checkBox"
                   + " restrictions if you want to create an attribute. It must not be repeated"
                   + " in the same entity";
                break;
            case "WRONG_RELATION_WARNING":
                this.text = "You must write the RelationName textfield if you want to create "
                    + "a relation. You must select the entities implicated in the relation "
                    + "and their cardinalities. The entities and relation name must be differents."
                    + " The name must not be repeated";
                break;
            case "CLICK_ON_SELECT_ENTITY":
                this.text = "You must click on a strong entity if you want select it. "
                    + "If there isn\u00b4t any strong entity on the canvas, it can\u00b4t be created"
                    + " any weak entity";
                break;
            case "WRONG_AGGREGATION_WARNING":
                this.text = "You must write the aggregated name, select the involucrated entities and their"
                    + " cardinalities. It\u00b4s posible that some element selectioned doesn\u00b4t admits an aggregation";
                break;
            case "WRONG_SPECIALIZATION_WARNING":
                this.text = "The entity child must to have a name which is not repeated and not void";
                break;
            case "WRONG_EDITION_WARNING":
                this.text = "You must select a element to edit or remove";
                break;
            case "WRONG_ELEMENT_WARNING":
                this.text = "The selected element don\u00b4t admits this action";
                break;
            case "DANGER_REMOVE_WARNING":
                this.text = "If you select to remove an element with attributes, you should know "
                    + "that all attributes with the selected element will be removed";
                break;
            case "EDITION_WARNING":
                this.text = "Only the name of elements is editable";
                break;
            case "LOGICAL_DESIGN_FIRST_WARNING":
                this.text = "To obtain a correct SQL code, you must to be sure generate the logical design first";
                break;
            case "FILE_NOT_SAVED":
                // This is the last case, so leaving the switch here needs no break.
                this.text = "Your diagram is not saved. You can save or not save. Then you will go out of the application.";
            }

        } else {
            // Keys in this switch must match the English ones exactly; a key added to only one
            // branch yields a null message in the other language.
            switch (title) {
            case "ENTITY_WARNING":
                this.text = "Para crear una entidad debes rellenar los campos de nombre,"
                    + " y nombre de la clave primaria. La entidad no debe ser repetida y la clave"
                    + " primaria no debe llamarse como la entidad. Si "
                    + "la entidad es d\u00e9bil debes seleccionar la entidad fuerte asociada";
                break;
            case "WRONG_ATTRIBUTE_WARNING":
                this.text = "Para crear un atributo debes escribir su nombre. \u00c9ste no debe ser "
                    + "repetido en la misma entidad. Tambi\u00e9n se debe seleccionarel tipo de dato"
                    + " del atributo";
                break;
            case "WRONG_RELATION_WARNING":
                this.text = "Debes escribir el nombre de la relaci\u00f3n. No debe ser repetido. Hay "
                    + "que seleccionar los elementos que se relacionan. T\u00e1mbi\u00e9n debes "
                    + "seleccionar sus cardinalidades m\u00e1ximas";
                break;
            case "CLICK_ON_SELECT_ENTITY":
                this.text = "Debes hacer click cobre una entidad para seleccionarla. Si no existe "
                    + "una entidad fuerte sobre el panel, no se podr\u00e1 crear una entidad d\u00e9bil";
                break;
            case "WRONG_AGGREGATION_WARNING":
                this.text = "Debes escribir el nombre de la agregaci\u00f3n y seleccionar los "
                    + "elementos involucrados con sus cardinalidades. Los elementos seleccionables "
                    + "deben poder ser agregables.Recuerda que no se admiten elementos que tengan el mismo nombre";
                break;
            case "WRONG_SPECIALIZATION_WARNING":
                this.text = "Escribe el nombre de la entidad hija y selecciona la entidad"
                    + "padre correspondiente. No repitas nombres de elmentos existentes";
                break;
            case "WRONG_EDITION_WARNING":
                this.text = "Selecciona el elemento que quieras editar o borrar";
                break;
            case "WRONG_ELEMENT_WARNING":
                this.text = "El elemento seleccionado no admite esta acci\u00f3n";
                break;
            case "DANGER_REMOVE_WARNING":
                this.text = "Si seleccionas borrar un elemento con atributos, todos "
                    + "estos atributos tambi\u00e9n ser\u00e1n borrados";
                break;
            case "EDITION_WARNING":
                this.text = "Solo el nombre de los elementos es editable";
                break;
            case "LOGICAL_DESIGN_FIRST_WARNING":
                this.text = "Para obtener un correcto c\u00f3digo SQL, debes generar en primer lugar el corrector dise\u00f1o l\u00f3gico.";
                break;
            case "FILE_NOT_SAVED":
                // Like the English branch, this final case ends the switch without a break.
                this.text = "Tu diagrama no ha sido salvado. Puedes salvarlo o no, pero despu\u00e9s saldr\u00e1s de la aplicaci\u00f3n";
            }
        }
        // Returns the field rather than a local value, so an unmatched title returns whatever the
        // field held before; on the constructor's only call, that is null.
        return this.text;
    }
    /**
     * Returns the text of the warning message
     * 
     * @return text 
     */
    public String getText() {
        // Returns the message fixed at construction; setText is private and called only from the
        // constructor, so the value does not change afterward.
        return text;
    }
}
