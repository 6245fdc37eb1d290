/*
 * Static helper that turns hex text into a byte array, two characters per byte.
 */
package zxfe.Data;

/*
 * 数据格式转换
 */
public class DataConverter 
{
    /*
     * 十六进制字符串转字节数组，每两个字符一个字节，如 "1A" 得 0x1A
     */
    public static byte[] HexString2Bytes(String hex)
    {
        // An odd length drops the last character, because length / 2 rounds down: "1A2" gives one
        // byte.
        byte[] ret = new byte[hex.length() / 2];
        for(int i=0;i<ret.length;i++)
            ret[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        return ret;
    }
}
