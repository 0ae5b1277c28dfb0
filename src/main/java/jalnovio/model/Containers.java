/*
 * Keeps the diagram's top-level elements in an ordered list, keeps a map from each element to its
 * view, and answers lookups over them by name, by kind, by parent entity and by attribute
 * ownership. Attributes are not stored in the list itself; they live inside their owner's
 * attribute list, so several searches walk both levels. The removal methods also purge nested
 * attributes, direct child entities and unions that reference a removed element. Only the element
 * list is written and read with Java serialization. save reuses the file chosen by the last
 * saveAs, and open hands the loaded list back for the caller to install with setElements.
 */
package jalnovio.model;

import jalnovio.view.GeneralView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.stage.FileChooser;
import javafx.stage.Stage;

public class Containers implements Serializable{

    /**
     * Insertion order matters: getElement and getEntities return results in this order.
     */
    private List<Element> elements = new ArrayList();
    /**
     * Not written by save or read by open; only the elements list goes to disk.
     */
    private Map<Element, GeneralView> pairsElementView = new HashMap();
    /**
     * Stays null until saveAs gets a file from the chooser; open and removeAllElements leave it
     * unchanged.
     */
    private File fileUsed = null;

    public void setElements(List elementsRead) {
        this.elements = elementsRead;
    }

    public List getElements() {
        return elements;
    }

    /**
     * An element that is already present is moved to the end instead of being added twice. Element
     * does not override equals, so contains and remove compare instances by identity.
     */
    public void store(Element element) {
        if (elements.contains(element)) {
            elements.remove(element);
        }
        elements.add(element);
    }

    /**
     * Skips the duplicate check; an index outside 0..size throws IndexOutOfBoundsException.
     */
    public void store(Element element, int place) {
        elements.add(place, element);
    }

    
    /**
     * First detaches the element from every owner's attribute list, so a removed attribute leaves
     * no reference behind. Then it drops the element from the top level. Its view pair is kept
     * until removePair is called.
     */
    public void remove(Element theElement) {
        for (Element element : elements) {
            if (element.getAttributes()!=null && element.getAttributes().contains(theElement)) {
                element.getAttributes().remove(theElement);
            }
        }
        elements.remove(theElement);
    }
    
    public void removeAttributes(Element selectedElement, List attributes){
        selectedElement.getAttributes().removeAll(attributes);
        
        elements.remove(attributes);
    }
    
    public void removeHeredities(Element theElement) {
        elements.forEach((element) -> {
            if(element.equals(theElement)){
                element.removeHeredities();    
            }
        });
    }

    /**
     * Only direct children go; a child of a removed child stays in the list.
     */
    public void removeSpecializations(Element theElement) {
        elements.removeIf((element) ->
            element.getEntityParent() != null && element.getEntityParent().equals(theElement)
        );
    }    
    
    /**
     * fileUsed survives, so a later save still overwrites the same file.
     */
    public void removeAllElements() {
        elements.clear();
        pairsElementView.clear();
    }
    
    /**
     * Each element's own name is checked before its attributes, element by element. Example: with
     * elements [A (attribute x), x], asking for "x" returns A's attribute, because A is searched
     * before the second element is reached. Returns null when nothing matches.
     */
    public Element getElement(String name){
        for(Element element : this.elements){
            if(element.getName().equals(name)){
                return element;
            }else{
                List<Attribute> attributes = element.getAttributes();
                if(attributes != null)
                    for(Attribute attribute : attributes){
                        if(attribute.getName().equals(name)){
                            return attribute;
                        }
                    }
            }
        }
        return null;
    }

    /**
     * An element is included when any of its attributes is a primary key, or when it has an
     * associated entity and at least one attribute. Elements with no attributes are never
     * included. The break adds each match once, and matches are cast to Entity.
     */
    public List getEntities() {
        List<Entity> entities = new ArrayList<>();
        List<Attribute> attributes;

        for (Element element : elements) {
            attributes = element.getAttributes();
            if (attributes != null)
                for (Attribute attribute : attributes) {
                    if ((Boolean) attribute.getRestrictions().get(RestrictionType.PRIMARY_KEY) || element.getAssociatedEntity() != null) {
                        entities.add((Entity)element);
                        break;
                    }
                }
        }
        return entities;
    }

    public List getEntityNames() {
        List<String> entityNames = new ArrayList();

        List<Entity> entities = getEntities();

        for (Entity entity : entities) {
            entityNames.add(entity.getName());
        }
        return entityNames;
    }
    
    /**
     * Returns the matched element's live heredity list, not a copy. A plain Element gives null,
     * and an element that is not stored gives a new empty list.
     */
    public List getHeredities(Element selectedElement) {
        List<Element> heredities = new ArrayList();

        for (Element element : elements) {
            if (element.equals(selectedElement)) {
                heredities = element.getHeredities();
            }
        }
        return heredities;
    }

    public List getEntityChilds(Element selectedElement) {
        List<Element> entityChilds = new ArrayList();

        for (Element element : elements) {
            if (element.getEntityParent() != null && element.getEntityParent().equals(selectedElement)){
                entityChilds.add(element);
            } 
        }
        return entityChilds;
    }

    /**
     * Selection goes by type alone, so every element of these three types must be a Relation
     * instance for the cast to succeed.
     */
    public List getRelations() {
        List<Relation> relations = new ArrayList();

        for (Element element : elements) {
            if (element.getElementType().equals(ElementType.BINARY_STRONG_RELATION)
                    || element.getElementType().equals(ElementType.BINARY_WEAK_RELATION)
                    || element.getElementType().equals(ElementType.TERTIARY_RELATION)) {
                relations.add((Relation) element);
            }
        }
        return relations;
    }

    public List getRelationNames() {
        List<String> relationNames = new ArrayList();

        List<Relation> relations = getRelations();

        for (Relation relation : relations) {
            relationNames.add(relation.getName());
        }
        return relationNames;
    }

    /**
     * Both ends are read without null checks, so every union-typed element must have ends A and B
     * set.
     */
    public List getUnions(Element selectedElement) {
        List<Union> unions = new ArrayList();
        elements.forEach((element) -> {
            if((element.getElementType().equals(ElementType.STRONG_UNION) || element.getElementType().equals(ElementType.WEAK_UNION)) && (element.getElementA().equals(selectedElement) || element.getElementB().equals(selectedElement))){
                System.out.println(element.getElementA().getName());
                System.out.println(element.getElementB().getName());
                unions.add((Union)element);
            }
        });
        return unions;
    }

    /**
     * Returns the live list, or null when the element is not top-level, as for an attribute.
     */
    public List getAttributes(Element elementSelected) {
        for (Element element : elements) {
            if (element.equals(elementSelected)) {
                return element.getAttributes();
            }
        }
        return null;
    }
    
    /**
     * True for anything that is not in the top-level list. That covers attributes, but also an
     * element that was never stored.
     */
    public boolean isAttribute(Element elementSelected) {
        for (Element element : elements) {
            if (element.equals(elementSelected)) {
                return false;
            }
        }
        return true;
    }

    public boolean existsElement(String name) {
        for (Element element : elements) {
            if (element.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when the name is free and false on a clash. A top-level element is checked
     * against all top-level names; an attribute is checked only against its owner's attributes.
     * The element's own current name counts as a clash. Example: renaming attribute "id" of an
     * entity whose attributes are "id" and "nome" to either name gives false.
     */
    public boolean isRepeatedName(String name, Element selectedElement) {
        if (!isAttribute(selectedElement)) {
            for (Element element : elements) {
                if (element.getName().equals(name)) {
                    return false;
                }
            }
        } else {
            for (Element element : elements) {
                List<Attribute> attributes = element.getAttributes();
                if(attributes != null && attributes.contains(selectedElement)){
                    for (Attribute attribute : attributes) {
                        if (attribute.getName().equals(name)) {
                            return false;
                        }
                    }
                }
                
            }
        }
        return true;
    }

    public void updateElement(Element elementUpdate, String newName) {
        elements.forEach((element) -> {
            if (element.equals(elementUpdate)) {
                element.setName(newName);
            } else {
                List<Attribute> attributes = element.getAttributes();

                if (attributes != null) {
                    attributes.forEach((attribute) -> {
                        if (attribute.equals(elementUpdate)) {
                            attribute.setName(newName);
                        }
                    });
                }
            }
        });
    }
    /**
     * The parent is matched by name, not identity, and every element with that name is checked.
     */
    public boolean existsHeredity(Element entityParent, SpecializationType specializationType) {
        for (Element element : elements) {
            if (element.getName().equals(entityParent.getName())) {
                if(element.getHeredities() != null){
                    List<SpecializationType> heredities = element.getHeredities();
                    for(SpecializationType heredity : heredities){
                        if(heredity.equals(specializationType)){
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    /**
     * Matches a top-level name, or an attribute name of the selected element. The selected
     * element's attribute list is iterated without a null check.
     */
    public boolean existsAttributeName(String name, Element selectedElement) {
        for (Element element : elements) {
            if(name.equals(element.getName())){
                return true;
            }else if (element.equals(selectedElement)) {
                List<Element> attributes = element.getAttributes();
                for (Element attribute : attributes) {
                    if(attribute.getName().equals(name)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Removes every element whose end A or end B is the removed element, together with its view
     * pair. Elements without ends return null from the base getters and are kept.
     */
    public void removeUnions(Element elementRemoved) {
        elements.removeIf((element) -> {
            if((element.getElementA() != null && element.getElementA().equals(elementRemoved))
                    || (element.getElementB() != null && element.getElementB().equals(elementRemoved))){
                pairsElementView.remove(element);
                return true;
            }
            return false;
        });
    }

    /**
     * Reads one serialized list. Any I/O error, filter rejection or unknown class is logged and
     * yields null. fileUsed is not set here.
     */
    public List open(File file) {
        try (FileInputStream fileInput = new FileInputStream(file.getPath())) {
            ObjectInputStream objectInput;
            try {
                objectInput = new ObjectInputStream(fileInput);
                // Must be set before readObject. The patterns allow jalnovio packages and their
                // subpackages, java.lang and java.util, and the trailing !* rejects every other
                // class.
                objectInput.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                        "jalnovio.**;java.lang.*;java.util.*;!*"));
                List<Element> elementsRead = new ArrayList<>();
                try {
                    elementsRead = (List<Element>)objectInput.readObject();
                    objectInput.close();              
                    return elementsRead;
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(Containers.class.getName()).log(Level.SEVERE, null, ex);
                }
                
            } catch (IOException ex) {
                Logger.getLogger(Containers.class.getName()).log(Level.SEVERE, null, ex);
            }

        } catch (IOException ex) {
            Logger.getLogger(Containers.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Overwrites the remembered file without asking. With no file yet, it falls back to the
     * chooser in saveAs.
     */
    public void save(Stage stage) throws FileNotFoundException, IOException {

        if(fileUsed != null) {
            try (FileOutputStream fileOutput = new FileOutputStream(fileUsed);
                    ObjectOutputStream file = new ObjectOutputStream(fileOutput)) {
                file.writeObject(elements);
            }
        } else {
            saveAs(stage);
        }
    }
    
    /**
     * A cancelled dialog returns null and writes nothing. A chosen file becomes fileUsed before
     * the write, so it stays the save target even if writing throws.
     */
    public void saveAs(Stage stage) throws FileNotFoundException, IOException{
        FileChooser fileChooser = new FileChooser();

        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("ERD files (*.erd)", "*.erd");
        fileChooser.getExtensionFilters().add(extFilter);

        File fileName = fileChooser.showSaveDialog(stage);
        if (fileName != null) {
            this.fileUsed = fileName;
            try (FileOutputStream fileOutput = new FileOutputStream(fileName);
                    ObjectOutputStream file = new ObjectOutputStream(fileOutput)) {
                file.writeObject(elements);
            }
        }
    }

    /**
     * Keys use Element's inherited identity hashing; a second put for the same instance replaces
     * its view.
     */
    public void addPair(Element element, GeneralView view) {
        pairsElementView.put(element, view);
    }
    
    public GeneralView getView(Element element) {
        return pairsElementView.get(element);
    }

    public void removePair(Element element) {
        pairsElementView.remove(element);
    }
}
