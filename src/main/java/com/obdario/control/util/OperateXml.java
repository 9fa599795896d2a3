/*
 * Parses an XML string into a DOM Document and reads it with slash-separated element-name paths. A
 * lookup returns the matched nodes, or turns each match's element children into a name-to-text
 * HashMap. SelectNodes and SelectNodesValue follow every matching branch through the recursive
 * PaseXmlSelectNodeList overloads, while SelectSingleNode and SelectSingNodeValueList follow only
 * the first match at each level. getNodeValue supplies the text for every map builder, and the
 * encoder and decoder escape or restore the five XML special characters. Lookups report no result
 * as null, never as an empty list or map.
 */
package com.obdario.control.util;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class OperateXml {

    public static Document ReadXmlString(String XmlString) {
        return ReadXmlString(XmlString, "UTF-8");
    }

    /**
     * Any parse, I/O or configuration error, and a null XmlString, is printed and turned into a
     * null Document, so callers only need a null check.
     */
    public static Document ReadXmlString(String XmlString, String encoding) {
        DocumentBuilderFactory dbFactory = null;
        DocumentBuilder dombuilder = null;
        Document doc = null;
        try {
            dbFactory = DocumentBuilderFactory.newInstance();
            // 不解析外部实体；解析器不支持的特性跳过
            for (String feature : new String[]{"http://xml.org/sax/features/external-general-entities",
                    "http://xml.org/sax/features/external-parameter-entities"}) {
                try {
                    dbFactory.setFeature(feature, false);
                } catch (ParserConfigurationException ignored) {
                }
            }
            dombuilder = dbFactory.newDocumentBuilder();
            StringReader sri = new StringReader(XmlString.toString());
            InputSource inputS = new InputSource(sri);
            if (inputS != null) {
                inputS.setEncoding(encoding);
                doc = dombuilder.parse(inputS);
            }

        } catch (SAXException e1) {
            e1.printStackTrace();
            return null;
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        } catch (ParserConfigurationException e3) {
            e3.printStackTrace();
            return null;
        } catch (Exception e4) {
            e4.printStackTrace();
            return null;
        }
        return doc;
    }

    /**
     * xml节点内容编码
     *
     * @param value
     * @return
     * @note 保障不会产生未定义的XMl
     */
    public static String XmlValueEncoder(String value) {
        String temp = value;
        if (!StringUtil.StringEmpty(temp)) {
            // & must be replaced first, or the & of the entities produced next would be escaped
            // again, e.g. '<' would end as '&amp;lt;'. Values for which StringUtil.StringEmpty is
            // true are returned unchanged.
            temp = temp.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("'", "&apos;")
                    .replace("\"", "&quot;");
        }
        return temp;
    }

    /**
     * xml节点内容解码
     *
     * @param value
     * @return
     * @note 解码
     */
    public static String XmlValueDecoder(String value) {
        String temp = value;
        if (!StringUtil.StringEmpty(temp)) {
            // &amp; is restored last so text escaped twice comes back only once: '&amp;lt;'
            // becomes '&lt;', not '<', which exactly undoes XmlValueEncoder.
            temp = temp.replace("&lt;", "<").replace("&gt;", ">")
                    .replace("&apos;", "'")
                    .replace("&quot;", "\"").replace("&amp;", "&");
        }
        return temp;
    }

    /**
     * 根据Doc文档的指定节点名称集合 `Doc 文档的指定路径 ` `如果没有找到符合条件的返回null，否者返回 包含符合条件的 子节点`
     * 节点路径表达式范例: graph/canvas/root/ 节点路径特殊符号: / 查找路径区分 ，空格标识任意子节点
     */
    public static List<Node> SelectNodes(Document doc, String NodePath) {
        if (doc == null) {
            return null;
        }
        return SelectNodes(doc.getChildNodes(), NodePath);
    }

    /**
     * 根据Doc文档的指定节点属性 doc Doc文档 属性值 key 关健字 value 节点字段 节点路径 `如果没有找到符合条件的返回null，否者返回`
     * `HashMap的List` 如果具有2个同名节点及走第一个
     */
    public static ArrayList<HashMap<String, String>> SelectNodesValue(Document doc, String NodePath) {
        if (doc == null) {
            return null;
        }
        return SelectNodesValue(doc.getChildNodes(), NodePath);
    }

    /**
     * 根据Doc文档的指定节点名称集合 `Item 要查询的节点`
     * `如果没有找到符合条件的返回null，否者返回 包含符合条件的 子节点` 节点路径表达式范例: graph/canvas/root/
     * 节点路径特殊符号: / 查找路径区分 ，空格标识任意子节点
     */
    public static List<Node> SelectNodes(Node item, String NodePath) {
        if (item == null) {
            return null;
        }
        return SelectNodes(item.getChildNodes(), NodePath);
    }

    /**
     * 根据Doc文档的指定节点名称集合 `ll NodeList`
     * `如果没有找到符合条件的返回null，否者返回 包含符合条件的 子节点` 节点路径表达式范例: graph/canvas/root /
     * 节点路径特殊符号: / 查找路径区分 ，空格标识任意子节点
     */
    public static List<Node> SelectNodes(NodeList ll, String NodePath) {
        List<Node> list = new ArrayList<Node>();
        // split drops trailing empty parts, so 'graph/canvas/root/' and 'graph/canvas/root' both
        // give three names. A leading '/' gives an empty first name that no element matches. A ' '
        // segment is kept and stands for all element children of the previous segment's matches.
        String[] PathList = NodePath.split("/");
        PaseXmlSelectNodeList(ll, PathList, list, 0);
        // An empty result becomes null, so a missing path and a path whose matches add nothing
        // look the same to callers.
        if (list.size() <= 0) {
            list = null;
        }
        return list;
    }

    /**
     * 根据Doc文档的指定节点属性 `ll NodeList`
     * `如果没有找到符合条件的返回null，否者返回 包含符合条件的 子节点` 节点路径表达式范例: graph/canvas/root/
     * 节点路径特殊符号: / 查找路径区分 ，空格标识任意子节点
     */
    public static ArrayList<HashMap<String, String>> SelectNodesValue(NodeList ll, String NodePath) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        String[] PathList = NodePath.split("/");
        // Same walk as SelectNodes, but each match is stored as its child-name-to-text map, and
        // matches whose map is null are left out.
        PaseXmlSelectNodeList(ll, PathList, list, 0);
        if (list.size() <= 0) {
            list = null;
        }
        return list;
    }

    /**
     * 根据Doc文档的指定节点名称集合 doc Doc文档 节点路径 `如果没有找到符合条件的返回null，否者返回 包含符合条件的 子节点`
     * 节点路径表达式范例: graph/canvas/root 节点路径特殊符号: / 查找路径区分 ，空格标识任意子节点
     */
    public static Node SelectSingleNode(Document doc, String NodePath) {
        if (doc == null) {
            return null;
        }
        return SelectSingleNode(doc.getChildNodes(), NodePath);
    }

    /**
     * 根据Doc文档的指定节点名称集合 `如果没有找到符合条件的返回null，否者返回 包含符合条件的 子节点` 节点路径表达式范例:
     * graph/canvas/root 节点路径特殊符号: / 查找路径区分 ，空格标识任意子节点 如果具有2个同名节点及走第一个
     */
    public static Node SelectSingleNode(NodeList ll, String NodePath) {
        // Unlike SelectNodes, this descends only into the first element matching each name. With
        // two 'canvas' siblings under 'graph', 'graph/canvas/root' returns null if the first
        // canvas has no 'root', even when the second has one.
        int i = 0, j = 0;
        String[] PathList = NodePath.split("/");
        NodeList TempLi = ll;
        for (j = 0; j < PathList.length; j++) {
            boolean found = false;
            for (i = 0; i < TempLi.getLength(); i++) {
                if (TempLi.item(i) instanceof Element) {
                    Element elmt = (Element) TempLi.item(i);
                    if (PathList[j].equals(elmt.getNodeName())) {
                        if (j == PathList.length - 1) {
                            return TempLi.item(i);
                        } else {
                            TempLi = elmt.getChildNodes();
                            found = true;
                            break;
                        }
                    }
                }
            }
            // A level with no matching element ends the search.
            if (!found) {
                return null;
            }
        }
        // Reached only when the path splits into no names at all, e.g. '/'.
        return null;
    }

    /**
     * 根据Doc文档的指定节点名称集合 `如果没有找到符合条件的返回null，否者返回 包含符合条件的 子节点` 节点路径表达式范例:
     * graph/canvas/root/ 节点路径特殊符号: / 查找路径区分 ，空格标识任意子节点 如果具有2个同名节点及走第一个
     */
    public static HashMap<String, String> SelectSingNodeValueList(Document doc, String NodePath) {
        if (doc == null) {
            return null;
        }
        return SelectSingNodeValueList(doc.getChildNodes(), NodePath);
    }

    /**
     * 根据Doc文档的指定节点名称集合 `如果没有找到符合条件的返回null，否者返回 包含符合条件的 子节点` 节点路径表达式范例:
     * graph/canvas/root/ 节点路径特殊符号: / 查找路径区分 ，空格标识任意子节点 如果具有2个同名节点及走第一个
     */
    public static HashMap<String, String> SelectSingNodeValueList(NodeList ll, String NodePath) {
        int i = 0, j = 0;
        String[] PathList = NodePath.split("/");
        NodeList TempLi = ll;
        for (j = 0; j < PathList.length; j++) {
            boolean found = false;
            for (i = 0; i < TempLi.getLength(); i++) {
                if (TempLi.item(i) instanceof Element) {
                    Element elmt = (Element) TempLi.item(i);
                    if (PathList[j].equals(elmt.getNodeName())) {
                        if (j == PathList.length - 1) {
                            // The map is built from the found element's children, not from the
                            // element itself; see getNodeValueListString.
                            return getNodeValueListString(TempLi.item(i).getChildNodes());
                        } else {
                            TempLi = elmt.getChildNodes();
                            found = true;
                            break;
                        }
                    }
                }
            }
            if (!found) {
                return null;
            }
        }
        return null;
    }

    /**
     * 根据指定内容递归循环搜索 `ll` `PathList` `list` 这个参数请提供一个函输入参数
     */
    private static void PaseXmlSelectNodeList(NodeList ll, String[] PathList, ArrayList<HashMap<String, String>> list,
            int StratPath) {
        int j = 0, i = 0, c = 0;
        Element elmt = null;
        NodeList TempLi = ll;
        HashMap<String, String> tempItem = null;
        // j covers at most two segments: the one at StratPath and, only when the next one is ' ',
        // that wildcard as well. TempLi is the same list in both passes, so the wildcard pass
        // rescans the nodes just matched by name. For 'a/ ', pass 0 finds each top-level 'a' and
        // recurses, but the recursive call adds nothing because its wildcard sits at its own
        // start. Pass 1 then adds the children of those same 'a' elements.
        for (j = StratPath; j < PathList.length
                && (j == StratPath || (j == StratPath + 1 && PathList[j].equals(" "))); j++) {
            for (i = 0; i < TempLi.getLength(); i++) {
                if (TempLi.item(i) instanceof Element) {
                    elmt = (Element) TempLi.item(i);
                    // The last segment adds either the matching elements themselves or, for ' ',
                    // the element children of elements named by the segment before it.
                    if (j == PathList.length - 1) {
                        if (PathList[j].equals(" ")) {
                            if (j > StratPath && PathList[j - 1].equals(elmt.getNodeName())) {
                                NodeList Cl = elmt.getChildNodes();
                                for (c = 0; c < Cl.getLength(); c++) {
                                    if (Cl.item(c) instanceof Element) {
                                        // Each child becomes a map of its own children's names to
                                        // text; a child with no such text gives null and is left
                                        // out.
                                        tempItem = getNodeValueList(Cl.item(c));
                                        if (tempItem != null) {
                                            list.add(tempItem);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (PathList[j].equals(elmt.getNodeName())) {
                                tempItem = getNodeValueList(TempLi.item(i));
                                if (tempItem != null) {
                                    list.add(tempItem);
                                }
                            }
                        }
                    } else {
                        // Every matching element is descended, so results come from all branches,
                        // in document order.
                        if (PathList[j].equals(elmt.getNodeName())) {
                            PaseXmlSelectNodeList(elmt.getChildNodes(), PathList, list, j + 1);
                        }
                    }
                }
            }
        }

    }

    /**
     * 根据指定内容递归循环搜索 `ll` `PathList` `list` 这个参数请提供一个函输入参数
     */
    private static void PaseXmlSelectNodeList(NodeList ll, String[] PathList, List<Node> list, int StratPath) {
        // Node-collecting twin of the map walk above, with the same segment and wildcard rules; it
        // adds the matching elements, or the wildcard's element children, as nodes.
        int j = 0, i = 0, c = 0;
        Element elmt = null;
        NodeList TempLi = ll;
        for (j = StratPath; j < PathList.length
                && (j == StratPath || (j == StratPath + 1 && PathList[j].equals(" "))); j++) {
            for (i = 0; i < TempLi.getLength(); i++) {
                if (TempLi.item(i) instanceof Element) {
                    elmt = (Element) TempLi.item(i);
                    if (j == PathList.length - 1) {
                        if (PathList[j].equals(" ")) {
                            if (j > StratPath && PathList[j - 1].equals(elmt.getNodeName())) {
                                NodeList Cl = elmt.getChildNodes();
                                for (c = 0; c < Cl.getLength(); c++) {
                                    if (Cl.item(c) instanceof Element) {
                                        list.add(Cl.item(c));
                                    }
                                }
                            }
                        } else {
                            if (PathList[j].equals(elmt.getNodeName())) {
                                list.add(TempLi.item(i));
                            }
                        }
                    } else {
                        if (PathList[j].equals(elmt.getNodeName())) {
                            PaseXmlSelectNodeList(elmt.getChildNodes(), PathList, list, j + 1);
                        }
                    }
                }
            }
        }

    }

    /**
     * @param Item Item
     * @param Tag Tag
     * @return Item 属性内容
     */
    public static String getNodeAttribute(Node Item, String Tag) {
        String value = null;
        if (Item != null) {
            // getAttributes gives null for nodes that are not elements, so such nodes, a null Item
            // or a missing attribute all yield null.
            NamedNodeMap attributes = Item.getAttributes();
            if (attributes != null) {
                Node itemAttNode = attributes.getNamedItem(Tag);
                if (itemAttNode != null)
                    value = itemAttNode.getNodeValue();
            }
        }
        return value;
    }

    /**
     * @param attributes attributes
     * @param Tag Tag
     * @return Item 属性内容
     */
    public static String getNodeAttribute(NamedNodeMap attributes, String Tag) {
        String value = null;
        if (attributes != null) {
            Node itemAttNode = attributes.getNamedItem(Tag);
            if (itemAttNode != null)
                value = itemAttNode.getNodeValue();
        }
        return value;
    }

    /**
     * 获取Item 的全部属性，没有属性时返回 null
     */
    public static HashMap<String, String> getNodeAttributes(Node Item) {
        // Expects an element, because the attribute map is read without a null check. Attribute
        // names map to their values, and an element with no attributes gives null.
        HashMap<String, String> att = new HashMap<String, String>();
        NamedNodeMap attributes = Item.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node node = attributes.item(i);
            att.put(node.getNodeName(), node.getNodeValue());
        }
        if (att.size() <= 0) {
            att = null;
        }
        return att;
    }

    /**
     * @param Item Item
     * @param Tag Tag
     */
    public static Node getNode(NodeList Item, String Tag) {
        // Only direct entries of the list are checked and the first element with the exact name is
        // returned; text and other node types are skipped.
        for (int i = 0; i < Item.getLength(); i++) {
            if (Item.item(i) != null && Item.item(i) instanceof Element) {
                if (Tag.equals(Item.item(i).getNodeName())) {
                    return Item.item(i);
                }
            }
        }
        return null;
    }

    /**
     * @param Item Item
     * @param Tag Tag
     */
    public static Node getNode(List<Node> Item, String Tag) {
        return getNode(Item, Tag, false);
    }

    /**
     * @param Item Item
     * @param Tag Tag
     * @return Item 下的第一个名是Tag 的子节点
     */
    public static Node getNode(List<Node> Item, String Tag, boolean RemoveTagNode) {

        if (Item != null) {
            for (Node Temp : Item) {
                if (Temp instanceof Element) {
                    if (Tag.equals(Temp.getNodeName())) {
                        if (RemoveTagNode) {
                            // Removing just before the return keeps the for-each from advancing
                            // over the changed list; only the first match is removed.
                            Item.remove(Temp);
                        }
                        return Temp;
                    }
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * @param Item Item
     * @param Tag Tag
     * @return Item 下的第一个名是Tag 的子节点内容
     */
    public static String getNodeValue(NodeList Item, String Tag) {
        return getNodeValue(getNode(Item, Tag));
    }

    /**
     * @param Item Item
     * @param Tag Tag
     */
    public static String getNodeValue(List<Node> Item, String Tag) {
        return getNodeValue(Item, Tag, false);
    }

    /**
     * @param Item Item
     * @param Tag Tag
     * @return Item 下的第一个名是Tag 的子节点内容
     */
    public static String getNodeValue(List<Node> Item, String Tag, boolean RemoveTagNode) {
        // The lookup itself removes nothing; the text is read first, and the found node is removed
        // from the list afterwards.
        Node TempNode = getNode(Item, Tag);
        String TAG = getNodeValue(TempNode);
        if (RemoveTagNode) {
            Item.remove(TempNode);
        }
        return TAG;
    }

    /**
     * @param node Document中的节点
     * @return node 下的第一个子节点内容
     */
    public static String getNodeValue(Node node) {

        String resultValue = null;
        String xmlTextBuild;
        // Only element nodes (DOM type 1) with children yield text, so an empty element like <x/>
        // or any other node type gives null.
        if (node != null && node.getNodeType() == 1 && node.hasChildNodes()) {
            int nodeChildSize = node.getChildNodes().getLength();
            // 如果不小于2，就说明这个node节点内有特殊字符
            if (nodeChildSize >= 2) {
                // Only Text children are joined, and these include CDATA sections; child elements
                // are skipped, e.g. <x>ab<y/>cd</x> gives 'abcd'.
                NodeList nodeList = node.getChildNodes();

                StringBuilder xmlTextBuild2 = new StringBuilder();
                for (int i = 0; i < nodeChildSize; i++) {
                    Node TempNode = nodeList.item(i);
                    if (TempNode != null && TempNode instanceof Text) {
                        xmlTextBuild2.append(TempNode.getNodeValue());
                    }
                }
                resultValue = xmlTextBuild2.toString();
            } else {
                // With a single child, that child's own value is returned, so <x><y/></x> gives
                // null because an element has no node value.
                xmlTextBuild = node.getFirstChild().getNodeValue();
                resultValue = xmlTextBuild;
            }

        }
        return resultValue;
    }

    /**
     * @param Item Item
     * @return Item 下的子节点
     */
    public static HashMap<String, String> getNodeValueList(Node Item) {
        if (Item == null) {
            return null;
        }
        return getNodeValueListString(Item.getChildNodes());
    }

    /**
     * @param Li Li
     * @return Li 所有转为HashMap<String, String>
     */
    public static HashMap<String, String> getNodeValueListString(NodeList Li) {
        if (Li != null) {
            // Text and other non-element children give null from getNodeValue and are left out,
            // and when two children share a name the later one overwrites the earlier. Example:
            // <item><id>7</id><name>a</name></item> gives {id=7, name=a}.
            HashMap<String, String> hm = new HashMap<String, String>();
            for (int i = 0; i < Li.getLength(); i++) {
                String nameValue = getNodeValue(Li.item(i));
                if (nameValue != null) {
                    hm.put(Li.item(i).getNodeName(), nameValue);
                }
            }
            if (hm.size() <= 0) {
                hm = null;
            }
            return hm;
        }
        return null;
    }

}
