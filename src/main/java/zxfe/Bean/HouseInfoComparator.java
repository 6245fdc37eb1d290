/*
 * Orders houses by name using Chinese-locale collation. There is no tiebreak, so equal names
 * compare as 0 and a stable sort keeps their input order.
 */
package zxfe.Bean;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class HouseInfoComparator implements  Comparator<HouseInfoBean>
{
    public int compare(HouseInfoBean lhs, HouseInfoBean rhs) 
    {  
        Collator collator = Collator.getInstance(Locale.CHINA);  
        CollationKey key0 = collator.getCollationKey(lhs.getName());  
        CollationKey key1 = collator.getCollationKey(rhs.getName());  
        return key0.compareTo(key1);  
    }
}
