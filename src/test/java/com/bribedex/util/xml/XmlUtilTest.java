/*
 * Before each test, one fixed XML document is loaded into a shared XmlUtil. The tests then look up
 * values on that same instance: leaf values by name, a node by path, and one of several sibling
 * item nodes chosen by a child's value or by two equal children.
 */
package com.bribedex.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.DocumentException;
import org.junit.Before;
import org.junit.Test;

public class XmlUtilTest {

    private static final String ITEM2 = "<item><id>2</id><name>b</name><a>z</a><b>z</b></item>";

    /**
     * The list holds three items. The first has no id and keeps c and d nested in a pair element.
     * The second has id 1 with a=x and b=y, and the third is ITEM2 with a and b both "z".
     */
    private static final String XML = "<root><head><code>0</code><msg>ok</msg></head><list>"
            + "<item><name>c</name><pair><c>w</c><d>w</d></pair></item>"
            + "<item><id>1</id><name>a</name><a>x</a><b>y</b></item>" + ITEM2 + "</list></root>";

    private XmlUtil xml = new XmlUtil();

    private Map<String, String> map;

    @Before
    public void load() throws DocumentException {
        // The returned map goes from leaf element name to text.
        map = xml.loadXMLString(XML);
    }

    private static Map<String, String> item(String id, String name, String a, String b) {
        Map<String, String> item = new HashMap<String, String>();
        item.put("id", id);
        item.put("name", name);
        item.put("a", a);
        item.put("b", b);
        return item;
    }

    @Test
    public void loadXMLStringGivesLeafValues() {
        assertEquals("0", map.get("code"));
        // id occurs in two items and the map holds "2", the value from the later item.
        assertEquals("2", map.get("id"));
        assertEquals("ok", xml.getValueByElementName("msg"));
    }

    @Test
    public void getNodeValueByPath() throws DocumentException {
        assertEquals("ok", xml.getNodeValue("/root/head/msg"));
        // A path that matches nothing gives an empty string, not null.
        assertEquals("", xml.getNodeValue("/root/head/none"));
    }

    @Test
    public void pickOneOfSameNodesByChildValue() throws DocumentException {
        // "/item/id" is written from the item node itself. The match for "1" yields that item's
        // leaf children as a map, and the match for "2" yields the item serialised exactly as the
        // ITEM2 text.
        assertEquals(item("1", "a", "x", "y"), xml.getMapInSameNode("/root/list/item", "/item/id", "1"));
        assertEquals(ITEM2, xml.getXmlInSameNode("/root/list/item", "/item/id", "2"));
    }

    @Test
    public void getSameNodeEqualsFindsItemWithEqualChildren() throws DocumentException {
        // Only ITEM2 has a and b equal (z and z). The second item fails with x and y.
        assertEquals(item("2", "b", "z", "z"), xml.getSameNodeEquals("/root/list/item", "a", "b"));
        // No item has id equal to name, so the result is null.
        assertNull(xml.getSameNodeEquals("/root/list/item", "id", "name"));
        Map<String, String> pair = new HashMap<String, String>();
        pair.put("c", "w");
        pair.put("d", "w");
        // The equal pair c=w, d=w sits inside pair. The map returned holds only c and d, not the
        // item's name, so it comes from the element that holds the two children.
        assertEquals(pair, xml.getSameNodeEquals("/root/list/item", "c", "d"));
    }

}
