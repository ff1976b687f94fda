/*
 * Orders QEntry objects by their createdOn text in descending order, since q2 is compared with q1;
 * a null createdOn throws.
 */
package com.dordetix.givling.vo;

import java.util.Comparator;

public class QEntryCreatedOnComparator implements Comparator<QEntry> {

    @Override
    public int compare(QEntry q1, QEntry q2) {
        return q2.getCreatedOn().compareTo(q1.getCreatedOn());
    }
}
