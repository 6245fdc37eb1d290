/*
 * Sorts scenes by name under Chinese-locale collation, breaking equal names by id in descending
 * order, so ids 2 and 5 sharing a name sort 5 first.
 */
package zxfe.Bean;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class SceneInfoComparator implements Comparator<SceneInfoBean> 
{

	@Override
	public int compare(SceneInfoBean arg0, SceneInfoBean arg1) 
	{
		Collator collator = Collator.getInstance(Locale.CHINA);     
		CollationKey c1 = collator.getCollationKey(arg0.getName());
		CollationKey c2 = collator.getCollationKey(arg1.getName());
		int flag = c1.compareTo(c2);
		if (flag == 0)
		{
			flag = Integer.compare(arg1.getId(), arg0.getId());
		}
		return flag;
	}

	
}
