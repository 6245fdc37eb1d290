package zxfe.Communicate;

/*
 * 接收数据回调接口
 */
public interface ReceiveCallback {
    /*
     * 数据接收
     * buff-接收到的数据
     */
    public void Receive(byte[] buff);
}
