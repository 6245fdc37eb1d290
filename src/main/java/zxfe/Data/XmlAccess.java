/*
 * Loads an XML document from a file stream into a DOM and writes a DOM back out as text that
 * declares UTF-8. Loading turns off entity expansion, tries to reject doctype declarations, and
 * returns null on any failure. Saving walks the tree itself with an XmlPull serializer: Save opens
 * the root, and SerializeNodes recurses through the children, calling SerializeAttributes for each
 * element, before the finished string is written to the stream in one piece.
 */
package zxfe.Data;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/*
 * XML文档操作类
 */
public class XmlAccess 
{
    /*
     * 指定输入流，加载xml
     */
    public Document LoadXml(FileInputStream is)
    {
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();  
        //禁止外部实体展开
        dbf.setExpandEntityReferences(false);
        try {
            // Parsers that know this feature reject any document with a DOCTYPE; the others throw,
            // the exception is ignored, and only the entity setting stays in effect.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            //解析器不支持此特性时忽略
        }
        try{              
            DocumentBuilder builder = dbf.newDocumentBuilder();  
            doc = builder.parse(is);  
            // normalize merges adjacent text nodes, so an element's value sits in a single first
            // child that ConfigAccess can read.
            doc.normalize();  
        }catch(Exception e){  
            // Any parse failure ends in null after the rest of the stream is read, so callers
            // treat null as an unreadable file.
            byte [] buff = null;
            try {
                buff = new byte[is.available()];
                is.read(buff);
                System.out.println(buff);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();  
            doc = null;
        }
        return doc;
    }
    
    /*
     * 保存Xml到指定输出流
     */
    public boolean Save(Document doc,FileOutputStream os)
    {
        doc.normalize();
        StringWriter writer = new StringWriter();
        String txt = null;
        try 
        { 
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance(); 
            XmlSerializer serializer = factory.newSerializer();
            serializer.setOutput(writer);
            // The declaration names utf-8 and standalone=yes.
            serializer.startDocument("utf-8", true);  
            //递归写子节点
            Element root = doc.getDocumentElement();
            // The root tag and its attributes are written here, and its children recursively below.
            serializer.startTag(null, root.getNodeName());
            this.SerializeAttributes(serializer, root.getAttributes());
            NodeList  nl = root.getChildNodes();
            this.SerializeNodes(serializer, nl);
            serializer.endTag(null, root.getNodeName());
            serializer.endDocument();
            writer.flush();
            writer.close();
            // All output is built in memory first, so a serialization error returns false before
            // anything reaches the stream.
            txt = writer.toString();
            writer.close();
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        //写入文件
        boolean res = true;
        try 
        {
            // OutputStreamWriter uses the platform default charset, and closing it also closes the
            // caller's FileOutputStream.
            OutputStreamWriter osw = new OutputStreamWriter(os);
            osw.write(txt);
            osw.flush();
            osw.close();

        }catch (Exception e)
        {
            // Write errors are not printed; they are reported only through the false result.
            res = false;
        }
        return res;
    }
    
    /*
     * 递归串行化节点
     */
    private void SerializeNodes(XmlSerializer serializer,NodeList nodeList)
    {
        try 
        {
            // Each child is handled in document order: a node named #text becomes text content,
            // and anything else becomes a start tag, attributes, children and an end tag, so the
            // output nests the same way as the DOM tree.
            for(int i=0;i<nodeList.getLength();i++)
            {
                Node node = nodeList.item(i);   
                if(node != null){
                    if(node.getNodeName() == "#text"){
                        String value = node.getNodeValue();
                        if(value != null){
                            serializer.text(value);
                        }
                    }
                    else{
                        serializer.startTag(null, node.getNodeName());
                        //写属性
                        NamedNodeMap map = nodeList.item(i).getAttributes();
                        if(map != null)
                            this.SerializeAttributes(serializer,map);
                        //写子节点
                        NodeList  nl = nodeList.item(i).getChildNodes();
                        if(nl.getLength() > 0){
                            //子孩子递归
                            this.SerializeNodes(serializer,nl);
                        }
                        serializer.endTag(null, node.getNodeName());
                    }
                }
            }
        }catch (Exception e) {
            // An exception is printed and stops only the rest of this level; Save does not see it
            // and still returns its own result.
            e.printStackTrace();
        }
    }
    
    /*
     * 串行化节点属性
     */
    private void SerializeAttributes(XmlSerializer serializer,NamedNodeMap nodeMap)
    {
        try 
        {
            for(int i=0;i<nodeMap.getLength();i++)
            {
                Node node = nodeMap.item(i);
                // Attributes are written with an empty namespace under their plain node names.
                if(node != null)
                    serializer.attribute("", node.getNodeName(), node.getNodeValue());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
