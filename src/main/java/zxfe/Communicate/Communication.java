package zxfe.Communicate;

/*
 * 具体通信实现方法接口 
 */
public interface Communication 
{
    /*
     * 设置通信参数
     * arg0-host ip地址或通信端口设备
     * arg1-port 端口号或通信波特率
     * arg2-extra 其他参数,选填
     */
    public void SetInfo(String arg0, String arg1, String arg2);
    /*
     * 注册接收数据回调
     */
    public void SetReceive(ReceiveCallback callback);
    
    /*
     * 开始服务
     */
    public Boolean Start();
    
    /*
     * 停止服务
     */
    public void Stop();
    
    /*
     * 串口可用否
     */
    public boolean isAvailable();
    
    /*
     * 发送程序字符串数据
     */
    public void Write(String info);
    
    /*
     * 发送二进制数据
     */
    public void Write(byte[] info);
    
}
