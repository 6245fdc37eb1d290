/*
 * Keeps a few named settings as child elements of a small XML file in the app's private storage.
 * SetContext must be called first: it records the context and file name and, if the file cannot be
 * opened, writes a default document through CreateXml. ReadConfigString and WriteConfigString each
 * reload the whole file through XmlAccess on every call; a write rebuilds the DOM with the changed
 * element and saves all of it back.
 */
package zxfe.Data;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/*
 * 配置参数像XML写入与读取
 */
public class ConfigAccess 
{
    /**
     * Null until SetContext is called; while it is null, the read and write methods return an
     * empty string or false.
     */
    private Context context = null;
    private String xmlName = null;
    /**
     * Used by CreateXml; the read and write methods make their own XmlAccess.
     */
    private XmlAccess xml = null;
    
    public void SetContext(Context context,String name)
    {
        this.context = context;
        this.xmlName = name;
        this.xml = new XmlAccess();
        
        //尝试检查 xml 文件是否存在
        try {
            // Opened and closed at once, just to learn whether the file exists.
            context.openFileInput(name).close();
        } catch (FileNotFoundException e) {
            if(this.CreateXml())
                System.out.println(name+" 不存在，已重新创建！");
            else
                System.out.println(name+" 不存在，重新创建失败！");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /*
     * 创建XML配置文件
     */
    public boolean CreateXml()
    {
        boolean res = false;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();  
        try {
            Document doc = dbf.newDocumentBuilder().newDocument();
            //生成目录层
            Element root = doc.createElement("ZXVE");
            doc.appendChild(root);
            Element e1 = doc.createElement("Host");
            root.appendChild(e1);
            Text t = doc.createTextNode("192.168.1.120");
            e1.appendChild(t);
            Element e2 = doc.createElement("Port");
            root.appendChild(e2);
            t = doc.createTextNode("23");
            e2.appendChild(t);
            //写入文件
            FileOutputStream os = this.context.openFileOutput(this.xmlName, Context.MODE_PRIVATE);
            res = this.xml.Save(doc, os);
        } catch (Exception e) {
            e.printStackTrace();
            res = false;
        }
        return res;
    }
    
    /*
     * 读取指定配置参数的值
     * name 参数名称
     */
    public String ReadConfigString(String name)
    {
        if(this.context == null){
            System.out.println("ConfigAccess context 为 NULL!");
            return "";
        }
        
        XmlAccess xml = new XmlAccess();
        //1.读文件
        FileInputStream is= null;
        try {
            is = this.context.openFileInput(this.xmlName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        //2.转为 DOM
        Document doc = xml.LoadXml(is);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(doc == null)
            return "";
        //3.读配置参数
        Element root = doc.getDocumentElement();
        // getElementsByTagName matches at any depth below the root, and only the first match is
        // read.
        NodeList nl = root.getElementsByTagName(name);
        String res = "";
        //xml文件内没有对应域名
        if(nl.getLength() < 1){
            return res;
        }
        //判断域内是否有数据
        Node node = nl.item(0).getFirstChild();
        if(node != null)
            res = node.getNodeValue();
        return res;
    }
    /*
     * 写入指定配置参数的值
     * name 参数名称
     * value 参数值
     */
    public Boolean WriteConfigString(String name,String value)
    {
        if(this.context == null){
            System.out.println("ConfigAccess context 为 NULL!");
            return false;
        }
        
        XmlAccess xml = new XmlAccess();
        //1.读文件
        FileInputStream is= null;
        try {
            is = this.context.openFileInput(this.xmlName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        //2.转为 DOM
        Document doc = xml.LoadXml(is);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(doc == null)
            return false;
        //3.写配置参数
        Element root = doc.getDocumentElement();
        NodeList nl = root.getElementsByTagName(name);
        //如果配置域已经存在，删除此域
        if(nl.getLength() > 0){
            root.removeChild(nl.item(0));
        }
        //新建配置域
        Element nName = doc.createElement(name);
        root.appendChild(nName);
        Text nValue = doc.createTextNode(value);
        nName.appendChild(nValue);
        //4.更新文件
        FileOutputStream os = null;
        try {
            // Opening in MODE_PRIVATE truncates the file, which Save then fills with the whole
            // document.
            os = this.context.openFileOutput(this.xmlName, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // The result covers serialization and writing; errors from the later flush and close are
        // only printed.
        boolean res = xml.Save(doc, os);
        try {
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }
    
    
}
