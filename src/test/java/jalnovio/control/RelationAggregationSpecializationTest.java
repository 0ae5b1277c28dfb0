/*
 * Builds diagrams through the main window's entity, relation, aggregation and specialization
 * panes, then checks the elements, unions and warnings that result. Each test opens a new empty
 * diagram, adds entities, and reads the model back from the controller's containers. Unions are
 * found by scanning every element for those that join a given one. Refused creations are checked
 * by the English warning text and by the element being absent or the element count staying the
 * same.
 */
package jalnovio.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jalnovio.Fx;
import jalnovio.control.subcontrollers.Domain;
import jalnovio.model.Element;
import jalnovio.model.ElementType;
import jalnovio.model.Specialization;
import jalnovio.model.SpecializationType;
import jalnovio.model.Union;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RelationAggregationSpecializationTest {

    private MainWindow window;

    @BeforeEach
    void open() throws Exception {
        window = MainWindow.open();
    }

    /** Unions that join the element, in drawing order. */
    private List<Union> unionsOf(Element element) throws Exception {
        // Scans every element in container order and keeps the unions whose A or B side is the
        // given element, so the first union found is the one drawn first.
        return ((List<Element>) window.containers().getElements()).stream()
                .filter(e -> e instanceof Union && (e.getElementA() == element || e.getElementB() == element))
                .map(e -> (Union) e).collect(Collectors.toList());
    }

    @Test
    void binaryRelationJoinsBothEntities() throws Exception {
        Element client = window.strongEntity("Client", "id");
        Element product = window.strongEntity("Product", "code");
        window.fire("binaryRelationCheckBox");
        // Client and Product are clicked in that order and become sides A and B. The unions follow
        // the same order: the first joins Client and carries cardinality 1, and the second carries
        // n.
        Element buys = window.relation("buys", "1", "n", client, product);

        assertEquals(ElementType.BINARY_STRONG_RELATION, buys.getElementType());
        assertSame(client, buys.getElementA());
        assertSame(product, buys.getElementB());
        List<Union> unions = unionsOf(buys);
        assertEquals(2, unions.size());
        assertSame(client, unions.get(0).getElementA());
        assertEquals("1", unions.get(0).getCardinality());
        assertEquals("n", unions.get(1).getCardinality());
    }

    @Test
    void weakEntityJoinsItsWeakRelationByADoubleLine() throws Exception {
        Element client = window.strongEntity("Client", "id");
        Element order = window.weakEntity(client, "Order", "number");
        window.fire("binaryRelationCheckBox");
        Element makes = window.relation("makes", "1", "n", client, order);

        assertEquals(ElementType.BINARY_WEAK_RELATION, makes.getElementType());
        List<Union> unions = unionsOf(makes);
        // The union to the owner Client stays strong, while the one to the weak entity Order is
        // weak.
        assertEquals(ElementType.STRONG_UNION, unions.get(0).getElementType());
        assertEquals(ElementType.WEAK_UNION, unions.get(1).getElementType());
        // Written as 2 + 1 so the two strokes of the double line stand apart from the one further
        // node in the weak union's group.
        assertEquals(2 + 1, window.view(unions.get(1)).getChildren().size());
    }

    @Test
    void reflexiveRelationJoinsOneEntityTwice() throws Exception {
        Element person = window.strongEntity("Person", "id");
        window.fire("binaryRelationCheckBox");
        window.fire("reflexiveRelationCheckBox");
        // With the reflexive box ticked, only Person is clicked, yet it fills side B as well and
        // is joined by two unions.
        Element marries = window.relation("marries", "1", "1", person);

        assertTrue(marries.getReflexive());
        assertSame(person, marries.getElementB());
        List<Union> unions = unionsOf(marries);
        assertEquals(2, unions.size());
        // main line, two stubs and the cardinality of a reflexive union
        assertEquals(4, window.view(unions.get(0)).getChildren().size());
    }

    @Test
    void tertiaryRelationJoinsThreeEntities() throws Exception {
        Element a = window.strongEntity("Teacher", "t");
        Element b = window.strongEntity("Subject", "s");
        Element c = window.strongEntity("Course", "c");
        // Cardinality C is chosen in the tertiary pane before the shared relation steps run, and
        // the third clicked entity becomes side C.
        Element teaches = window.tertiary("teaches", "n", "1", "n", a, b, c);

        assertEquals(ElementType.TERTIARY_RELATION, teaches.getElementType());
        assertSame(c, teaches.getElementC());
        assertEquals("n", teaches.getCardinalityC());
        assertEquals(3, unionsOf(teaches).size());
    }

    @Test
    void relationWithoutNameIsRefused() throws Exception {
        Element client = window.strongEntity("Client", "id");
        Element product = window.strongEntity("Product", "code");
        window.fire("binaryRelationCheckBox");
        window.relation("", "1", "n", client, product);

        assertEquals(new Warning("WRONG_RELATION_WARNING", Language.ENGLISH).getText(), Fx.alertText());
        // Four is the element count after the two entities above are created, so the refused
        // relation added nothing, not even unions.
        assertEquals(4, window.containers().getElements().size());
    }

    @Test
    void aggregationJoinsTwoElementsAndTakesAttributes() throws Exception {
        Element client = window.strongEntity("Client", "id");
        Element product = window.strongEntity("Product", "code");
        // Ticking the aggregation box lets the next two clicks pick the aggregated elements before
        // the name and both cardinalities are set.
        window.fire("createAggregationCheckBox");
        window.click(client);
        window.click(product);
        window.type("aggregationNameTextField", "Purchase");
        window.choose("aggregatedACardChoiceBox", "n");
        window.choose("aggregatedBCardChoiceBox", "n");
        window.fire("createAggregationButton");

        Element purchase = window.element("Purchase");
        assertEquals(ElementType.AGGREGATED, purchase.getElementType());
        assertSame(product, purchase.getElementB());
        assertEquals(2, unionsOf(purchase).size());

        // An aggregation takes attributes as an entity does; date becomes its first attribute.
        window.attribute(purchase, "date", Domain.DATE);
        assertEquals("date", ((Element) purchase.getAttributes().get(0)).getName());
    }

    @Test
    void aggregationOfAnAttributeIsRefused() throws Exception {
        Element client = window.strongEntity("Client", "id");
        window.fire("createAggregationCheckBox");
        window.click(client);
        // The second click picks Client's first attribute, its key, which the aggregation pane
        // must refuse; element gives null for Purchase, so none was made.
        window.click((Element) client.getAttributes().get(0));
        window.type("aggregationNameTextField", "Purchase");
        window.choose("aggregatedACardChoiceBox", "n");
        window.choose("aggregatedBCardChoiceBox", "n");
        window.fire("createAggregationButton");

        assertEquals(new Warning("WRONG_AGGREGATION_WARNING", Language.ENGLISH).getText(), Fx.alertText());
        assertNull(window.element("Purchase"));
    }

    @Test
    void childrenOfOneTypeShareTheParentsIndicator() throws Exception {
        Element person = window.strongEntity("Person", "id");
        // Both children are made partial disjoint through MainWindow.child, so the parent records
        // that type once and only one specialization indicator is drawn.
        window.child(person, "Student");
        window.child(person, "Teacher");

        Element student = window.element("Student");
        assertEquals(ElementType.SPECIALIZATION, student.getElementType());
        assertSame(person, student.getEntityParent());
        assertEquals(List.of(SpecializationType.PARTIAL_DISJOINT), person.getHeredities());
        List<Specialization> indicators = ((List<Element>) window.containers().getElements()).stream()
                .filter(e -> e instanceof Specialization).map(e -> (Specialization) e).collect(Collectors.toList());
        assertEquals(1, indicators.size());
        // The single indicator is joined by three unions, and Student's first union has Student as
        // its side B.
        assertEquals(3, unionsOf(indicators.get(0)).size());
        assertSame(student, unionsOf(student).get(0).getElementB());
    }

    @Test
    void childWithoutATypeIsRefused() throws Exception {
        Element person = window.strongEntity("Person", "id");
        window.click(person);
        window.type("childEntityTextField", "Student");
        // Neither the partial nor the disjoint box is ticked here, so the specialization has no
        // type and is refused.
        window.fire("createSpecializationButton");

        assertEquals(new Warning("WRONG_SPECIALIZATION_WARNING", Language.ENGLISH).getText(), Fx.alertText());
        assertNull(window.element("Student"));
    }
}
