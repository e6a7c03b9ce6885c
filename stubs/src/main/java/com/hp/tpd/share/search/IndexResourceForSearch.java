// Stand-in for the host console's marker of a collection that the search index reads.
package com.hp.tpd.share.search;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface IndexResourceForSearch {
  Class<?> returnType();

  String category();

  String searchGroup();
}
