/*
 * Serial-port counterpart of the TCP channel under the Communication contract; every method body
 * is empty except isAvailable, which reports false, and Start, which returns null instead of TRUE
 * or FALSE.
 */
package zxfe.Communicate;

/*
 * 串口通信具体实现
 */
public class CommunicationCom implements Communication,Runnable
{
    //TODO: 串口通信未实现!
    @Override
    public void Write(String info) {
        
    }

    @Override
    public void Write(byte[] info) {
        
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void run() {
        
    }

    @Override
    public void SetInfo(String arg0, String arg1, String arg2) {
        
    }

    @Override
    public void SetReceive(ReceiveCallback callback) {
        
    }

    @Override
    public Boolean Start() {
        return null;
    }

    @Override
    public void Stop() {
        
    }

}
