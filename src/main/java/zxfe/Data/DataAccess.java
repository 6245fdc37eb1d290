/*
 * Keeps the app's device, appliance, infrared command, scene and house lists in one private XML
 * file whose ZXVE root holds one section element per list, each with row elements whose attributes
 * carry the bean fields. SetContext must run first; it records the file name and creates the file
 * with an empty root when it is missing. Readers go through GetDocment, which loads the file once
 * and reuses the tree, and turn each row back into a bean. Each set method loads a fresh tree with
 * getDoc, replaces its whole section, and writes the file with saveDoc, which also drops the
 * cached tree so later reads see the new contents.
 */
package zxfe.Data;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import zxfe.Bean.CtrlTypeEnum;
import zxfe.Bean.DevInfoBean;
import zxfe.Bean.DevInfoComparator;
import zxfe.Bean.HouseInfoBean;
import zxfe.Bean.HouseInfoComparator;
import zxfe.Bean.IROrderBean;
import zxfe.Bean.JDInfoBean;
import zxfe.Bean.JDInfoComparator;
import zxfe.Bean.SceneDetailBean;
import zxfe.Bean.SceneInfoBean;
import zxfe.Bean.SceneInfoComparator;

public class DataAccess
{
	 	/**
	 	 * Android context used to open the private file for reading and writing; while it is null,
	 	 * GetDocment and getDoc return null.
	 	 */
	 	private Context   context   = null;
	    /**
	     * Name of the file inside the app's private storage; every load and save uses it.
	     */
	    private String    xmlName   = null; 	
		/**
		 * Helper that parses a stream into a Document and writes a Document to a stream; a new one
		 * is made on each SetContext call.
		 */
		private XmlAccess xml       = null;
		/**
		 * Tree cached by GetDocment for the read methods and Clear; null until the first read and
		 * again after every saveDoc that manages to open the file.
		 */
		private Document  docInstance = null;
		
		/**
		 * Must be called before any other method. Until then, readers return empty lists
		 * (getScenes returns only its "all" entry) and writers return false for a non-empty list.
		 * The stream opened here only tests whether the file exists, and is closed again. If the
		 * file is missing, a document with only an empty ZXVE root is written.
		 */
		public void SetContext(Context _context,String _xmlName)
		{
			context   = _context;
			xmlName   = _xmlName;
			
			xml = new XmlAccess();
			
			//try open
			FileInputStream in = null;
			// Only FileNotFoundException leads to creating the file; any other I/O error while
			// closing is printed and the existing file is kept as it is.
			try {
				in = _context.openFileInput(_xmlName);
				in.close();
			} catch (FileNotFoundException e) {
				if( CreateXml() )
				{
					System.out.println(_xmlName+" 不存在，已重新创建！");
				}
				else
				{
					System.out.println(_xmlName+" 不存在，重新创建失败！");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
		
		/**
		 * Builds a document holding only the empty ZXVE root and writes it over the file in
		 * private mode; returns what XmlAccess.Save reports, or false if building or opening
		 * throws.
		 */
		private boolean CreateXml()
		{
			boolean bHas = false;
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();  
			Document  doc = null;
			FileOutputStream out;
			try 
			{
		    	DocumentBuilder builder = factory.newDocumentBuilder();  
		    	doc = builder.newDocument();  
		    	Element root = doc.createElement("ZXVE");                    
		    	doc.appendChild(root); 
		        out = context.openFileOutput(xmlName, Context.MODE_PRIVATE);
		        bHas = xml.Save(doc, out);
			}catch (Exception e) 
			{
				e.printStackTrace(); 
			}  				
			return bHas;
		}
		
		/**
		 * Returns the cached tree or loads it from the file; gives null when the context is
		 * missing, the file cannot be opened, or LoadXml returns null, and in those cases nothing
		 * is cached, so the next call tries again.
		 */
		private Document GetDocment()
		{
			Document doc = null;
			// Once loaded, this tree is reused by every reader and by Clear. The set methods load
			// their own copy through getDoc and save that; saveDoc drops this cached tree, so the
			// next read loads the saved file.
			if( docInstance != null )
			{
				doc = docInstance;
			}else{
				if( context == null ){
					System.out.println("DataAccess context 为 NULL!");
				}
				else {
					FileInputStream in = null;
					try {
						in = context.openFileInput(xmlName);
					} catch (Exception e) {
						e.printStackTrace();
						return doc;
					}	
					docInstance = xml.LoadXml(in);
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					if( docInstance != null )
						doc = docInstance;
				}				
			}
			return doc;
		}
		
		//-------------------------Devices---------------------------
		public ArrayList<DevInfoBean> GetDevices()
		{						
			// Turns each row of the first DevInfo section into a DevInfoBean, sorted by
			// DevInfoComparator, or gives an empty list when there is no document or section. Each
			// element row must carry devid, DevMac, DevVir, DevName, DevType, CtrlType and IsUsed,
			// numeric where parsed: a missing attribute throws NullPointerException and a
			// non-numeric one NumberFormatException.
			DevInfoBean       dev  = null;
			ArrayList<DevInfoBean> list = new ArrayList<DevInfoBean>();
			
			Document doc = GetDocment();
			if( doc != null )
			{
				NodeList nodes = doc.getDocumentElement().getElementsByTagName("DevInfo");//DevInfo
				if( nodes.getLength() >= 1  )
				{					
					NodeList rows = nodes.item(0).getChildNodes();
					// The child list also holds whitespace text nodes; those have no attribute map
					// and are skipped by the null check below.
					for( int i = 0; i < rows.getLength(); ++i  )
						{
							Node row = rows.item(i);
							if( row == null )
								continue;
							NamedNodeMap map = row.getAttributes();
							if( map == null )
								continue;
							
							dev = new DevInfoBean();
							String tmp = map.getNamedItem("devid").getNodeValue();//id 
							dev.setId(Integer.valueOf(tmp));
							
							tmp = map.getNamedItem("DevMac").getNodeValue();//mac 
							dev.setMac(tmp);
							
							tmp = map.getNamedItem("DevVir").getNodeValue();//vir 
							dev.setVir(tmp);
							
							tmp = map.getNamedItem("DevName").getNodeValue();//name
							dev.setName(tmp);		
							System.out.println(tmp);
							int nDevType = Integer.valueOf(map.getNamedItem("DevType").getNodeValue());//type 
							dev.setDevType(nDevType);
							tmp = map.getNamedItem("CtrlType").getNodeValue();//type 
							dev.setCtrlType(tmp);
							
							// The IsUsed attribute carries the channel number; SetDevices writes
							// getChannel back into it.
							dev.setChannel( Integer.valueOf( map.getNamedItem("IsUsed").getNodeValue() ) );//IsUsed
							
							// Smoke, gas and one-key alarm devices start in the true state and
							// every other type starts false; the state itself is not stored in the
							// file.
							switch(dev.getDevType())
							{
								case SecuritySmoke:
								case SecurityGas:
								case SecurityOneKeyAlarm:
									dev.setState(true);
									break;
								default:
									dev.setState(false);
							}
							list.add(dev);
						}
					
					list.trimToSize();

					DevInfoComparator comparator = new DevInfoComparator();
					Collections.sort(list, comparator);
				}				
			}		
			return list;
		}
		
		//set设备信息
		public boolean SetDevices( ArrayList<DevInfoBean> list  )
		{
			// An empty list returns true and leaves the file untouched; otherwise the whole
			// DevInfo section is rebuilt from the list, so devices absent from it disappear from
			// the file. Returns false when the file cannot be loaded or saved.
			boolean bHas = true;
			
			if( list.size() >= 1  )
			{
				// getDoc parses a fresh copy of the file, so the tree edited here is separate from
				// the one the read methods cache.
				Document doc = getDoc();
				if( doc != null )
				{
					Element root = doc.getDocumentElement();
					
					// getElementsByTagName searches the whole tree in document order; only the
					// first match is removed, and the rebuilt section is appended as the root's
					// last child.
					NodeList nl = root.getElementsByTagName( "DevInfo" );
					if( nl.getLength() > 0 )
					{
						root.removeChild(  nl.item(0) );
					}					
					
					Element devInfo = doc.createElement("DevInfo");                    
					root.appendChild(devInfo); 
					
					for( int i = 0; i < list.size(); ++i )
					{
						DevInfoBean dev = list.get(i);
						
						Element row = doc.createElement("row");                    
						devInfo.appendChild(row); 
						
						Attr attr = doc.createAttribute("devid");                    
						attr.setValue( String.valueOf( dev.getId()  ) );                    
						row.setAttributeNode(attr);        
						
						attr = doc.createAttribute("DevMac");                    
						attr.setValue( dev.getMac() );   
						row.setAttributeNode(attr);   
						
						attr = doc.createAttribute("DevVir");                    
						attr.setValue( dev.getVir() );   
						row.setAttributeNode(attr);   
						
						attr = doc.createAttribute("DevName");                    
						attr.setValue( dev.getName() );                     
						row.setAttributeNode(attr);           

						// RoomId is always written empty and IsZhuanFa always 0; GetDevices reads
						// neither.
						attr = doc.createAttribute("RoomId");                    
						attr.setValue( "" );                     
						row.setAttributeNode(attr); 
						
						attr = doc.createAttribute("DevType");                    
						// DevType is stored in its integer form, which GetDevices parses back with
						// Integer.valueOf.
						int devType = dev.getDevType_Int();
						attr.setValue(String.valueOf( devType ));
						row.setAttributeNode(attr);   
						
						attr = doc.createAttribute("CtrlType");                    
						String sCtrlType = dev.getCtrlType_String();
						attr.setValue(sCtrlType);   
						row.setAttributeNode(attr);   	
						
						attr = doc.createAttribute("IsUsed");                    
						attr.setValue( String.valueOf( dev.getChannel()  ) );                    
						row.setAttributeNode(attr);  
						
						attr = doc.createAttribute("IsZhuanFa");                    
						attr.setValue( "0"  );                    
						row.setAttributeNode(attr);  						
						
					}
					
					// saveDoc replaces the file and drops the cached tree so the next GetDevices
					// call reloads it.
					bHas = saveDoc( doc );			
				}//end if doc != null
				else{
					bHas = false;
				}
			}
			return bHas;
		}
		
		/**
		 * Rebuilds the IrTable section from orders of all appliances together; rows are told apart
		 * only by their JdId attribute, so the list must hold every appliance's orders or the
		 * left-out ones are lost. An empty list returns true and writes nothing.
		 */
		public boolean SetIROrder( ArrayList<IROrderBean> list )
		{
			boolean bHas = true;
			
			if( list.size() >= 1  )
			{
				Document doc = getDoc();
				if( doc != null )
				{
					Element root = doc.getDocumentElement();
					
					NodeList nl = root.getElementsByTagName( "IrTable" );
					if( nl.getLength() > 0 )
					{
						root.removeChild(  nl.item(0) );
					}					
					
					Element devInfo = doc.createElement("IrTable");                    
					root.appendChild(devInfo); 
					
					for( int i = 0; i < list.size(); ++i )
					{
						IROrderBean order = list.get(i);
						
						Element row = doc.createElement("row");                    
						devInfo.appendChild(row); 
						
						Attr attr = doc.createAttribute("AutoId");                    
						attr.setValue( String.valueOf( order.getId()  ) );                    
						row.setAttributeNode(attr);        
						
						attr = doc.createAttribute("ActionId");                    
						attr.setValue( String.valueOf(order.getAction())  );                    
						row.setAttributeNode(attr);        
						
						attr = doc.createAttribute("IrName");                    
						attr.setValue( order.getName() );                    
						row.setAttributeNode(attr);   								
						
						// IrCode is always written empty, so getIROrderList returns an empty code
						// for every order saved here.
						attr = doc.createAttribute("IrCode");                    
						attr.setValue( "" );                    
						row.setAttributeNode(attr);   			
						
						attr = doc.createAttribute("JdId");                    
						attr.setValue( String.valueOf( order.getJdID() ) );                    
						row.setAttributeNode(attr);   										
					}
					
					bHas = saveDoc( doc );			
				}//end if doc != null
				else{
					bHas = false;
				}
			}
			return bHas;
		}
		
		/**
		 * Rebuilds the JiaDianInfo section from the appliance list; an empty list returns true and
		 * writes nothing, and a load or save failure returns false.
		 */
		public boolean setJDInfo( ArrayList<JDInfoBean> list  )
		{
			boolean bHas = true;
			
			if( list.size() >= 1  )
			{
				Document doc = getDoc();
				if( doc != null )
				{
					Element root = doc.getDocumentElement();
					
					NodeList nl = root.getElementsByTagName( "JiaDianInfo" );
					if( nl.getLength() > 0 )
					{
						root.removeChild(  nl.item(0) );
					}					
					
					Element devInfo = doc.createElement("JiaDianInfo");                    
					root.appendChild(devInfo); 
					
					for( int i = 0; i < list.size(); ++i )
					{
						JDInfoBean jd = list.get(i);
						
						Element row = doc.createElement("row");                    
						devInfo.appendChild(row); 
						
						Attr attr = doc.createAttribute("JdId");                    
						attr.setValue( String.valueOf( jd.getId()  ) );                    
						row.setAttributeNode(attr);        
						
						attr = doc.createAttribute("JdName");                    
						attr.setValue( jd.getName() );   
						row.setAttributeNode(attr);   
						
						attr = doc.createAttribute("RoomId");                    
						attr.setValue( String.valueOf( jd.getRoomId() ) );   
						row.setAttributeNode(attr);   
						
						attr = doc.createAttribute("JdType");                    
						attr.setValue( String.valueOf(jd.getDevType_String())  );                     
						row.setAttributeNode(attr);           

						
						// CtrlType is written here but getJdInfo does not read it back.
						attr = doc.createAttribute("CtrlType");                    
						attr.setValue(String.valueOf( jd.getCtrlType_String() ) );                     
						row.setAttributeNode(attr);
						
						// IrMateId is written with the appliance's own id
						attr = doc.createAttribute("IrMateId");                    
						attr.setValue(String.valueOf( jd.getId() ));
						row.setAttributeNode(attr);  						
					}
					
					bHas = saveDoc( doc );			
				}//end if doc != null
				else{
					bHas = false;
				}
			}
			return bHas;
		}
		
		
		/**
		 * Rebuilds the SceneDetail section with one row per scene step; no method in this class
		 * reads that section back.
		 */
		public boolean setSceneDetail( ArrayList<SceneDetailBean> list  )
		{
			boolean bHas = true;
			
			if( list.size() >= 1  )
			{
				Document doc = getDoc();
				if( doc != null )
				{
					Element root = doc.getDocumentElement();
					
					NodeList nl = root.getElementsByTagName( "SceneDetail" );
					if( nl.getLength() > 0 )
					{
						root.removeChild(  nl.item(0) );
					}					
					
					Element devInfo = doc.createElement("SceneDetail");                    
					root.appendChild(devInfo); 
					
					for( int i = 0; i < list.size(); ++i )
					{
						SceneDetailBean obj = list.get(i);
						
						Element row = doc.createElement("row");                    
						devInfo.appendChild(row); 
						
						Attr attr = doc.createAttribute("AutoId");                    
						attr.setValue( String.valueOf( obj.getId()  ) );                    
						row.setAttributeNode(attr);        
						
						// The DevMac attribute receives the step's getAction value.
						attr = doc.createAttribute("DevMac");                    
						attr.setValue( String.valueOf( obj.getAction() ) );   
						row.setAttributeNode(attr);   
						
						attr = doc.createAttribute("SceneId");                    
						attr.setValue( String.valueOf(obj.getSceneid())  );                     
						row.setAttributeNode(attr);           

						
						attr = doc.createAttribute("devid");                    
						attr.setValue(String.valueOf( obj.getDevid() ) );                     
						row.setAttributeNode(attr);
						
						attr = doc.createAttribute("RepeatCount");  
						attr.setValue(String.valueOf( obj.getRepeatcount() ) );  
						row.setAttributeNode(attr);
						
						attr = doc.createAttribute("DevType");  
						attr.setValue(String.valueOf( obj.getDevType_Int() ) );  
						row.setAttributeNode(attr);
					}
					
					bHas = saveDoc( doc );			
				}//end if doc != null
				else{
					bHas = false;
				}
			}
			return bHas;
		}
		
		
		/**
		 * Rebuilds the SceneInfo section, skipping the entry with id 1000 that getScenes adds
		 * itself, so reading and then saving the same list does not store it. A list holding only
		 * such entries still passes the size check and leaves an empty section.
		 */
		public boolean setSceneInfo( ArrayList<SceneInfoBean> list  )
		{
			boolean bHas = true;
			
			if( list.size() >= 1  )
			{
				Document doc = getDoc();
				if( doc != null )
				{
					Element root = doc.getDocumentElement();
					
					NodeList nl = root.getElementsByTagName( "SceneInfo" );
					if( nl.getLength() > 0 )
					{
						root.removeChild(  nl.item(0) );
					}					
					
					Element devInfo = doc.createElement("SceneInfo");                    
					root.appendChild(devInfo); 
					
					for( int i = 0; i < list.size(); ++i )
					{
						SceneInfoBean obj = list.get(i);
						if(obj.getId() == 1000)// 全部
						{
							continue;
						}
						
						Element row = doc.createElement("row");                    
						devInfo.appendChild(row); 
						
						Attr attr = doc.createAttribute("SceneId");                    
						attr.setValue( String.valueOf( obj.getId()  ) );                    
						row.setAttributeNode(attr);        
						
						attr = doc.createAttribute("SceneName");                    
						attr.setValue( obj.getName() );   
						row.setAttributeNode(attr);   
						
						// ChildInfo is written empty, so a child value read by getScenes is lost
						// once the list is saved here and read again.
						attr = doc.createAttribute("ChildInfo");                    
						attr.setValue( "" );   
						row.setAttributeNode(attr);   
						
						// CtrlType is written in its integer form, but getScenes ignores it and
						// sets ZIGBEE on every scene.
						attr = doc.createAttribute("CtrlType");                    
						attr.setValue( String.valueOf(obj.getCtrlType_Int())  );                     
						row.setAttributeNode(attr);           

						
		
					}
					
					bHas = saveDoc( doc );			
				}//end if doc != null
				else{
					bHas = false;
				}
			}
			return bHas;
		}

		
		/**
		 * Parses the file anew on each call without touching docInstance; returns null when there
		 * is no context or the file is missing, otherwise whatever LoadXml returns.
		 */
		private Document getDoc()
		{
			Document doc = null;
		
			if( context == null ){
				System.out.println("ConfigAccess context 为 NULL!");
			}
			else {
				FileInputStream in = null;
				try {
					in = context.openFileInput(xmlName);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return doc;
				}	
				doc = xml.LoadXml(in);
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}									
			}				
			return doc;
		}

		
		/**
		 * Opens the file in private mode, which replaces its contents, and writes the tree through
		 * XmlAccess.Save. If the file cannot be opened it returns false at once and the cached
		 * tree is kept.
		 */
		private boolean saveDoc( Document doc )
		{
			 boolean bRes = false;
			 FileOutputStream out = null;
    		    try {
    				out = context.openFileOutput(xmlName, Context.MODE_PRIVATE);
    			} catch (FileNotFoundException e) {
    				e.printStackTrace();
    				return bRes;
    			}
    			bRes = xml.Save(doc, out);
    			// Dropping the cache after writing makes the next GetDocment call load the new
    			// file instead of the stale tree.
    			docInstance = null;
    			try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
    			return bRes;
		}
		
		//获取Scene 信息
		public ArrayList<SceneInfoBean> getScenes()
		{
			// Starts with the fixed entry with id 1000, built before the file is read, so an empty
			// or unreadable file yields a one-element list. The file's scenes are appended, and
			// the whole list, fixed entry included, is sorted by SceneInfoComparator only when a
			// SceneInfo section exists.
			ArrayList<SceneInfoBean> list = new ArrayList<SceneInfoBean>();
			
			SceneInfoBean allCtrl = new SceneInfoBean();
			allCtrl.setId(1000);
			allCtrl.setName("全部");
			allCtrl.setCtrlType(CtrlTypeEnum.ZIGBEE);
			list.add(allCtrl);
			list.trimToSize();
			
			 
			SceneInfoBean scene = null;
			
			Document doc = GetDocment();
			if( doc != null )
			{
				NodeList nodes = doc.getDocumentElement().getElementsByTagName("SceneInfo");
				if( nodes.getLength() >= 1  )
				{					
					NodeList rows = nodes.item(0).getChildNodes();
					for( int i = 0; i < rows.getLength(); ++i  )
						{
							Node row = rows.item(i);
							if( row == null )
								continue;
							NamedNodeMap map = row.getAttributes();
							if( map == null )
								continue;
							
							scene = new SceneInfoBean();
							String tmp = map.getNamedItem("SceneId").getNodeValue();//id 
							scene.setId(Integer.valueOf(tmp));
							
							tmp = map.getNamedItem("SceneName").getNodeValue();//name
							scene.setName(tmp);
							
							// Each row needs SceneId, SceneName and ChildInfo; a missing attribute
							// throws NullPointerException.
							tmp = map.getNamedItem("ChildInfo").getNodeValue();
							scene.setChildInfo(tmp);
							
							scene.setCtrlType(CtrlTypeEnum.ZIGBEE);							
							list.add(scene);
						}
					list.trimToSize();	
					
					SceneInfoComparator comparator = new SceneInfoComparator();
					Collections.sort(list, comparator);
				}				
			}	
			return list;
		}
		
		//获取JDInfo 信息
		public ArrayList<JDInfoBean> getJdInfo()
		{
			// Reads each JiaDianInfo row into a JDInfoBean sorted by JDInfoComparator; JdId,
			// JdName, RoomId, JdType and IrMateId must all be present, and the numeric ones
			// parseable.
			ArrayList<JDInfoBean> list = new ArrayList<JDInfoBean>();			
			JDInfoBean jd = null;
			
			Document doc = GetDocment();
			if( doc != null )
			{
				NodeList nodes = doc.getDocumentElement().getElementsByTagName("JiaDianInfo");
				if( nodes.getLength() >= 1  )
				{					
					NodeList rows = nodes.item(0).getChildNodes();
					for( int i = 0; i < rows.getLength(); ++i  )
						{
							Node row = rows.item(i);
							if( row == null )
								continue;
							NamedNodeMap map = row.getAttributes();
							if( map == null )
								continue;
							
							jd = new JDInfoBean();
							String tmp = map.getNamedItem("JdId").getNodeValue();//id 
							jd.setId( Integer.valueOf(tmp) );
							
							tmp = map.getNamedItem("JdName").getNodeValue();//name
							jd.setName(tmp);
							
							jd.setRoomId( Integer.valueOf( map.getNamedItem("RoomId").getNodeValue() ) );
							
							tmp = map.getNamedItem("JdType").getNodeValue();//type
							jd.setDevType(tmp);
							
							
							// IrMateId becomes the IR partner; rows saved by setJDInfo hold the
							// appliance's own id there.
							jd.setIrPartner( Integer.valueOf( map.getNamedItem("IrMateId").getNodeValue() ) );
												
							list.add(jd);
						}
					list.trimToSize();		
					
					JDInfoComparator comparator = new JDInfoComparator();
					Collections.sort(list, comparator);
				}				
			}	
			
			return list;
		}

		
		//根据jd_id 获取ir设置
		public ArrayList<IROrderBean> getIROrderList( int id )
		{
			// Scans every IrTable row and keeps those whose JdId equals id, in file order and
			// unsorted. Example: rows with JdId 3, 5, 3 and id 3 give the first and third rows.
			// JdId is parsed before the filter, so every row needs a numeric JdId even when it is
			// not wanted.
			ArrayList<IROrderBean> list = new ArrayList<IROrderBean>();			
			IROrderBean order = null;
			
			Document doc = GetDocment();
			if( doc != null )
			{
				NodeList nodes = doc.getDocumentElement().getElementsByTagName("IrTable");
				if( nodes.getLength() >= 1  )
				{					
					NodeList rows = nodes.item(0).getChildNodes();
					for( int i = 0; i < rows.getLength(); ++i  )
						{
							Node row = rows.item(i);
							if( row == null )
								continue;
							NamedNodeMap map = row.getAttributes();
							if( map == null )
								continue;
							
							String tmp = map.getNamedItem("JdId").getNodeValue();//id 
							int jdid = Integer.valueOf(tmp); 
							if(jdid != id)
							{
								continue;
							}
							
							order = new IROrderBean();
							order.setId( Integer.valueOf( map.getNamedItem("AutoId").getNodeValue() ) );
							order.setAction( Integer.valueOf( map.getNamedItem("ActionId").getNodeValue() ) );
							
							tmp = map.getNamedItem("IrName").getNodeValue();
							order.setName(tmp);
							
							tmp = map.getNamedItem("IrCode").getNodeValue();
							order.setCode(tmp);
							order.setJdID(jdid);
							
							list.add(order);
						}				
				}				
			}	
			return list;
		}	
		
		//清除所有信息
		public boolean Clear()
		{
			// Empties the root of the cached tree and saves it, leaving only the root element in
			// the file; returns false when no document can be loaded.
			Document doc = GetDocment();
			if( doc != null )
			{
				Element root = doc.getDocumentElement();
				
				NodeList nl = root.getChildNodes();
				// The child list is live and shrinks on each removal, so walking from the last
				// index down keeps every remaining index valid, while walking upward would skip
				// every other node.
				for( int i = nl.getLength() -1 ; i >= 0; --i  )
				{
					root.removeChild(  nl.item(i) );
				}	
			
				return saveDoc( doc );
			}
			
			return false;
			
		}
		
		
		/**
		 * Rebuilds the HouseList section with one HouseName row per house; an empty list returns
		 * true without writing, and a load or save failure returns false.
		 */
		public boolean setHouseInfo( ArrayList<HouseInfoBean> list  )
		{
			boolean bHas = true;
			
			if( list.size() >= 1  )
			{
				Document doc = getDoc();
				if( doc != null )
				{
					Element root = doc.getDocumentElement();
					
					NodeList nl = root.getElementsByTagName( "HouseList" );
					if( nl.getLength() > 0 )
					{
						root.removeChild(  nl.item(0) );
					}					
					
					Element houseInfo = doc.createElement("HouseList");                    
					root.appendChild(houseInfo); 
					
					for( int i = 0; i < list.size(); ++i )
					{
						HouseInfoBean obj = list.get(i);
						

						Element row = doc.createElement("row");                    
						houseInfo.appendChild(row); 
						
						Attr attr = doc.createAttribute("HouseName");                    
						attr.setValue( obj.getName()  );                    
						row.setAttributeNode(attr);        
						

					}
					
					bHas = saveDoc( doc );			
				}//end if doc != null
				else{
					bHas = false;
				}
			}
			return bHas;
		}
		
		//-------------------------Houses---------------------------
		public ArrayList<HouseInfoBean> GetHouses()
		{						
			// Reads each HouseList row's HouseName into a HouseInfoBean and sorts them with
			// HouseInfoComparator; an absent section or document gives an empty list.
			HouseInfoBean       dev  = null;
			ArrayList<HouseInfoBean> list = new ArrayList<HouseInfoBean>();
			
			Document doc = GetDocment();
			if( doc != null )
			{
				NodeList nodes = doc.getDocumentElement().getElementsByTagName("HouseList");
				if( nodes.getLength() >= 1  )
				{					
					NodeList rows = nodes.item(0).getChildNodes();
					for( int i = 0; i < rows.getLength(); ++i  )
						{
							Node row = rows.item(i);
							if( row == null )
								continue;
							NamedNodeMap map = row.getAttributes();
							if( map == null )
								continue;
							
							dev = new HouseInfoBean();								
							String tmp = map.getNamedItem("HouseName").getNodeValue();//name
							dev.setName(tmp);											
							list.add(dev);
						}
					
					list.trimToSize();

					HouseInfoComparator comparator = new HouseInfoComparator();
					Collections.sort(list, comparator);
				}				
			}		
			return list;
		}

}
