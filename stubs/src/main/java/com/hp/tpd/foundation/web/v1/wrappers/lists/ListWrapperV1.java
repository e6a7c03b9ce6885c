// Stand-in for the host console's wrapper that a list body is read as.
package com.hp.tpd.foundation.web.v1.wrappers.lists;

import com.hp.tpd.foundation.web.v1.model.lists.ListV1;

public class ListWrapperV1 extends ListV1 {
}
