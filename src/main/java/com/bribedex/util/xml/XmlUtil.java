/*
 * Parses an XML string into a dom4j Document held by the instance, then answers lookups against
 * it: XPath text reads, flattening leaf elements into name-to-text maps, and scanning repeated
 * nodes for one whose sub-path matches a value or whose two leaf children are equal.
 * loadFromString or loadXMLString must run first, since every path lookup reads the stored
 * document. The repeated-node methods reparse each node's own XML into a standalone document, so
 * their inner paths resolve with that node as root.
 */
package com.bribedex.util.xml;

import com.bribedex.util.string.StringUtil;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * xml工具类
 *
 */
public class XmlUtil {

    /**
     * Filled only by loadXMLString and never cleared, so entries from earlier loads stay in the
     * map, and a later leaf with the same name overwrites an earlier one.
     */
    private Map<String, String> elementMap = new HashMap<String, String>(16);

    /**
     * Set by loadFromString; lookups on it throw NullPointerException until then.
     */
    private Document document = null;

    private static Document parseText(String text) throws DocumentException {
        SAXReader reader = new SAXReader();
        try {
            // Turns off external general and parameter entities and external DTD loading; a parser
            // that rejects any feature is reported as a DocumentException.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            throw new DocumentException(e);
        }
        return reader.read(new StringReader(text));
    }

    /**
     * 获取指定路径的节点值，节点不存在时返回空字符串。
     */
    public String getNodeValue(String nodePath) throws DocumentException {
        String result = null;
        // The path is XPath evaluated against the whole loaded document; only the first match is
        // read.
        Node node = document.selectSingleNode(nodePath);
        if (node != null) {
            result = node.getText();
        }
        // A missing node and a node whose text is null both come back as an empty string, never
        // null.
        return result != null ? result : "";
    }

    /**
     * 字符串转换成XML Document
     *
     * @param strXML 字符串
     * @return Document XML Document对象
     * @throws DocumentException
     */
    public Document loadFromString(String strXML) throws DocumentException {
        this.document = parseText(strXML);
        return this.document;
    }

    /**
     * 传入字符串，返回xml内容的键值对。
     *
     * @throws DocumentException
     */
    public Map<String, String> loadXMLString(String strXML) throws DocumentException {
        // 字符串转换成xml Document对象
        loadFromString(strXML);
        // 获取根节点
        Element root = this.document.getRootElement();
        // 获取根节点下的所有子节点
        getAllChildText(this.document, root, elementMap);
        // Returns the shared field itself, not a copy.
        return elementMap;
    }

    /**
     * 根据元素名获取元素值。
     */
    public String getValueByElementName(String nodeName) {
        // Null when no leaf of that name was collected by loadXMLString.
        return elementMap.get(nodeName);
    }

    /**
     * 遍历获取所有子节点内容，map集合返回。
     */
    public Map<String, String> getAllChildText(Document doc, Element element, Map<String, String> resultmap) {
        if (element != null) {
            if (element.elements() != null) {
                List<Element> list = element.elements();
                for (Element el : list) {
                    // Elements with child elements are descended into and never stored themselves;
                    // only leaves become entries, keyed by element name with trimmed text, so for
                    // <a><b>1</b><c><b>2</b></c></a> the result is b=2.
                    if (el.elements().size() > 0) {
                        this.getAllChildText(doc, el, resultmap);
                    } else {
                        resultmap.put(el.getName(), el.getTextTrim());
                    }
                }
            }
        }
        return resultmap;
    }

    /**
     * 从多个相同节点中，找到一个节点，指定路径下的值相等的数据
     *
     * @param sameNodePath 需要找的相同节点
     * @param nodePath     节点下的路径
     * @param nodeValue    需要进行对比的路径值
     */
    public HashMap<String, String> getMapInSameNode(String sameNodePath, String nodePath, String nodeValue) throws DocumentException {
        HashMap<String, String> nodeMap = new HashMap<String, String>(16);
        List<Node> nodes = document.selectNodes(sameNodePath);
        for (Node node : nodes) {
            // Reparsing makes the node the root, so nodePath such as "/item/id" is matched inside
            // this one node only.
            Document doc = parseText(node.asXML());
            Node nod = doc.selectSingleNode(nodePath);
            if (nod != null && nodeValue.equals(nod.getText())) {
                Element root = doc.getRootElement();
                getAllChildText(doc, root, nodeMap);
                // Only the first matching node is flattened; with no match the map stays empty.
                break;
            }
        }
        return nodeMap;
    }

    /**
     * 从多个相同节点中，找到一个节点，指定路径下的值相等的数据
     *
     * @param sameNodePath 需要找的相同节点
     * @param nodePath     节点下的路径
     * @param nodeValue    需要进行对比的路径值
     */
    public String getXmlInSameNode(String sameNodePath, String nodePath, String nodeValue) throws DocumentException {
        String nodeXml = "";
        List<Node> nodes = document.selectNodes(sameNodePath);
        for (Node node : nodes) {
            Document doc = parseText(node.asXML());
            Node nod = doc.selectSingleNode(nodePath);
            if (nod != null && nodeValue.equals(nod.getText())) {
                // Returns the node's own serialized XML, or the empty string when no node matches.
                nodeXml = node.asXML();
                break;
            }
        }
        return nodeXml;
    }

    /**
     * 扫描相同的节点，获取节点相同的数据
     *
     * @param sameNodePath 需要找的相同节点
     * @param node1        节点1
     * @param node2        节点2
     */
    public Map<String, String> getSameNodeEquals(String sameNodePath, String node1, String node2) throws DocumentException {
        List<Node> nodes = document.selectNodes(sameNodePath);
        Map<String, String> map = null;
        // Every node is checked without stopping, so when several match, the map from the last
        // matching node is returned; null when none match.
        for (Node node : nodes) {
            Document doc = parseText(node.asXML());
            Element root = doc.getRootElement();
            Map<String, String> childMap = getChildEqualsText(root, node1, node2);
            if (null != childMap) {
                map = childMap;
            }
        }
        return map;
    }

    /**
     * 递归获取子节点，并判断是否相等。
     */
    private Map<String, String> getChildEqualsText(Element element, String node1, String node2) {
        Map<String, String> map = new HashMap<String, String>(16);
        Map<String, String> resultmap = new HashMap<String, String>(16);
        if (element != null) {
            if (element.elements() != null) {
                List<Element> list = element.elements();
                for (Element el : list) {
                    // A match found deeper down is returned at once, before this level's own
                    // leaves are compared.
                    if (el.elements().size() > 0) {
                        Map<String, String> childMap = this.getChildEqualsText(el, node1, node2);
                        if (null != childMap) {
                            return childMap;
                        }
                    } else {
                        resultmap.put(el.getName(), el.getTextTrim());
                    }
                }
                // Both names are looked up among leaves directly under this element; for
                // <r><x>7</x><y>7</y></r> with node1 "x" and node2 "y", both are "7" and
                // non-empty, so all leaves of r are returned.
                String node1Value = resultmap.get(node1);
                String node2Value = resultmap.get(node2);
                if (!StringUtil.isEmpty(node1Value) && !StringUtil.isEmpty(node2Value) && node1Value.equals(node2Value)) {
                    map.putAll(resultmap);
                    return map;
                }
            }
        }
        // Null signals no match, letting the caller and recursive levels tell it apart from a
        // result map.
        return null;
    }
}
