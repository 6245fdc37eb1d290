/*
 * Turns downloaded table rows into bean lists and stores them through DataAccess on the file
 * zxve.xml. Each StoreTable method splits every row on '|', maps fixed field positions to bean
 * setters and hands the finished list to DataAccess. Three of the returned lists are then sorted
 * with their matching comparators. Download only sends a fixed command string over the given
 * connection.
 */
package zxfe.Data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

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
import zxfe.Communicate.Communication;

/*
 * 数据管理操作类
 */
public class DataManage 
{
    /**
     * Does nothing when comm is null; otherwise it writes the command as text, and no reply is
     * awaited here.
     */
    public void Download(Communication comm)
    {
        if(comm != null)
        {
            String cmd = "1$00$01$$";
            comm.Write(cmd);
        }
    }
    public void Backup(){
        
    }
    
    public void Restore(){
        
    }
    
    /**
     * The result is whatever DataAccess.Clear reports for the store named zxve.xml.
     */
    public boolean Clear(Context context)
    {
        DataAccess data = new DataAccess();
        data.SetContext(context,"zxve.xml");
        return data.Clear();
    }
    
    public ArrayList<DevInfoBean> StoreTable_DevInfo(ArrayList<String> list,Context context)
    {
        ArrayList<DevInfoBean> devList = new ArrayList<DevInfoBean>();
        for(int i=0;i<list.size();i++){
            // split takes a regex, so the bar is escaped; unescaped, it would split between every
            // character. split also drops trailing empty fields, so a row ending in empty fields
            // yields a shorter array.
            String [] map = list.get(i).split("\\|");
            DevInfoBean dev = new DevInfoBean();
            // Positions: 0 id, 1 mac, 2 vir, 3 name, 5 device type, 6 control type, 7 channel;
            // field 4 is skipped. A non-numeric id, type or channel throws NumberFormatException
            // out of the method before anything is saved.
            dev.setId(Integer.valueOf(map[0]));
            dev.setMac(map[1]);
            dev.setVir(map[2]);
            dev.setName(map[3]);
            int nDevType = Integer.valueOf(map[5]);
            dev.setDevType(nDevType);
            dev.setCtrlType(map[6]);
            dev.setChannel(Integer.valueOf(map[7]));
            devList.add(dev);
        }
        devList.trimToSize();
        //保存到数据库
        DataAccess data = new DataAccess();
        data.SetContext(context,"zxve.xml");
        // The list is handed over before sorting, in row order; the sort below changes only the
        // order of the returned list.
        data.SetDevices(devList);
        System.out.println("保存 DevInfo 表！");
        DevInfoComparator dc=new DevInfoComparator(); 
        Collections.sort(devList,dc);
        return devList;
    }
    
    public ArrayList<IROrderBean> StoreTable_IrTable(ArrayList<String> list,Context context)
    {
        ArrayList<IROrderBean> orderList = new ArrayList<IROrderBean>();
        for(int i=0;i<list.size();i++){
            IROrderBean order = new IROrderBean();
            String[] map = list.get(i).split("\\|");
            order.setId(Integer.valueOf(map[0]));
            order.setAction(Integer.valueOf(map[1]));
            order.setName(map[2]);
            // Field 3 is skipped and the code is stored empty; fields 0, 1 and 4 must be integers.
            order.setCode("");
            order.setJdID(Integer.valueOf(map[4]));
            orderList.add(order);
        }
        orderList.trimToSize();
        //保存到数据库
        DataAccess data = new DataAccess();
        data.SetContext(context,"zxve.xml");
        data.SetIROrder(orderList);
        System.out.println("保存 IrTable 表！");
        return orderList;
    }
    
    public ArrayList<JDInfoBean> StoreTable_JiaDianInfo(ArrayList<String> list,Context context)
    {
        ArrayList<JDInfoBean> jdList = new ArrayList<JDInfoBean>();
        for(int i=0;i<list.size();i++){
            JDInfoBean jd = new JDInfoBean();
            String [] map = list.get(i).split("\\|");
            jd.setId(Integer.valueOf(map[0]));
            jd.setName(map[1]);
            jd.setRoomId(Integer.valueOf(map[2]));
            jd.setDevType(map[3]);
            jd.setCtrlType(map[4]);
            // The sixth field, the IR partner, is optional: for rows with five fields,
            // setIrPartner is not called.
            if(map.length > 5)
                jd.setIrPartner(Integer.valueOf(map[5]));
            jdList.add(jd);
        }
        jdList.trimToSize();
        //保存到数据库
        DataAccess data = new DataAccess();
        data.SetContext(context,"zxve.xml");
        data.setJDInfo(jdList);
        System.out.println("保存 JiaDianInfo 表！");
        JDInfoComparator jc=new JDInfoComparator(); 
        Collections.sort(jdList,jc);
        return jdList;
    }
    
    public ArrayList<SceneDetailBean> StoreTable_SceneDetail(ArrayList<String> list,Context context)
    {
        ArrayList<SceneDetailBean> sdList = new ArrayList<SceneDetailBean>();
        for(int i=0;i<list.size();i++){
            SceneDetailBean sd = new SceneDetailBean();
            String [] map = list.get(i).split("\\|");
            // All six fields are integers: id, action, scene id, device id, repeat count and
            // device type.
            sd.setId(Integer.valueOf(map[0]));
            sd.setAction(Integer.valueOf(map[1]));
            sd.setSceneid(Integer.valueOf(map[2]));
            sd.setDevid(Integer.valueOf(map[3]));
            sd.setRepeatcount(Integer.valueOf(map[4]));
            sd.setDevType(Integer.valueOf(map[5]));
            sdList.add(sd);
        }
        sdList.trimToSize();
        //保存到数据库
        DataAccess data = new DataAccess();
        data.SetContext(context,"zxve.xml");
        data.setSceneDetail(sdList);
        System.out.println("保存 SceneDetail 表！");
        return sdList;
    }
    
    public ArrayList<SceneInfoBean> StoreTable_SceneInfo(ArrayList<String> list,Context context)
    {
        ArrayList<SceneInfoBean> sceneList = new ArrayList<SceneInfoBean>();
        
        //"全部"场景，控制所有设备
        SceneInfoBean allCtrl = new SceneInfoBean();
        allCtrl.setId(1000);
        allCtrl.setName("全部");
        allCtrl.setCtrlType(CtrlTypeEnum.ZIGBEE);
        sceneList.add(allCtrl);
        
        for(int i=0;i<list.size();i++){
            SceneInfoBean scene = new SceneInfoBean();
            String [] map = list.get(i).split("\\|");
            System.out.println("String[] map = list.get(i)"+list.get(i));
            scene.setId(Integer.valueOf(map[0]));
            scene.setName(map[1]);
            // Field 2 goes to setChildInfo as raw text, unparsed.
            scene.setChildInfo(map[2]);
            scene.setCtrlType(map[3]);
            sceneList.add(scene);
        }
        sceneList.trimToSize();
        //保存到数据库
        DataAccess data = new DataAccess();
        data.SetContext(context,"zxve.xml");
        data.setSceneInfo(sceneList);
        System.out.println("保存 SceneInfo 表！");
        SceneInfoComparator sc=new SceneInfoComparator(); 
        Collections.sort(sceneList,sc);
        return sceneList;
    }
    
    public void StoreTable_TimerCtrl(ArrayList<String> list)
    {
        
    }
    
    public void StoreTable_SafeLianDong(ArrayList<String> list)
    {
        
    }
    
    public void StoreTable_HouseList(ArrayList<String> list,Context context)
    {
        ArrayList<HouseInfoBean> houseList = new ArrayList<HouseInfoBean>();
        for(int i=0;i<list.size();i++){
            HouseInfoBean house = new HouseInfoBean();
            String [] map = list.get(i).split("\\|");
            // Only the first field of each row, the house name, is used.
            String houseName = map[0];
            house.setName(houseName);
            System.out.println("House--------------------:"+houseName);
            houseList.add(house);
        }
        houseList.trimToSize();
        //保存到数据库
        DataAccess data = new DataAccess();
        data.SetContext(context,"zxve.xml");
        data.setHouseInfo(houseList);
        System.out.println("保存 HouseInfo 表！");
        HouseInfoComparator hc=new HouseInfoComparator(); 
        Collections.sort(houseList,hc);
    }

}
