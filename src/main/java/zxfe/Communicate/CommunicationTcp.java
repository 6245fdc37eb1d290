/*
 * Carries the app's traffic over one TCP connection: SetInfo stores host and port, SetReceive
 * stores the callback, and Start opens the socket and, only when a callback is already set,
 * launches a thread running run that hands each burst of incoming bytes to it. Write, Start, Stop
 * and the probe in isAvailable synchronize on the instance, so sending and teardown do not
 * interleave; the receive thread reads the stream without that lock. Stop clears the run flag,
 * interrupts the thread and closes the streams and socket, and Start calls Stop itself on failure,
 * so the object can be started again afterwards.
 */
package zxfe.Communicate;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/*
 * TCP通信具体实现
 */
@SuppressLint({ "ParserError", "ParserError" })
public class CommunicationTcp implements Communication,Runnable
{
    // Host name or dotted address from SetInfo; it is resolved again on every Start.
    private String host = "";
    // Stays 0, or keeps its earlier value, when SetInfo gets text that is not an integer.
    private int    port = 0;
    private Socket socket = null;
    private InputStream  in = null;
    private OutputStream out = null;
    // Must be set before Start: Start creates the receive thread only when this is non-null, and
    // run calls it without a null check.
    private ReceiveCallback callback = null;
    private Thread receiveThread = null;
    // Loop flag of run; Start sets it just before the thread starts, and Stop clears it first.
    private boolean isStart = false;
    
    @Override
    public void SetInfo(String arg0, String arg1, String arg2) 
    {
        // arg2 is not used by this transport.
        this.host = arg0;
        try{
            this.port = Integer.valueOf(arg1);
        }catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void SetReceive(ReceiveCallback callback)
    {
        this.callback = callback;
    }
    
    @Override
    public Boolean Start()
    {
        try{
            synchronized(this)
            {
                // A fresh socket on each Start, since a closed Socket cannot be connected again.
                this.socket = new Socket();
                //设置不使用延迟发送，改善交互性
                this.socket.setTcpNoDelay(true);
                this.socket.setKeepAlive(true);
                //使用特定URL(hostname)
                InetAddress ia = null;
                try{
                    ia = InetAddress.getByName(host);
                    }catch(UnknownHostException ex){
                    System.out.println("Unknown host");
                }
                String strHost = "";
                // If the lookup failed, ia is null and this line throws NullPointerException,
                // which the outer catch turns into Stop and a false result.
                byte [] bytes = ia.getAddress();
                for(int i=0;i<bytes.length;i++){
                    if(i>0)
                        strHost += ".";
                    System.out.print(bytes[i]&0xFF);
                    strHost += bytes[i]&0xFF;
                }
                System.out.println("开始连接："+strHost+":"+port);
                SocketAddress remoteAddr = new InetSocketAddress(strHost,port);
                //设置连接超时时间为5s
                this.socket.connect(remoteAddr, 5000);
                System.out.println("连接成功！");
                // 获取输入输出流
                this.in = socket.getInputStream();
                this.out = socket.getOutputStream();
                // Without a callback the connection can still send, but nothing reads incoming
                // data.
                if(callback != null){
                    isStart = true;
                    //创建数据接收线程
                    this.receiveThread = new Thread(this);
                    this.receiveThread.start();
                }
            }
        }
        catch (Exception e)
        {
            System.out.println("连接失败！");
            e.printStackTrace();
            this.Stop();
            return false;
        }
        // The result comes from isAvailable, which sends a probe over the new connection.
        return isAvailable();
    }
    
    @Override
    public void Stop()
    {
        synchronized(this){
            try 
            {
                // Cleared first so run leaves its loop; the interrupt wakes it from sleep, and
                // closing the socket ends a blocked read.
                isStart = false;
                if(this.receiveThread != null){
                    this.receiveThread.interrupt();
                    this.receiveThread = null;
                }
            }catch (SecurityException e) {
                e.printStackTrace();
                this.receiveThread = null;
            }
            
            // Each resource closes in its own try, so a failure on one does not leave the others
            // open.
            try 
            {
                if(this.in != null){
                    this.in.close();
                    this.in = null;
                }
            }catch (IOException e) {
                e.printStackTrace();
            }
            
            
            try 
            {
                if(this.out != null){
                    this.out.close();
                    this.out = null;
                }
            }catch (IOException e) {
                e.printStackTrace();
            }
            
            try 
            {
                if(this.socket != null){
                    this.socket.close();
                    this.socket = null;
                }}
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void Write(byte[] info)
    {
        synchronized(this){
            // Data is dropped silently when there is no open connection; write errors are printed,
            // not thrown, so callers get no signal of failure.
            if(this.socket != null && this.socket.isConnected() && !this.socket.isClosed())
            {
                try {
                    this.out.write(info);
                    this.out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    @Override
    public void Write(String info)
    {
        synchronized(this){
            // getBytes() encodes with the platform default charset.
            byte [] buff = info.getBytes();
            this.Write(buff);
        }
    }
    
    @Override
    public void run() {
        try 
        {
            // The loop ends when Stop clears isStart, at the end of the stream, or on any exception,
            // including the interrupt or the closed stream from Stop.
            while(isStart)
            {
                // While the socket reports that it is not connected, the loop polls every 300 ms.
                if(this.socket.isConnected())
                {
                    if(!this.socket.isInputShutdown())
                    {
                        // Waits for the first byte, then 100 ms for the rest of what is sent with
                        // it. -1 means the peer has closed the connection, which ends the loop.
                        int first = this.in.read();
                        if(first < 0)
                            break;
                        Thread.sleep(100);
                        // Example: one byte is read, and after the pause 9 more are buffered, so
                        // size is 10 and the inner loop fills positions 1 to 9.
                        int size = this.in.available() + 1;
                        byte [] buff = new byte[size];
                        buff[0] = (byte)first;
                        int count = 1;
                        while(count < size)
                            count += this.in.read(buff, count, size-count);
                        // Runs on the receive thread, not on the thread that called Start.
                        this.callback.Receive(buff);
                    }
                }
                else{
                    Thread.sleep(300);
                }
            }
        }catch (Exception ex) {
            // Any exception ends the thread; the socket stays open until Stop is called.
            ex.printStackTrace();
        }
        
    }
    
    @Override
    public boolean isAvailable() {
        try 
        {
            synchronized(this)
            {
                //发送测试指令
                if(this.socket != null && this.socket.isConnected() && !this.socket.isClosed())
                {
                    // Each check writes these three bytes to the peer, so the device on the other
                    // side receives them on every Start and every isAvailable call.
                    this.out.write("???".getBytes());
                    return true;
                }
            }
        }catch (SocketException ex) {
            // On a broken pipe this reconnects through Stop and Start and reports Start's result.
            if("Broken pipe".equals(ex.getMessage())){
                this.Stop();
                return this.Start();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Reached when the socket is missing, unconnected or closed, or on any other failure: the
        // connection is torn down before false is returned.
        this.Stop();
        return false;
    }

}
