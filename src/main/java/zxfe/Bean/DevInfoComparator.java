/*
 * Orders devices by name using Chinese-locale collation, and breaks ties by id in descending
 * order.
 */
package zxfe.Bean;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class DevInfoComparator implements  Comparator<DevInfoBean>
{
    public int compare(DevInfoBean lhs, DevInfoBean rhs) 
    {  
        Collator collator = Collator.getInstance(Locale.CHINA);  
        CollationKey key0 = collator.getCollationKey(lhs.getName());  
        CollationKey key1 = collator.getCollationKey(rhs.getName());  
        int flag = key0.compareTo(key1);  
        // Arguments reversed: ids 3 and 7 give a positive result, placing 7 before 3.
        if (flag == 0) {flag = Integer.compare(rhs.getId(), lhs.getId());}
        return flag;  
    }
}
