/*
 * Orders ranks by getOrder, so AS sorts first and DOS last.
 */
package app.cards;

import java.util.Comparator;

// sorts ranks best first
public class RankComparator implements Comparator<Rank> {

    @Override
    public int compare(Rank a, Rank b) {
        return a.getOrder() - b.getOrder();
    }
}
